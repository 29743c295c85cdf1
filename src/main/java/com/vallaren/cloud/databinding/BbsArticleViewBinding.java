/*
 * Binds a layout that is inflated straight into a caller's ViewGroup and holds the parts of an
 * article card: cover and media frames, title and content text, a hot-comment block, a topic list,
 * two ArticleTitleView instances and two custom bottom views. inflate adds the layout to parent
 * and runs bind over parent, so the binding's root is the parent itself. bind looks up fifteen
 * required views one at a time in a fixed order; the first one not found ends the search, and a
 * NullPointerException names its resource. When all are found, they are passed in the same order
 * to the private constructor.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.CircleDetailsBottomView;
import com.vallaren.cloud.modules.community.view.ArticleBottomView;
import com.vallaren.cloud.modules.community.view.ArticleTitleView;

/**
 * Holds the views of R.layout.bbs_article_view. Every field is non-null once bind succeeds.
 */
public final class BbsArticleViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHotCommentContent;

  @NonNull
  public final ImageView ivHotCommentAvatar;

  @NonNull
  public final TextView tvHotCommentNickname;

  @NonNull
  public final ArticleTitleView articleHeader;

  @NonNull
  public final TextView tvHotCommentLabel;

  @NonNull
  public final View layoutHotComment;

  @NonNull
  public final ArticleBottomView atvBottom;

  @NonNull
  public final CircleDetailsBottomView bottomCircle;

  @NonNull
  public final RecyclerView rvTopic;

  @NonNull
  public final FrameLayout flMedia;

  @NonNull
  public final ArticleTitleView atvTitle;

  @NonNull
  public final View viewDivider;

  private BbsArticleViewBinding(@NonNull View rootView, @NonNull FrameLayout flCover,
      @NonNull TextView tvTitle, @NonNull TextView tvContent, @NonNull TextView tvHotCommentContent,
      @NonNull ImageView ivHotCommentAvatar, @NonNull TextView tvHotCommentNickname,
      @NonNull ArticleTitleView articleHeader, @NonNull TextView tvHotCommentLabel,
      @NonNull View layoutHotComment, @NonNull ArticleBottomView atvBottom, @NonNull CircleDetailsBottomView bottomCircle,
      @NonNull RecyclerView rvTopic, @NonNull FrameLayout flMedia,
      @NonNull ArticleTitleView atvTitle, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.flCover = flCover;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.tvHotCommentContent = tvHotCommentContent;
    this.ivHotCommentAvatar = ivHotCommentAvatar;
    this.tvHotCommentNickname = tvHotCommentNickname;
    this.articleHeader = articleHeader;
    this.tvHotCommentLabel = tvHotCommentLabel;
    this.layoutHotComment = layoutHotComment;
    this.atvBottom = atvBottom;
    this.bottomCircle = bottomCircle;
    this.rvTopic = rvTopic;
    this.flMedia = flMedia;
    this.atvTitle = atvTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsArticleViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails fast with a named NullPointerException, because the @NonNull annotation is not
    // enforced at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent present, this inflate call attaches the layout's views to parent and returns
    // parent, so bind searches parent for the fifteen ids.
    inflater.inflate(R.layout.bbs_article_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsArticleViewBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before its lookup, so a break leaves id at the first missing view. For
    // example, if flCover, tvTitle and tvContent are found but tv_hot_comment_content is not, the
    // exception names that one, and later ids are never checked.
    missingId: {
      id = R.id.flCover;
      FrameLayout flCover = ViewBindings.findChildViewById(rootView, id);
      if (flCover == null) {
        break missingId;
      }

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

      id = R.id.articleHeader;
      ArticleTitleView articleHeader = ViewBindings.findChildViewById(rootView, id);
      if (articleHeader == null) {
        break missingId;
      }

      id = R.id.tvHotCommentLabel;
      TextView tvHotCommentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHotCommentLabel == null) {
        break missingId;
      }

      id = R.id.layoutHotComment;
      View layoutHotComment = ViewBindings.findChildViewById(rootView, id);
      if (layoutHotComment == null) {
        break missingId;
      }

      id = R.id.atv_bottom;
      // The generic lookup's result is cast to the custom type at this assignment, so a view with
      // this id but another class fails with ClassCastException rather than the missing-view
      // exception.
      ArticleBottomView atvBottom = ViewBindings.findChildViewById(rootView, id);
      if (atvBottom == null) {
        break missingId;
      }

      id = R.id.bottomCircle;
      CircleDetailsBottomView bottomCircle = ViewBindings.findChildViewById(rootView, id);
      if (bottomCircle == null) {
        break missingId;
      }

      id = R.id.rvTopic;
      RecyclerView rvTopic = ViewBindings.findChildViewById(rootView, id);
      if (rvTopic == null) {
        break missingId;
      }

      id = R.id.flMedia;
      FrameLayout flMedia = ViewBindings.findChildViewById(rootView, id);
      if (flMedia == null) {
        break missingId;
      }

      id = R.id.atvTitle;
      ArticleTitleView atvTitle = ViewBindings.findChildViewById(rootView, id);
      if (atvTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Several share a type, such as
      // the two ArticleTitleView values and the many TextView values, so a swap would compile yet
      // bind the wrong views.
      return new BbsArticleViewBinding(rootView, flCover, tvTitle, tvContent, tvHotCommentContent,
          ivHotCommentAvatar, tvHotCommentNickname, articleHeader, tvHotCommentLabel,
          layoutHotComment, atvBottom, bottomCircle, rvTopic, flMedia, atvTitle, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
