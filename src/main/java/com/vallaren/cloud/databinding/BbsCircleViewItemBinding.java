/*
 * Gives typed access to the eleven child views of one list-item layout: text labels, two images, a
 * status button view and an info container. inflate attaches the layout into the caller's parent
 * and binds that parent as root. bind looks the children up one after another and stops at the
 * first one that is absent, reporting it by resource name. Otherwise it passes every found view,
 * in lookup order, to the private constructor. A returned binding therefore never holds a null
 * field.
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
import com.vallaren.cloud.modules.community.view.CircleBtnStatusView;

/**
 * Holds the views of R.layout.bbs_circle_view_item. Every field is non-null once bind succeeds.
 */
public final class BbsCircleViewItemBinding implements ViewBinding {
  /**
   * The view the lookups searched under. After inflate it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvCircleName;

  @NonNull
  public final TextView tvCircleDesc;

  @NonNull
  public final TextView tvUsersNum;

  @NonNull
  public final TextView tvActivitysNum;

  @NonNull
  public final TextView tvArticlesNum;

  @NonNull
  public final TextView tvCityName;

  @NonNull
  public final TextView tvUsersLabel;

  @NonNull
  public final ImageView ivCircleAvatar;

  @NonNull
  public final CircleBtnStatusView btnCircleStatus;

  @NonNull
  public final LinearLayout llCircleInfo;

  @NonNull
  public final ImageView ivOfficialTag;

  /**
   * Private so that only bind, after finding every view, can create an instance. The parameter
   * order matches the call at the end of bind, and since many parameters share the TextView type,
   * a swap would still compile.
   */
  private BbsCircleViewItemBinding(@NonNull View rootView, @NonNull TextView tvCircleName,
      @NonNull TextView tvCircleDesc, @NonNull TextView tvUsersNum,
      @NonNull TextView tvActivitysNum, @NonNull TextView tvArticlesNum,
      @NonNull TextView tvCityName, @NonNull TextView tvUsersLabel,
      @NonNull ImageView ivCircleAvatar, @NonNull CircleBtnStatusView btnCircleStatus,
      @NonNull LinearLayout llCircleInfo, @NonNull ImageView ivOfficialTag) {
    this.rootView = rootView;
    this.tvCircleName = tvCircleName;
    this.tvCircleDesc = tvCircleDesc;
    this.tvUsersNum = tvUsersNum;
    this.tvActivitysNum = tvActivitysNum;
    this.tvArticlesNum = tvArticlesNum;
    this.tvCityName = tvCityName;
    this.tvUsersLabel = tvUsersLabel;
    this.ivCircleAvatar = ivCircleAvatar;
    this.btnCircleStatus = btnCircleStatus;
    this.llCircleInfo = llCircleInfo;
    this.ivOfficialTag = ivOfficialTag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleViewItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails fast on a null parent, which would otherwise reach the inflater and bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so parent is bound and the return
    // value is dropped.
    inflater.inflate(R.layout.bbs_circle_view_item, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsCircleViewItemBinding bind(@NonNull View rootView) {
    int id;
    // Every null result breaks out of this block with id left on the failed lookup. Falling
    // through to the return happens only when all eleven views were found.
    missingId: {
      id = R.id.tvCircleName;
      // The typed assignment casts the found view, so a different class under this id fails with
      // ClassCastException, not the missing-view error.
      TextView tvCircleName = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleName == null) {
        break missingId;
      }

      id = R.id.tvCircleDesc;
      TextView tvCircleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleDesc == null) {
        break missingId;
      }

      id = R.id.tvUsersNum;
      TextView tvUsersNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersNum == null) {
        break missingId;
      }

      id = R.id.tvActivitysNum;
      TextView tvActivitysNum = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitysNum == null) {
        break missingId;
      }

      id = R.id.tvArticlesNum;
      TextView tvArticlesNum = ViewBindings.findChildViewById(rootView, id);
      if (tvArticlesNum == null) {
        break missingId;
      }

      id = R.id.tvCityName;
      TextView tvCityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCityName == null) {
        break missingId;
      }

      id = R.id.tvUsersLabel;
      TextView tvUsersLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersLabel == null) {
        break missingId;
      }

      id = R.id.ivCircleAvatar;
      ImageView ivCircleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleAvatar == null) {
        break missingId;
      }

      id = R.id.btnCircleStatus;
      // The layout must declare CircleBtnStatusView, or a subclass, under this id for the cast on
      // assignment to succeed.
      CircleBtnStatusView btnCircleStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnCircleStatus == null) {
        break missingId;
      }

      id = R.id.llCircleInfo;
      LinearLayout llCircleInfo = ViewBindings.findChildViewById(rootView, id);
      if (llCircleInfo == null) {
        break missingId;
      }

      id = R.id.ivOfficialTag;
      ImageView ivOfficialTag = ViewBindings.findChildViewById(rootView, id);
      if (ivOfficialTag == null) {
        break missingId;
      }

      return new BbsCircleViewItemBinding(rootView, tvCircleName, tvCircleDesc, tvUsersNum,
          tvActivitysNum, tvArticlesNum, tvCityName, tvUsersLabel, ivCircleAvatar, btnCircleStatus,
          llCircleInfo, ivOfficialTag);
    }
    // Reached only through a break. For example, if the first four views are found and
    // tvArticlesNum is not, id is R.id.tvArticlesNum and the message shows its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
