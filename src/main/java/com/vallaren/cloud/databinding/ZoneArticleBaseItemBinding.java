/*
 * Binds the views of zone_article_base_item, a layout inflated straight into a parent the caller
 * supplies. Unlike the other bindings, its root is that parent rather than a view of its own.
 * inflate requires the parent, inflates the layout's children into it and binds the parent. bind
 * then finds the ten required views by ID and throws if any is missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;
import com.vallaren.view.TopicTextView;

import java.util.Objects;

public final class ZoneArticleBaseItemBinding implements ViewBinding {
  /**
   * The parent given to inflate, or whatever view is given to bind; its type is not fixed, so
   * getRoot returns a plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TopicTextView articleTitleTv;

  @NonNull
  public final TextView commentTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final View diver;

  @NonNull
  public final TextView likeTv;

  @NonNull
  public final ImageView moreActionIv;

  @NonNull
  public final FrameLayout picLayout;

  @NonNull
  public final TextView positionTv;

  @NonNull
  public final SimpleDraweeViewExt userAvatarIv;

  @NonNull
  public final TextView userNameTv;

  private ZoneArticleBaseItemBinding(@NonNull View rootView,
      @NonNull TopicTextView articleTitleTv, @NonNull TextView commentTv, @NonNull TextView dateTv,
      @NonNull View diver, @NonNull TextView likeTv, @NonNull ImageView moreActionIv,
      @NonNull FrameLayout picLayout, @NonNull TextView positionTv,
      @NonNull SimpleDraweeViewExt userAvatarIv, @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.articleTitleTv = articleTitleTv;
    this.commentTv = commentTv;
    this.dateTv = dateTv;
    this.diver = diver;
    this.likeTv = likeTv;
    this.moreActionIv = moreActionIv;
    this.picLayout = picLayout;
    this.positionTv = positionTv;
    this.userAvatarIv = userAvatarIv;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the inflated content needs a parent to live in.
   */
  @NonNull
  public static ZoneArticleBaseItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException carrying the message "parent" before any inflation is
    // done.
    Objects.requireNonNull(parent, "parent");
    // The two-argument LayoutInflater.inflate attaches the inflated content to parent; its return
    // value is ignored because bind works on parent itself.
    inflater.inflate(R.layout.zone_article_base_item, parent);
    // Lookups search the whole parent tree, so if the parent already holds other views with these
    // IDs, findViewById may return one of those instead.
    return bind(parent);
  }

  @NonNull
  public static ZoneArticleBaseItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.articleTitleTv;
      TopicTextView articleTitleTv = (TopicTextView) rootView.findViewById(id);
      if (articleTitleTv == null) {
        break missingId;
      }

      id = R.id.commentTv;
      TextView commentTv = (TextView) rootView.findViewById(id);
      if (commentTv == null) {
        break missingId;
      }

      id = R.id.dateTv;
      TextView dateTv = (TextView) rootView.findViewById(id);
      if (dateTv == null) {
        break missingId;
      }

      // Typed as plain View, so any view class is accepted and no cast can fail.
      id = R.id.diver;
      View diver = rootView.findViewById(id);
      if (diver == null) {
        break missingId;
      }

      id = R.id.likeTv;
      TextView likeTv = (TextView) rootView.findViewById(id);
      if (likeTv == null) {
        break missingId;
      }

      id = R.id.moreActionIv;
      ImageView moreActionIv = (ImageView) rootView.findViewById(id);
      if (moreActionIv == null) {
        break missingId;
      }

      id = R.id.picLayout;
      FrameLayout picLayout = (FrameLayout) rootView.findViewById(id);
      if (picLayout == null) {
        break missingId;
      }

      id = R.id.positionTv;
      TextView positionTv = (TextView) rootView.findViewById(id);
      if (positionTv == null) {
        break missingId;
      }

      id = R.id.userAvatarIv;
      SimpleDraweeViewExt userAvatarIv = (SimpleDraweeViewExt) rootView.findViewById(id);
      if (userAvatarIv == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = (TextView) rootView.findViewById(id);
      if (userNameTv == null) {
        break missingId;
      }

      // The root is passed through uncast, so unlike the other bindings this step cannot throw
      // ClassCastException.
      return new ZoneArticleBaseItemBinding(rootView, articleTitleTv, commentTv, dateTv, diver,
          likeTv, moreActionIv, picLayout, positionTv, userAvatarIv, userNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
