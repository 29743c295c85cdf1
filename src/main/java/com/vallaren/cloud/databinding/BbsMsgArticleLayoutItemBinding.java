/*
 * Binds an article list item whose LinearLayout root holds a cover image, a content container and
 * three text views. The root is exposed twice, as the private root behind getRoot and as the
 * public itemView, and both refer to the same object. The inflate overloads only create the tree
 * and hand it to bind. bind checks the five children in order and throws a NullPointerException
 * naming the first missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsMsgArticleLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Same object as root: bind passes the cast root view for both constructor arguments, so changes
   * made through itemView also show on getRoot.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ImageFilterView ivCoverImage;

  @NonNull
  public final LinearLayout llContentView;

  @NonNull
  public final TextView tvArticleContent;

  @NonNull
  public final TextView tvArticleTitle;

  @NonNull
  public final TextView tvCommentContent;

  private BbsMsgArticleLayoutItemBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout itemView, @NonNull ImageFilterView ivCoverImage,
      @NonNull LinearLayout llContentView, @NonNull TextView tvArticleContent,
      @NonNull TextView tvArticleTitle, @NonNull TextView tvCommentContent) {
    this.root = root;
    this.itemView = itemView;
    this.ivCoverImage = ivCoverImage;
    this.llContentView = llContentView;
    this.tvArticleContent = tvArticleContent;
    this.tvArticleTitle = tvArticleTitle;
    this.tvCommentContent = tvCommentContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BbsMsgArticleLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsMsgArticleLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent only shapes layout params, and attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.bbs_msg_article_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout before any lookup, so a root of another class throws a
   * ClassCastException before any child id is checked.
   */
  @NonNull
  public static BbsMsgArticleLayoutItemBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported below.
    LinearLayout itemView = (LinearLayout) rootView;
    int id;
    // If iv_cover_image and ll_content_view resolve but tv_article_content does not, the break
    // leaves id at R.id.tv_article_content and skips the remaining lookups.
    missingId: {
      id = R.id.iv_cover_image;
      ImageFilterView ivCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverImage == null) {
        break missingId;
      }

      id = R.id.ll_content_view;
      LinearLayout llContentView = ViewBindings.findChildViewById(rootView, id);
      if (llContentView == null) {
        break missingId;
      }

      id = R.id.tv_article_content;
      TextView tvArticleContent = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleContent == null) {
        break missingId;
      }

      id = R.id.tv_article_title;
      TextView tvArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleTitle == null) {
        break missingId;
      }

      id = R.id.tv_comment_content;
      TextView tvCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentContent == null) {
        break missingId;
      }

      // The root view is cast a second time here, and the result is the same object already held
      // in itemView.
      return new BbsMsgArticleLayoutItemBinding((LinearLayout) rootView, itemView, ivCoverImage,
          llContentView, tvArticleContent, tvArticleTitle, tvCommentContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
