/*
 * Binds one comment row: an avatar image, a hot-comment badge, the comment text, a like count, a
 * nickname, a tag flow layout and a divider. The row is inflated into a parent passed in by the
 * caller, and that parent becomes the binding root. inflate checks the parent, attaches the layout
 * to it, and then calls bind. bind looks the seven children up in a fixed order and stops at the
 * first one missing. So a binding exists only when every field holds a found view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.CommentTextView;
import com.view.BGAFlowLayout;

public final class BbsCommentViewBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final ImageFilterView ivHeader;

  @NonNull
  public final ImageFilterView ivHotComment;

  @NonNull
  public final CommentTextView tvComment;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final BGAFlowLayout userTagLayout;

  @NonNull
  public final View viewDivider;

  private BbsCommentViewBinding(@NonNull View rootView, @NonNull ImageFilterView ivHeader,
      @NonNull ImageFilterView ivHotComment, @NonNull CommentTextView tvComment,
      @NonNull TextView tvLike, @NonNull TextView tvNickName, @NonNull BGAFlowLayout userTagLayout,
      @NonNull View viewDivider) {
    this.root = rootView;
    this.ivHeader = ivHeader;
    this.ivHotComment = ivHotComment;
    this.tvComment = tvComment;
    this.tvLike = tvLike;
    this.tvNickName = tvNickName;
    this.userTagLayout = userTagLayout;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static BbsCommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, before any inflation is attempted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Calling inflate with a parent and no flag attaches the content to parent; the returned view
    // is ignored because bind is given parent directly.
    inflater.inflate(R.layout.bbs_comment_view, parent);
    // Since the root is the caller's container, repeated inflation into the same parent would
    // leave several views with these ids, and each lookup would return one of them.
    return bind(parent);
  }

  @NonNull
  public static BbsCommentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run top to bottom in this order; changing the order changes which id is
      // reported when several are missing.
      ImageFilterView ivHeader = (ImageFilterView) ViewBindings.findChildViewById(rootView,
          R.id.iv_header);
      if (ivHeader == null) {
        id = R.id.iv_header;
        break missingId;
      }
      ImageFilterView ivHotComment = (ImageFilterView) ViewBindings.findChildViewById(rootView,
          R.id.iv_hot_comment);
      if (ivHotComment == null) {
        id = R.id.iv_hot_comment;
        break missingId;
      }
      CommentTextView tvComment = (CommentTextView) ViewBindings.findChildViewById(rootView,
          R.id.tv_comment);
      if (tvComment == null) {
        id = R.id.tv_comment;
        break missingId;
      }
      TextView tvLike = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_like);
      if (tvLike == null) {
        id = R.id.tv_like;
        break missingId;
      }
      TextView tvNickName = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.tv_nick_name);
      if (tvNickName == null) {
        id = R.id.tv_nick_name;
        break missingId;
      }
      BGAFlowLayout userTagLayout = (BGAFlowLayout) ViewBindings.findChildViewById(rootView,
          R.id.userTagLayout);
      if (userTagLayout == null) {
        id = R.id.userTagLayout;
        break missingId;
      }
      // The divider is fetched as a plain View with no cast, so any view type carrying
      // view_divider satisfies it.
      View viewDivider = ViewBindings.findChildViewById(rootView, R.id.view_divider);
      if (viewDivider == null) {
        id = R.id.view_divider;
        break missingId;
      }
      // Seven non-null views reach the constructor, one per field, in the same order the fields
      // are declared.
      return new BbsCommentViewBinding(rootView, ivHeader, ivHotComment, tvComment, tvLike,
          tvNickName, userTagLayout, viewDivider);
    }
    // For example, if tv_like is missing, ivHeader, ivHotComment and tvComment were found first,
    // id is R.id.tv_like, and the message ends with its package:id/tv_like name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
