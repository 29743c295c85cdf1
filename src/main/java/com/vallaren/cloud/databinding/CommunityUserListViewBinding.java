/*
 * Binds a user row made of an avatar, a follow-status view, a nickname and a signature. Unlike the
 * inflate methods that return a new root, this one adds the layout's contents straight into the
 * given parent and binds that parent. The parent itself becomes root, and the four children are
 * searched for beneath it.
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
import com.vallaren.cloud.modules.community.view.UserFollowStatusView;

public final class CommunityUserListViewBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final ImageFilterView ivUserAvatar;

  /**
   * Typed as the module's own UserFollowStatusView, so the view found at tv_follow_status must be
   * that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final UserFollowStatusView followStatus;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView signature;

  private CommunityUserListViewBinding(@NonNull View rootView,
      @NonNull ImageFilterView ivUserAvatar, @NonNull UserFollowStatusView tvFollowStatus,
      @NonNull TextView tvNickName, @NonNull TextView tvSignature) {
    this.root = rootView;
    this.ivUserAvatar = ivUserAvatar;
    this.followStatus = tvFollowStatus;
    this.nickName = tvNickName;
    this.signature = tvSignature;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static CommunityUserListViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because it receives the inflated children and is also the view
    // handed to bind. A null parent fails here with its name in the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent, so no separate addView is needed and
    // the return value can be ignored.
    inflater.inflate(R.layout.community_user_list_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CommunityUserListViewBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    // Lookups run avatar, follow status, nickname, signature, and the first missing one is
    // reported by its resource name.
    missingId: {
      id = R.id.iv_user_avatar;
      ImageFilterView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.tv_follow_status;
      UserFollowStatusView tvFollowStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowStatus == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_signature;
      TextView tvSignature = ViewBindings.findChildViewById(rootView, id);
      if (tvSignature == null) {
        break missingId;
      }

      return new CommunityUserListViewBinding(rootView, ivUserAvatar, tvFollowStatus, tvNickName,
          tvSignature);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
