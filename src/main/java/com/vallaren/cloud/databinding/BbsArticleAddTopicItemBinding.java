/*
 * Holds typed references to the two required child views of the bbs_article_add_topic_item layout
 * under its LinearLayout root. Callers either inflate the layout through one of the inflate
 * overloads, both of which end in bind, or call bind on a hierarchy they already have. bind looks
 * up each child and either returns a filled instance or throws.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsArticleAddTopicItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addTopic;

  @NonNull
  public final ImageView topicDeletionImg;

  /**
   * Private, so instances only come from bind, which has already checked that every reference is
   * non-null.
   */
  private BbsArticleAddTopicItemBinding(@NonNull LinearLayout rootView, @NonNull TextView addTopic,
      @NonNull ImageView topicDeletionImg) {
    this.rootView = rootView;
    this.addTopic = addTopic;
    this.topicDeletionImg = topicDeletionImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsArticleAddTopicItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsArticleAddTopicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root while still letting parent supply
    // layout params; attaching is done just below, and only when asked.
    View root = inflater.inflate(R.layout.bbs_article_add_topic_item, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsArticleAddTopicItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.add_topic;
      TextView addTopic = ViewBindings.findChildViewById(rootView, id);
      if (addTopic == null) {
        break missingId;
      }

      id = R.id.topic_deletion_img;
      ImageView topicDeletionImg = ViewBindings.findChildViewById(rootView, id);
      if (topicDeletionImg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the passed hierarchy is not a
      // LinearLayout.
      return new BbsArticleAddTopicItemBinding((LinearLayout) rootView, addTopic, topicDeletionImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
