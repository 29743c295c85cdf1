/*
 * Holds typed references to the views of one search_topic_item layout: the topic_item_text,
 * browse_read_text and in_posts_text text views, plus the root LinearLayout. bind fills them from
 * a view that a caller already has or that inflate has just built. It throws at the first missing
 * id, naming it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class SearchTopicItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView browseReadText;

  /**
   * Not a separate child: bind fills it with the root cast to LinearLayout, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final LinearLayout flowLayout;

  @NonNull
  public final TextView inPostsText;

  @NonNull
  public final TextView topicItemText;

  private SearchTopicItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView browseReadText, @NonNull LinearLayout flowLayout,
      @NonNull TextView inPostsText, @NonNull TextView topicItemText) {
    this.rootView = rootView;
    this.browseReadText = browseReadText;
    this.flowLayout = flowLayout;
    this.inPostsText = inPostsText;
    this.topicItemText = topicItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchTopicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchTopicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attachToParent false gives the layout params from that parent without
    // adding the view; any adding is left to the caller or to the block below.
    View root = inflater.inflate(R.layout.search_topic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchTopicItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.browse_read_text;
      TextView browseReadText = ViewBindings.findChildViewById(rootView, id);
      if (browseReadText == null) {
        break missingId;
      }

      // The cast sits between the first and second lookups, so a root that is not a LinearLayout
      // throws ClassCastException only after browse_read_text has been found.
      LinearLayout flowLayout = (LinearLayout) rootView;

      id = R.id.in_posts_text;
      TextView inPostsText = ViewBindings.findChildViewById(rootView, id);
      if (inPostsText == null) {
        break missingId;
      }

      id = R.id.topic_item_text;
      TextView topicItemText = ViewBindings.findChildViewById(rootView, id);
      if (topicItemText == null) {
        break missingId;
      }

      return new SearchTopicItemBinding((LinearLayout) rootView, browseReadText, flowLayout,
          inPostsText, topicItemText);
    }
    // id is set before each lookup, so if in_posts_text is absent the message ends with
    // ':id/in_posts_text'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
