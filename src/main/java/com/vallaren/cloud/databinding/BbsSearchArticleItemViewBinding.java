/*
 * Inflates R.layout.bbs_search_article_item_view into a required parent and binds a cover image, a
 * title, a content text, an avatar image, a nickname text and a time text under it. The parent
 * becomes the binding root, so bind searches the parent's children and getRoot returns the parent.
 * bind can also be called on an existing view holding these six IDs, and it returns only when all
 * six are found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_search_article_item_view. Every field is non-null once bind succeeds.
 */
public final class BbsSearchArticleItemViewBinding implements ViewBinding {
  /**
   * The uncast container from bind, so any View type is accepted as root here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvTime;

  private BbsSearchArticleItemViewBinding(@NonNull View rootView, @NonNull ImageView ivCover,
      @NonNull TextView tvTitle, @NonNull TextView tvContent, @NonNull ImageView ivAvatar,
      @NonNull TextView tvNickName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.ivAvatar = ivAvatar;
    this.tvNickName = tvNickName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsSearchArticleItemViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Explicit null check, since the annotation is not enforced at runtime; it throws with the
    // message parent before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the item's views directly to parent, so parent, not a new root, is what bind
    // searches.
    inflater.inflate(R.layout.bbs_search_article_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsSearchArticleItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in the order iv_cover, tvTitle, tvContent, ivAvatar, tvNickName, tv_time,
    // and id is written before each; e.g. a missing ivAvatar leaves id at R.id.ivAvatar and skips
    // the last two searches.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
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

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view, which is what lets all six fields be
      // non-null.
      return new BbsSearchArticleItemViewBinding(rootView, ivCover, tvTitle, tvContent, ivAvatar,
          tvNickName, tvTime);
    }
    // The failing ID's resource name goes into the exception message, so the log names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
