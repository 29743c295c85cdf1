/*
 * Binds a layout that is inflated directly into a caller's ViewGroup, so the binding's root is
 * that parent rather than a view of its own. inflate adds the layout's children to parent and then
 * runs bind over parent. bind looks up seven required views, among them the follow button, avatar
 * and user name, in a fixed order. A missing view stops the lookup at once and raises a
 * NullPointerException naming it; otherwise every field is set from the found views.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_article_title_view. Every field is non-null once bind succeeds.
 */
public final class BbsArticleTitleViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnUserFollow;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final View layoutUserInfo;

  @NonNull
  public final FrameLayout ivUserIdentity;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ImageView ivMutualFollow;

  @NonNull
  public final TextView tvFollowStatus;

  private BbsArticleTitleViewBinding(@NonNull View rootView, @NonNull TextView btnUserFollow,
      @NonNull ImageView ivUserAvatar, @NonNull View layoutUserInfo,
      @NonNull FrameLayout ivUserIdentity, @NonNull TextView tvUserName,
      @NonNull ImageView ivMutualFollow, @NonNull TextView tvFollowStatus) {
    this.rootView = rootView;
    this.btnUserFollow = btnUserFollow;
    this.ivUserAvatar = ivUserAvatar;
    this.layoutUserInfo = layoutUserInfo;
    this.ivUserIdentity = ivUserIdentity;
    this.tvUserName = tvUserName;
    this.ivMutualFollow = ivMutualFollow;
    this.tvFollowStatus = tvFollowStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsArticleTitleViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent at runtime, so this check fails early with
    // a clear message before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the layout to it and returns
    // parent, which is why bind is handed parent rather than this call's result.
    inflater.inflate(R.layout.bbs_article_title_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsArticleTitleViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so on a break id names the first absent view in this
    // order.
    missingId: {
      id = R.id.btn_user_follow;
      TextView btnUserFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnUserFollow == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.layoutUserInfo;
      View layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserInfo == null) {
        break missingId;
      }

      id = R.id.ivUserIdentity;
      FrameLayout ivUserIdentity = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIdentity == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.ivMutualFollow;
      ImageView ivMutualFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivMutualFollow == null) {
        break missingId;
      }

      id = R.id.tvFollowStatus;
      TextView tvFollowStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowStatus == null) {
        break missingId;
      }

      return new BbsArticleTitleViewBinding(rootView, btnUserFollow, ivUserAvatar, layoutUserInfo,
          ivUserIdentity, tvUserName, ivMutualFollow, tvFollowStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
