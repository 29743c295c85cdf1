/*
 * Wraps community_comment_child_list_item, whose root is a ChildCommentView. inflate creates that
 * view and bind casts it. The childComment field and getRoot return the same object.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.ChildCommentView;

public final class CommunityCommentChildListItemBinding implements ViewBinding {
  @NonNull
  private final ChildCommentView rootView;

  /**
   * Same object as the root, because bind casts rootView for both.
   */
  @NonNull
  public final ChildCommentView childComment;

  private CommunityCommentChildListItemBinding(@NonNull ChildCommentView rootView,
      @NonNull ChildCommentView childComment) {
    this.rootView = rootView;
    this.childComment = childComment;
  }

  @Override
  @NonNull
  public ChildCommentView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityCommentChildListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityCommentChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.community_comment_child_list_item, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityCommentChildListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is done because the root view itself is the childComment view. A root of
    // another type fails here with ClassCastException rather than a missing-id error.
    ChildCommentView childComment = (ChildCommentView) rootView;

    return new CommunityCommentChildListItemBinding((ChildCommentView) rootView, childComment);
  }
}
