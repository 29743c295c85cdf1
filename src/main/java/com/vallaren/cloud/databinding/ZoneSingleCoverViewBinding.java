/*
 * Binds a single-cover layout that is inflated straight into a caller-supplied parent, so the
 * parent itself becomes the binding's root. inflate requires that parent, inflates the layout into
 * it and passes the parent to bind. bind then looks up nine required children, from atvBottom to
 * tvHotCommentUserName, in a fixed order. It throws naming the first child that is absent, so a
 * returned binding has all nine set.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.ArticleBottomView;
import com.vallaren.cloud.modules.community.view.ArticleSingleImageView;
import com.vallaren.cloud.modules.community.view.ArticleTitleView;
import com.vallaren.cloud.modules.community.view.LightTextView;

public final class ZoneSingleCoverViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent was passed to inflate, or the view
   * given to bind, and no cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ArticleBottomView atvBottom;

  @NonNull
  public final ArticleSingleImageView atvSingleImg;

  @NonNull
  public final ArticleTitleView atvTitle;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ConstraintLayout cslHotComment;

  @NonNull
  public final ImageFilterView ivHotCommentAvatar;

  @NonNull
  public final TextView tvBbsHotSubtitle;

  @NonNull
  public final LightTextView tvHotCommentContent;

  @NonNull
  public final AppCompatTextView tvHotCommentUserName;

  private ZoneSingleCoverViewBinding(@NonNull View rootView, @NonNull ArticleBottomView atvBottom,
      @NonNull ArticleSingleImageView atvSingleImg, @NonNull ArticleTitleView atvTitle,
      @NonNull View bottomLine, @NonNull ConstraintLayout cslHotComment,
      @NonNull ImageFilterView ivHotCommentAvatar, @NonNull TextView tvBbsHotSubtitle,
      @NonNull LightTextView tvHotCommentContent,
      @NonNull AppCompatTextView tvHotCommentUserName) {
    this.rootView = rootView;
    this.atvBottom = atvBottom;
    this.atvSingleImg = atvSingleImg;
    this.atvTitle = atvTitle;
    this.bottomLine = bottomLine;
    this.cslHotComment = cslHotComment;
    this.ivHotCommentAvatar = ivHotCommentAvatar;
    this.tvBbsHotSubtitle = tvBbsHotSubtitle;
    this.tvHotCommentContent = tvHotCommentContent;
    this.tvHotCommentUserName = tvHotCommentUserName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, so this layout can only be inflated into an existing
   * ViewGroup.
   */
  @NonNull
  public static ZoneSingleCoverViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit null check, since the annotation alone does not stop a null from a Java caller; the
    // message names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the layout's views to parent
    // directly and returns parent itself, so the return value is not needed.
    inflater.inflate(R.layout.zone_single_cover_view, parent);
    // Binding the parent means the lookups search everything under it, including views that were
    // there before this inflate.
    return bind(parent);
  }

  @NonNull
  public static ZoneSingleCoverViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // If atv_bottom through csl_hot_comment are found but iv_hot_comment_avatar is not, id is
    // R.id.iv_hot_comment_avatar when the break is taken. The remaining three lookups never run.
    missingId: {
      id = R.id.atv_bottom;
      ArticleBottomView atvBottom = ViewBindings.findChildViewById(rootView, id);
      if (atvBottom == null) {
        break missingId;
      }

      id = R.id.atv_singleImg;
      ArticleSingleImageView atvSingleImg = ViewBindings.findChildViewById(rootView, id);
      if (atvSingleImg == null) {
        break missingId;
      }

      id = R.id.atv_title;
      ArticleTitleView atvTitle = ViewBindings.findChildViewById(rootView, id);
      if (atvTitle == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.csl_hot_comment;
      ConstraintLayout cslHotComment = ViewBindings.findChildViewById(rootView, id);
      if (cslHotComment == null) {
        break missingId;
      }

      id = R.id.iv_hot_comment_avatar;
      ImageFilterView ivHotCommentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHotCommentAvatar == null) {
        break missingId;
      }

      id = R.id.tv_bbs_hot_subtitle;
      TextView tvBbsHotSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBbsHotSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_hot_comment_content;
      LightTextView tvHotCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvHotCommentContent == null) {
        break missingId;
      }

      id = R.id.tv_hot_comment_user_name;
      AppCompatTextView tvHotCommentUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvHotCommentUserName == null) {
        break missingId;
      }

      // rootView is passed uncast, so bind accepts any View whose subtree holds all nine IDs.
      return new ZoneSingleCoverViewBinding(rootView, atvBottom, atvSingleImg, atvTitle, bottomLine,
          cslHotComment, ivHotCommentAvatar, tvBbsHotSubtitle, tvHotCommentContent,
          tvHotCommentUserName);
    }
    // The resource name, not the number, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
