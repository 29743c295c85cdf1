/*
 * Gives typed access to twelve required views of a layout that is inflated into a caller's parent
 * rather than under a root of its own. inflate attaches the layout's views to that parent and
 * calls bind on it. bind looks up each id beneath the given root in a fixed order. It constructs
 * the binding only when all twelve views resolve and otherwise throws, naming the first id that is
 * missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Holds the views of R.layout.bbs_cricle_user_info_top_view. Every field is non-null once bind succeeds.
 */
public final class BbsCricleUserInfoTopViewBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given; when the binding is built through inflate, this is the
   * parent that was passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView tvCityName;

  @NonNull
  public final TextView tvArticlesNum;

  @NonNull
  public final TextView tvActivitiesNum;

  @NonNull
  public final TextView tvUsersNum;

  @NonNull
  public final TextView tvCircleName;

  /**
   * Typed as plain View, so the layout may use any view class for this id without the lookup
   * failing.
   */
  @NonNull
  public final View circleTag;

  /**
   * Bound as a TextView despite its ll prefix; the view with this id must be a TextView.
   */
  @NonNull
  public final TextView llFriendsCount;

  /**
   * A custom view type from the community module; the view with this id must be that class or a
   * subclass of it.
   */
  @NonNull
  public final CircleBtnStatusView followView;

  @NonNull
  public final LinearLayout followGroup;

  @NonNull
  public final FrameLayout infoContainer;

  @NonNull
  public final LinearLayout llCircleDetail;

  private BbsCricleUserInfoTopViewBinding(@NonNull View rootView, @NonNull ImageView userImage,
      @NonNull TextView tvCityName, @NonNull TextView tvArticlesNum,
      @NonNull TextView tvActivitiesNum, @NonNull TextView tvUsersNum,
      @NonNull TextView tvCircleName, @NonNull View circleTag, @NonNull TextView llFriendsCount,
      @NonNull CircleBtnStatusView followView, @NonNull LinearLayout followGroup,
      @NonNull FrameLayout infoContainer, @NonNull LinearLayout llCircleDetail) {
    this.rootView = rootView;
    this.userImage = userImage;
    this.tvCityName = tvCityName;
    this.tvArticlesNum = tvArticlesNum;
    this.tvActivitiesNum = tvActivitiesNum;
    this.tvUsersNum = tvUsersNum;
    this.tvCircleName = tvCircleName;
    this.circleTag = circleTag;
    this.llFriendsCount = llFriendsCount;
    this.followView = followView;
    this.followGroup = followGroup;
    this.infoContainer = infoContainer;
    this.llCircleDetail = llCircleDetail;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCricleUserInfoTopViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, rather than somewhere deeper inside the
    // inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the inflated views to parent,
    // which is why bind runs on parent and not on a returned view.
    inflater.inflate(R.layout.bbs_cricle_user_info_top_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsCricleUserInfoTopViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the views under rootView, so the root's own id is not matched.
      // A type mismatch at any id throws ClassCastException instead of reaching the missing-view
      // branch.
      id = R.id.userImage;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.tvCityName;
      TextView tvCityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCityName == null) {
        break missingId;
      }

      id = R.id.tvArticlesNum;
      TextView tvArticlesNum = ViewBindings.findChildViewById(rootView, id);
      if (tvArticlesNum == null) {
        break missingId;
      }

      id = R.id.tvActivitiesNum;
      TextView tvActivitiesNum = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesNum == null) {
        break missingId;
      }

      id = R.id.tvUsersNum;
      TextView tvUsersNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersNum == null) {
        break missingId;
      }

      id = R.id.tvCircleName;
      TextView tvCircleName = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleName == null) {
        break missingId;
      }

      id = R.id.circleTag;
      View circleTag = ViewBindings.findChildViewById(rootView, id);
      if (circleTag == null) {
        break missingId;
      }

      id = R.id.llFriendsCount;
      TextView llFriendsCount = ViewBindings.findChildViewById(rootView, id);
      if (llFriendsCount == null) {
        break missingId;
      }

      id = R.id.followView;
      CircleBtnStatusView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = R.id.followGroup;
      LinearLayout followGroup = ViewBindings.findChildViewById(rootView, id);
      if (followGroup == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      FrameLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.llCircleDetail;
      LinearLayout llCircleDetail = ViewBindings.findChildViewById(rootView, id);
      if (llCircleDetail == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed, so every argument is non-null.
      return new BbsCricleUserInfoTopViewBinding(rootView, userImage, tvCityName, tvArticlesNum,
          tvActivitiesNum, tvUsersNum, tvCircleName, circleTag, llFriendsCount, followView,
          followGroup, infoContainer, llCircleDetail);
    }
    // id holds the last id tried, which is the missing one; if followView is missing, the message
    // ends with id/followView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
