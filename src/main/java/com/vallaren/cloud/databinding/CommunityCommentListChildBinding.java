/*
 * Binds six views inside community_comment_list_child: a show-more TextView, an ImageFilterView
 * header, a CommentTextView, like and nickname TextViews, and a divider. inflate adds the layout's
 * views directly under the caller's parent and binds that parent, so the parent becomes the
 * binding's root. bind looks up each view by id and fails on the first one missing.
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

public final class CommunityCommentListChildBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnShowMore;

  @NonNull
  public final ImageFilterView ivChildHeader;

  @NonNull
  public final CommentTextView tvComment;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvNickName;

  /**
   * Typed as a plain View, so any view class with id view_divider satisfies the lookup.
   */
  @NonNull
  public final View viewDivider;

  private CommunityCommentListChildBinding(@NonNull View rootView, @NonNull TextView btnShowMore,
      @NonNull ImageFilterView ivChildHeader, @NonNull CommentTextView tvComment,
      @NonNull TextView tvLike, @NonNull TextView tvNickName, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnShowMore = btnShowMore;
    this.ivChildHeader = ivChildHeader;
    this.tvComment = tvComment;
    this.tvLike = tvLike;
    this.tvNickName = tvNickName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityCommentListChildBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at run time because callers are not forced to honor the annotation. A null parent
    // would otherwise fail inside inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a root given and no attach flag, the inflater attaches the layout's views to parent.
    // That makes parent the view bind must search.
    inflater.inflate(R.layout.community_comment_list_child, parent);
    return bind(parent);
  }

  @NonNull
  public static CommunityCommentListChildBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported
    int id;
    // The order is btn_show_more, iv_child_header, tv_comment, tv_like, tv_nick_name, then
    // view_divider. For example, if tv_like and tv_nick_name are both absent, the chain stops at
    // tv_like, id stays R.id.tv_like, and that name goes into the message.
    missingId: {
      id = R.id.btn_show_more;
      TextView btnShowMore = ViewBindings.findChildViewById(rootView, id);
      if (btnShowMore == null) {
        break missingId;
      }

      id = R.id.iv_child_header;
      ImageFilterView ivChildHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivChildHeader == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      CommentTextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new CommunityCommentListChildBinding(rootView, btnShowMore, ivChildHeader, tvComment,
          tvLike, tvNickName, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
