/*
 * Inflates R.layout.bbs_recommend_topic_view into a required parent and binds two TextViews and an
 * ImageView found beneath that parent. Because inflate returns bind(parent), the parent is the
 * root, and the binding keeps no other state.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_recommend_topic_view. Every field is non-null once bind succeeds.
 */
public final class BbsRecommendTopicViewBinding implements ViewBinding {
  /**
   * Stores the container bind received, uncast, so getRoot returns exactly that View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvTopicName;

  @NonNull
  public final TextView tvTopicTitle;

  @NonNull
  public final ImageView ivTopicItem;

  private BbsRecommendTopicViewBinding(@NonNull View rootView, @NonNull TextView tvTopicName,
      @NonNull TextView tvTopicTitle, @NonNull ImageView ivTopicItem) {
    this.rootView = rootView;
    this.tvTopicName = tvTopicName;
    this.tvTopicTitle = tvTopicTitle;
    this.ivTopicItem = ivTopicItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsRecommendTopicViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked at runtime because @NonNull alone does not stop a null argument; the exception
    // message is parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated views to parent, so parent is what bind must
    // search.
    inflater.inflate(R.layout.bbs_recommend_topic_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsRecommendTopicViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go tvTopicName, tv_topic_title, iv_topic_item; e.g. a missing tv_topic_title stops
    // the search with id equal to R.id.tv_topic_title, so iv_topic_item is not checked.
    missingId: {
      id = R.id.tvTopicName;
      TextView tvTopicName = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicName == null) {
        break missingId;
      }

      id = R.id.tv_topic_title;
      TextView tvTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicTitle == null) {
        break missingId;
      }

      id = R.id.iv_topic_item;
      ImageView ivTopicItem = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicItem == null) {
        break missingId;
      }

      return new BbsRecommendTopicViewBinding(rootView, tvTopicName, tvTopicTitle, ivTopicItem);
    }
    // The resource name makes the message identify which of the three IDs was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
