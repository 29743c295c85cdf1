/*
 * Holds typed references to the required views of the bbs_article_bottom_action_view layout:
 * icons, LinearLayout containers, LightTextView counters, an input TextView and a plain View. The
 * layout is inflated straight into a caller-supplied parent, so that parent becomes the binding's
 * root rather than a view from the layout. bind then searches that root for each child in a fixed
 * order and throws on the first one it can't find. The instance holds nothing but these final
 * references.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.LightTextView;

public final class BbsArticleBottomActionViewBinding implements ViewBinding {
  /**
   * This is the view bind was given; when built through inflate it is the caller's parent, which
   * now holds the layout's views as children.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivReplay;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llLike;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LightTextView tvCommentCount;

  @NonNull
  public final TextView tvInput;

  @NonNull
  public final LightTextView tvLikeCount;

  @NonNull
  public final LightTextView tvShareCount;

  @NonNull
  public final View viewLine;

  /**
   * Private; reached only from bind once all eleven lookups have returned non-null.
   */
  private BbsArticleBottomActionViewBinding(@NonNull View rootView, @NonNull ImageView ivComment,
      @NonNull ImageView ivLike, @NonNull ImageView ivReplay, @NonNull LinearLayout llComment,
      @NonNull LinearLayout llLike, @NonNull LinearLayout llShare,
      @NonNull LightTextView tvCommentCount, @NonNull TextView tvInput,
      @NonNull LightTextView tvLikeCount, @NonNull LightTextView tvShareCount,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivComment = ivComment;
    this.ivLike = ivLike;
    this.ivReplay = ivReplay;
    this.llComment = llComment;
    this.llLike = llLike;
    this.llShare = llShare;
    this.tvCommentCount = tvCommentCount;
    this.tvInput = tvInput;
    this.tvLikeCount = tvLikeCount;
    this.tvShareCount = tvShareCount;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsArticleBottomActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and is not enforced at runtime, so a null parent is rejected
    // here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so there is no separate
    // attach step and no attachToParent flag.
    inflater.inflate(R.layout.bbs_article_bottom_action_view, parent);
    // bind gets parent, not the inflate result, so lookups run over parent's descendants and
    // getRoot later returns parent.
    return bind(parent);
  }

  @NonNull
  public static BbsArticleBottomActionViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each id is stored before its lookup so that, on a break, it still names the view that was
    // not found; for example, if iv_comment, iv_like, iv_replay and ll_comment are found but
    // ll_like is not, the block breaks at the fifth check and the message names ll_like.
    missingId: {
      id = R.id.iv_comment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_replay;
      ImageView ivReplay = ViewBindings.findChildViewById(rootView, id);
      if (ivReplay == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.ll_like;
      LinearLayout llLike = ViewBindings.findChildViewById(rootView, id);
      if (llLike == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      LightTextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tv_input;
      TextView tvInput = ViewBindings.findChildViewById(rootView, id);
      if (tvInput == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      LightTextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_share_count;
      LightTextView tvShareCount = ViewBindings.findChildViewById(rootView, id);
      if (tvShareCount == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, since it can be any parent passed to
      // inflate.
      return new BbsArticleBottomActionViewBinding(rootView, ivComment, ivLike, ivReplay, llComment,
          llLike, llShare, tvCommentCount, tvInput, tvLikeCount, tvShareCount, viewLine);
    }
    // getResourceName turns the int id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
