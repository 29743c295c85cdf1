/*
 * Wraps the comment-item layout, a ConstraintLayout root with two TextViews, and holds each of
 * them in a final field. Both inflate overloads end in bind, so an instance exists only after
 * every required view has been found; bind can also wrap a view that was inflated elsewhere.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ZoneDynamicCommentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleContentTv;

  @NonNull
  public final TextView commentReplyTv;

  private ZoneDynamicCommentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleContentTv, @NonNull TextView commentReplyTv) {
    this.rootView = rootView;
    this.articleContentTv = articleContentTv;
    this.commentReplyTv = commentReplyTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneDynamicCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneDynamicCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params from it, but attaching is always
    // left to the next step. So when attachToParent is true, the parent must be non-null or
    // addView fails.
    View root = inflater.inflate(R.layout.zone_dynamic_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneDynamicCommentItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup. When a break leaves the block, id still holds the ID of the
    // first view that was not found, and the thrown message names it by its resource name.
    int id;
    missingId: {
      id = R.id.articleContentTv;
      TextView articleContentTv = (TextView) rootView.findViewById(id);
      if (articleContentTv == null) {
        break missingId;
      }

      id = R.id.commentReplyTv;
      TextView commentReplyTv = (TextView) rootView.findViewById(id);
      if (commentReplyTv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a root of any other type throws
      // ClassCastException.
      return new ZoneDynamicCommentItemBinding((ConstraintLayout) rootView, articleContentTv,
          commentReplyTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
