/*
 * Wraps community_comment_list_item, whose root is a CommentView. The commentView field and
 * getRoot both return that same view, and bind does no id lookup, only a cast.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.CommentView;

public final class CommunityCommentListItemBinding implements ViewBinding {
  @NonNull
  private final CommentView rootView;

  @NonNull
  public final CommentView commentView;

  private CommunityCommentListItemBinding(@NonNull CommentView rootView,
      @NonNull CommentView commentView) {
    this.rootView = rootView;
    this.commentView = commentView;
  }

  @Override
  @NonNull
  public CommentView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityCommentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityCommentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given so the inflater can make layout params for the root. Attaching happens in
    // the next step, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.community_comment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityCommentListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here rather than the missing-view error
    // used by lookup-based bindings.
    CommentView commentView = (CommentView) rootView;

    return new CommunityCommentListItemBinding((CommentView) rootView, commentView);
  }
}
