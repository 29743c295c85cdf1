/*
 * Provides eleven required views of a layout that is inflated directly into a caller's parent. The
 * views include TextViews, an ImageView, FrameLayout and ConstraintLayout containers, two custom
 * community views and a RecyclerView. inflate attaches the layout's views to the parent and binds
 * against it, so the parent becomes the root. bind resolves each id under the root in declared
 * order, then either builds the binding from all of them or throws naming the first id that is
 * missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.bbs.circle.view.ActiveBottomView;
import com.vallaren.cloud.modules.community.bbs.circle.view.UserInfoTopView;

/**
 * Holds the views of R.layout.bbs_event_detail_top_view. Every field is non-null once bind succeeds.
 */
public final class BbsEventDetailTopViewBinding implements ViewBinding {
  /**
   * Set to the view given to bind, which is the caller's parent when the binding comes from
   * inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final FrameLayout flMedia;

  @NonNull
  public final TextView tvHotCommentContent;

  @NonNull
  public final ImageView ivHotCommentAvatar;

  @NonNull
  public final TextView tvHotCommentNickname;

  /**
   * Typed as UserInfoTopView, so the view with id numberOf must be of that class.
   */
  @NonNull
  public final UserInfoTopView numberOf;

  @NonNull
  public final ConstraintLayout clHotComment;

  @NonNull
  public final TextView tvHotCommentLabel;

  @NonNull
  public final ActiveBottomView atvBottom;

  @NonNull
  public final RecyclerView rvTopic;

  private BbsEventDetailTopViewBinding(@NonNull View rootView, @NonNull TextView tvTitle,
      @NonNull TextView tvContent, @NonNull FrameLayout flMedia,
      @NonNull TextView tvHotCommentContent, @NonNull ImageView ivHotCommentAvatar,
      @NonNull TextView tvHotCommentNickname, @NonNull UserInfoTopView numberOf,
      @NonNull ConstraintLayout clHotComment, @NonNull TextView tvHotCommentLabel,
      @NonNull ActiveBottomView atvBottom, @NonNull RecyclerView rvTopic) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.flMedia = flMedia;
    this.tvHotCommentContent = tvHotCommentContent;
    this.ivHotCommentAvatar = ivHotCommentAvatar;
    this.tvHotCommentNickname = tvHotCommentNickname;
    this.numberOf = numberOf;
    this.clHotComment = clHotComment;
    this.tvHotCommentLabel = tvHotCommentLabel;
    this.atvBottom = atvBottom;
    this.rvTopic = rvTopic;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsEventDetailTopViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked explicitly because the inflated views are added to parent and parent is then bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Calling this again with the same parent adds a further copy of the layout's views to it.
    inflater.inflate(R.layout.bbs_event_detail_top_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsEventDetailTopViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.flMedia;
      FrameLayout flMedia = ViewBindings.findChildViewById(rootView, id);
      if (flMedia == null) {
        break missingId;
      }

      // Snake-case resource ids map to camel-case fields here and at iv_hot_comment_avatar and
      // atv_bottom; a missing view is reported in resource form, such as
      // id/tv_hot_comment_content.
      id = R.id.tv_hot_comment_content;
      TextView tvHotCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvHotCommentContent == null) {
        break missingId;
      }

      id = R.id.iv_hot_comment_avatar;
      ImageView ivHotCommentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHotCommentAvatar == null) {
        break missingId;
      }

      id = R.id.tvHotCommentNickname;
      TextView tvHotCommentNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvHotCommentNickname == null) {
        break missingId;
      }

      id = R.id.numberOf;
      UserInfoTopView numberOf = ViewBindings.findChildViewById(rootView, id);
      if (numberOf == null) {
        break missingId;
      }

      id = R.id.clHotComment;
      // This view must be a ConstraintLayout; another class at this id throws ClassCastException
      // rather than the missing-view error.
      ConstraintLayout clHotComment = ViewBindings.findChildViewById(rootView, id);
      if (clHotComment == null) {
        break missingId;
      }

      id = R.id.tvHotCommentLabel;
      TextView tvHotCommentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHotCommentLabel == null) {
        break missingId;
      }

      id = R.id.atv_bottom;
      ActiveBottomView atvBottom = ViewBindings.findChildViewById(rootView, id);
      if (atvBottom == null) {
        break missingId;
      }

      id = R.id.rvTopic;
      // The RecyclerView is looked up last, so it is reported missing only when every earlier view
      // was found.
      RecyclerView rvTopic = ViewBindings.findChildViewById(rootView, id);
      if (rvTopic == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null.
      return new BbsEventDetailTopViewBinding(rootView, tvTitle, tvContent, flMedia,
          tvHotCommentContent, ivHotCommentAvatar, tvHotCommentNickname, numberOf, clHotComment,
          tvHotCommentLabel, atvBottom, rvTopic);
    }
    // id was assigned just before the lookup that failed, so it names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
