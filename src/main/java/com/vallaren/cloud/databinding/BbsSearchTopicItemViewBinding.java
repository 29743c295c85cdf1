/*
 * Wraps the bbs_search_topic_item_view layout, rooted in a LinearLayout, and exposes four
 * TextViews, an inner LinearLayout and an ImageFilterView. Either inflate overload creates the
 * tree and hands it to bind, or a caller binds an existing root directly. bind looks the six
 * children up in turn, and the object exists only when all of them were found; a missing child
 * ends in a NullPointerException that names it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsSearchTopicItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView postsText;

  @NonNull
  public final TextView readText;

  /**
   * This is a second LinearLayout inside the root, looked up by its own id, and is a different
   * view from the one getRoot returns.
   */
  @NonNull
  public final LinearLayout topicContentLayout;

  /**
   * ImageFilterView comes from the ConstraintLayout utils package; the lookup only needs the view
   * with id topic_iv_cover to be of this type.
   */
  @NonNull
  public final ImageFilterView topicIvCover;

  @NonNull
  public final TextView topicTvContent;

  @NonNull
  public final TextView topicTvTitle;

  private BbsSearchTopicItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView postsText, @NonNull TextView readText,
      @NonNull LinearLayout topicContentLayout, @NonNull ImageFilterView topicIvCover,
      @NonNull TextView topicTvContent, @NonNull TextView topicTvTitle) {
    this.rootView = rootView;
    this.postsText = postsText;
    this.readText = readText;
    this.topicContentLayout = topicContentLayout;
    this.topicIvCover = topicIvCover;
    this.topicTvContent = topicTvContent;
    this.topicTvTitle = topicTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsSearchTopicItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsSearchTopicItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated against parent without attaching; addView is called only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.bbs_search_topic_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsSearchTopicItemViewBinding bind(@NonNull View rootView) {
    int id;
    // The order is posts_text, read_text, topic_content_layout, topic_iv_cover, topic_tv_content,
    // topic_tv_title; if read_text and topic_tv_title are both absent, the error names read_text
    // only.
    missingId: {
      id = R.id.posts_text;
      TextView postsText = ViewBindings.findChildViewById(rootView, id);
      if (postsText == null) {
        break missingId;
      }

      id = R.id.read_text;
      TextView readText = ViewBindings.findChildViewById(rootView, id);
      if (readText == null) {
        break missingId;
      }

      id = R.id.topic_content_layout;
      LinearLayout topicContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (topicContentLayout == null) {
        break missingId;
      }

      id = R.id.topic_iv_cover;
      ImageFilterView topicIvCover = ViewBindings.findChildViewById(rootView, id);
      if (topicIvCover == null) {
        break missingId;
      }

      id = R.id.topic_tv_content;
      TextView topicTvContent = ViewBindings.findChildViewById(rootView, id);
      if (topicTvContent == null) {
        break missingId;
      }

      id = R.id.topic_tv_title;
      TextView topicTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new BbsSearchTopicItemViewBinding((LinearLayout) rootView, postsText, readText,
          topicContentLayout, topicIvCover, topicTvContent, topicTvTitle);
    }
    // The id left from the failed check is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
