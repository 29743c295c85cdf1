/*
 * Gives typed, final access to eleven child views of one layout so callers read them as fields
 * instead of repeating id lookups. inflate adds the layout's views straight into a caller-given
 * parent, then passes that same parent to bind, so the parent itself becomes the root. bind
 * resolves the children by id in a fixed order and stops at the first one that is absent, throwing
 * an exception that names it. When every lookup succeeds, bind hands all the views to the private
 * constructor. The binding keeps the references it found when bind ran and never looks them up
 * again.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.CircleBtnStatusView;

/**
 * Holds the views of R.layout.bbs_circle_details_bottom_view. Every field is non-null once bind succeeds.
 */
public final class BbsCircleDetailsBottomViewBinding implements ViewBinding {
  /**
   * The view the lookups ran against. After inflate this is the caller's parent, not a view
   * created here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvCircleName;

  @NonNull
  public final TextView tvCityName;

  @NonNull
  public final TextView tvCircleDesc;

  @NonNull
  public final ImageView ivCircleAvatar;

  @NonNull
  public final TextView tvCircleFriends;

  @NonNull
  public final TextView tvCircleActivities;

  @NonNull
  public final TextView tvCircleArticles;

  @NonNull
  public final ImageView ivOfficialTag;

  @NonNull
  public final TextView tvCircleFriendsTitle;

  @NonNull
  public final CircleBtnStatusView btnCircleStatus;

  @NonNull
  public final View layoutCircleInfo;

  /**
   * Private so that every instance comes from bind, which has already found each argument.
   * Parameters arrive in the same order bind looks the views up.
   */
  private BbsCircleDetailsBottomViewBinding(@NonNull View rootView, @NonNull TextView tvCircleName,
      @NonNull TextView tvCityName, @NonNull TextView tvCircleDesc,
      @NonNull ImageView ivCircleAvatar, @NonNull TextView tvCircleFriends,
      @NonNull TextView tvCircleActivities, @NonNull TextView tvCircleArticles,
      @NonNull ImageView ivOfficialTag, @NonNull TextView tvCircleFriendsTitle,
      @NonNull CircleBtnStatusView btnCircleStatus, @NonNull View layoutCircleInfo) {
    this.rootView = rootView;
    this.tvCircleName = tvCircleName;
    this.tvCityName = tvCityName;
    this.tvCircleDesc = tvCircleDesc;
    this.ivCircleAvatar = ivCircleAvatar;
    this.tvCircleFriends = tvCircleFriends;
    this.tvCircleActivities = tvCircleActivities;
    this.tvCircleArticles = tvCircleArticles;
    this.ivOfficialTag = ivOfficialTag;
    this.tvCircleFriendsTitle = tvCircleFriendsTitle;
    this.btnCircleStatus = btnCircleStatus;
    this.layoutCircleInfo = layoutCircleInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleDetailsBottomViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so this check rejects a null parent up
    // front with an exception named "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Given a non-null root and no attach flag, LayoutInflater attaches the inflated content to
    // parent and returns parent. The return value is therefore ignored and parent is bound
    // instead. Calling this twice on the same parent adds a second copy of the views.
    inflater.inflate(R.layout.bbs_circle_details_bottom_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsCircleDetailsBottomViewBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names the view that
    // was missing.
    int id;
    // Each null result breaks out of this labeled block. Only reaching its end returns a binding,
    // so a layout with some views missing never yields an instance.
    missingId: {
      id = R.id.tvCircleName;
      // findChildViewById searches the children under rootView rather than matching rootView
      // itself. The typed assignment casts the result, so a view of the wrong class under this id
      // fails with ClassCastException rather than the missing-view error.
      TextView tvCircleName = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleName == null) {
        break missingId;
      }

      id = R.id.tvCityName;
      TextView tvCityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCityName == null) {
        break missingId;
      }

      id = R.id.tvCircleDesc;
      TextView tvCircleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleDesc == null) {
        break missingId;
      }

      id = R.id.ivCircleAvatar;
      ImageView ivCircleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleAvatar == null) {
        break missingId;
      }

      id = R.id.tvCircleFriends;
      TextView tvCircleFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleFriends == null) {
        break missingId;
      }

      id = R.id.tvCircleActivities;
      TextView tvCircleActivities = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleActivities == null) {
        break missingId;
      }

      id = R.id.tvCircleArticles;
      TextView tvCircleArticles = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleArticles == null) {
        break missingId;
      }

      id = R.id.ivOfficialTag;
      ImageView ivOfficialTag = ViewBindings.findChildViewById(rootView, id);
      if (ivOfficialTag == null) {
        break missingId;
      }

      id = R.id.tvCircleFriendsTitle;
      TextView tvCircleFriendsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleFriendsTitle == null) {
        break missingId;
      }

      id = R.id.btnCircleStatus;
      CircleBtnStatusView btnCircleStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnCircleStatus == null) {
        break missingId;
      }

      id = R.id.layoutCircleInfo;
      View layoutCircleInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCircleInfo == null) {
        break missingId;
      }

      return new BbsCircleDetailsBottomViewBinding(rootView, tvCircleName, tvCityName, tvCircleDesc,
          ivCircleAvatar, tvCircleFriends, tvCircleActivities, tvCircleArticles, ivOfficialTag,
          tvCircleFriendsTitle, btnCircleStatus, layoutCircleInfo);
    }
    // Reached only through a break. For example, if tvCircleName and tvCityName are found but
    // tvCircleDesc is not, id still equals R.id.tvCircleDesc. getResourceName then turns it into
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
