/*
 * Inflates the article comment list layout and keeps typed references to its LinearLayout root,
 * the comment list container, the more button and the hot comment title. Both inflate overloads
 * end in bind. bind looks up each child in a fixed order and either builds the binding or throws,
 * naming the first missing id.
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

public final class ZoneArticleCommentListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout articleCommentList;

  @NonNull
  public final LinearLayout articleCommentMoreBtn;

  @NonNull
  public final TextView articleHotCommentTitleTv;

  private ZoneArticleCommentListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout articleCommentList, @NonNull LinearLayout articleCommentMoreBtn,
      @NonNull TextView articleHotCommentTitleTv) {
    this.root = rootView;
    this.articleCommentList = articleCommentList;
    this.articleCommentMoreBtn = articleCommentMoreBtn;
    this.articleHotCommentTitleTv = articleHotCommentTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * No parent is given here, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static ZoneArticleCommentListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneArticleCommentListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment under the caller's flag below, while parent still supplies
    // layout params; a true flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.zone_article_comment_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneArticleCommentListLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return and lands on the throw, with id still
    // holding the failed lookup. For example, if articleCommentMoreBtn is absent,
    // articleCommentList has already been found and the message names articleCommentMoreBtn.
    missingId: {
      id = R.id.articleCommentList;
      LinearLayout articleCommentList = ViewBindings.findChildViewById(rootView, id);
      if (articleCommentList == null) {
        break missingId;
      }

      id = R.id.articleCommentMoreBtn;
      LinearLayout articleCommentMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (articleCommentMoreBtn == null) {
        break missingId;
      }

      id = R.id.articleHotCommentTitleTv;
      TextView articleHotCommentTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (articleHotCommentTitleTv == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ZoneArticleCommentListLayoutBinding((LinearLayout) rootView, articleCommentList,
          articleCommentMoreBtn, articleHotCommentTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
