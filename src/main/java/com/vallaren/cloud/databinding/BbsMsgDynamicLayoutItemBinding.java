/*
 * Binds a list item whose LinearLayout root holds a cover area made of a RelativeLayout, an image
 * and a play icon, plus a content container and three text views. The root is exposed both through
 * getRoot and as the public itemView, and both refer to the same object. The inflate overloads
 * create the tree and delegate to bind. bind looks up the seven children in a fixed order and
 * throws a NullPointerException naming the first id it does not find. The private constructor is
 * reached only from bind, after every lookup has succeeded.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsMsgDynamicLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Same object as root: bind casts the root once and passes that single reference for both
   * constructor arguments.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ImageFilterView ivCoverImage;

  @NonNull
  public final ImageView ivPlayVideo;

  @NonNull
  public final LinearLayout llContentView;

  @NonNull
  public final RelativeLayout rlCoverView;

  @NonNull
  public final TextView tvArticleContent;

  @NonNull
  public final TextView tvCommentContent;

  @NonNull
  public final TextView tvImagesCount;

  /**
   * Argument order matters because several parameters share a type, three TextViews and two
   * LinearLayouts besides root. Swapping two of them in the call from bind would still compile but
   * would bind the wrong views.
   */
  private BbsMsgDynamicLayoutItemBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout itemView, @NonNull ImageFilterView ivCoverImage,
      @NonNull ImageView ivPlayVideo, @NonNull LinearLayout llContentView,
      @NonNull RelativeLayout rlCoverView, @NonNull TextView tvArticleContent,
      @NonNull TextView tvCommentContent, @NonNull TextView tvImagesCount) {
    this.root = root;
    this.itemView = itemView;
    this.ivCoverImage = ivCoverImage;
    this.ivPlayVideo = ivPlayVideo;
    this.llContentView = llContentView;
    this.rlCoverView = rlCoverView;
    this.tvArticleContent = tvArticleContent;
    this.tvCommentContent = tvCommentContent;
    this.tvImagesCount = tvImagesCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BbsMsgDynamicLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsMsgDynamicLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params; attaching is done
    // by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bbs_msg_dynamic_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout before any lookup, so a root of another class fails with a
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static BbsMsgDynamicLayoutItemBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported below.
    LinearLayout itemView = (LinearLayout) rootView;
    int id;
    // Each lookup sets id first, so a break carries the failing id to the throw. For example, if
    // the first four children resolve but tv_article_content is absent, the message names
    // tv_article_content and the last two lookups never run.
    missingId: {
      id = R.id.iv_cover_image;
      ImageFilterView ivCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverImage == null) {
        break missingId;
      }

      id = R.id.iv_play_video;
      ImageView ivPlayVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayVideo == null) {
        break missingId;
      }

      id = R.id.ll_content_view;
      LinearLayout llContentView = ViewBindings.findChildViewById(rootView, id);
      if (llContentView == null) {
        break missingId;
      }

      id = R.id.rl_cover_view;
      RelativeLayout rlCoverView = ViewBindings.findChildViewById(rootView, id);
      if (rlCoverView == null) {
        break missingId;
      }

      id = R.id.tv_article_content;
      TextView tvArticleContent = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleContent == null) {
        break missingId;
      }

      id = R.id.tv_comment_content;
      TextView tvCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentContent == null) {
        break missingId;
      }

      id = R.id.tv_images_count;
      TextView tvImagesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImagesCount == null) {
        break missingId;
      }

      // The root is cast again here and yields the same view already stored in itemView.
      return new BbsMsgDynamicLayoutItemBinding((LinearLayout) rootView, itemView, ivCoverImage,
          ivPlayVideo, llContentView, rlCoverView, tvArticleContent, tvCommentContent,
          tvImagesCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
