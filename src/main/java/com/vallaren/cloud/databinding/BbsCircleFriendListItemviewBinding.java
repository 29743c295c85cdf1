/*
 * Exposes the avatar, text, badge, container and status views of one list-item layout as final
 * typed fields. inflate places the layout's contents inside a given parent and binds that parent.
 * bind resolves seven children by id in a fixed order and fails on the first one that is absent.
 * Only bind builds instances, so a holder of one can use any field without a null check.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.BadgeDisplayView;
import com.vallaren.cloud.modules.community.view.CircleBtnStatusView;

/**
 * Holds the views of R.layout.bbs_circle_friend_list_itemview. Every field is non-null once bind succeeds.
 */
public final class BbsCircleFriendListItemviewBinding implements ViewBinding {
  /**
   * The root the lookups searched under. For inflate this is the parent that received the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvUserType;

  @NonNull
  public final BadgeDisplayView badgeView;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final CircleBtnStatusView btnStatus;

  private BbsCircleFriendListItemviewBinding(@NonNull View rootView, @NonNull ImageView ivAvatar,
      @NonNull TextView tvNickName, @NonNull TextView tvSign, @NonNull TextView tvUserType,
      @NonNull BadgeDisplayView badgeView, @NonNull LinearLayout llUserInfo,
      @NonNull CircleBtnStatusView btnStatus) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvNickName = tvNickName;
    this.tvSign = tvSign;
    this.tvUserType = tvUserType;
    this.badgeView = badgeView;
    this.llUserInfo = llUserInfo;
    this.btnStatus = btnStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleFriendListItemviewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so a null parent fails here before
    // inflating, with "parent" as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's contents to parent and returns parent, which is why parent, rather
    // than the return value, is bound next.
    inflater.inflate(R.layout.bbs_circle_friend_list_itemview, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsCircleFriendListItemviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // The id is spelled with an underscore while the field is tvSign. The lookup uses the id as
      // it is declared in the layout, so renaming that id means changing this line too.
      id = R.id.tv_sign;
      TextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tvUserType;
      TextView tvUserType = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType == null) {
        break missingId;
      }

      id = R.id.badgeView;
      // The found view is cast to BadgeDisplayView on assignment. The layout must therefore
      // declare that class, or a subclass, under this id, or binding fails with
      // ClassCastException.
      BadgeDisplayView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.llUserInfo;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.btnStatus;
      CircleBtnStatusView btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      return new BbsCircleFriendListItemviewBinding(rootView, ivAvatar, tvNickName, tvSign,
          tvUserType, badgeView, llUserInfo, btnStatus);
    }
    // Only a break gets here. For example, if the first two lookups succeed and R.id.tv_sign is
    // absent, id still holds it and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
