/*
 * Binds the circle details activity layout, rooted in a LinearLayout: a pull-to-refresh container,
 * an app bar, a title bar, image and text views for the circle and its owner, two custom circle
 * views, action buttons, a tab row and a ViewPager2. Both inflate overloads end in bind, which can
 * also take a root inflated elsewhere. bind looks up twenty-one required children in a fixed
 * order, stops at the first missing one and throws a NullPointerException naming its resource.
 * When all are found, they go to the private constructor in that same order, with the root cast to
 * LinearLayout.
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

import com.google.android.material.appbar.AppBarLayout;
import com.vallaren.cloud.R;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.view.smart_refresh.PullRefreshLayout;
import com.vallaren.cloud.modules.community.view.CircleDetailsMoreFrendsView;
import com.vallaren.cloud.modules.community.view.CircleDetailsActView;
import com.view.NiuTitleBar;

/**
 * Holds the views of R.layout.bbs_circle_details_activity. Every field is non-null once bind succeeds.
 */
public final class BbsCircleDetailsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final ImageView ivCircleAvatar;

  @NonNull
  public final ImageView ivCircleBg;

  @NonNull
  public final TextView tvCircleName;

  @NonNull
  public final TextView tvUsersNum;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final ImageView ivOwnerAvatar;

  @NonNull
  public final TextView circleOwnerBtn;

  @NonNull
  public final ImageView ivOfficialTag;

  @NonNull
  public final TextView tvCircleDesc;

  @NonNull
  public final CircleDetailsActView circleActView;

  @NonNull
  public final CircleDetailsMoreFrendsView moreFriendsView;

  @NonNull
  public final TextView tvCityName;

  @NonNull
  public final TextView joinCircleBtn;

  @NonNull
  public final TextView editUserInfoBtn;

  @NonNull
  public final LinearLayout llCircleUser;

  @NonNull
  public final NiuTitleBar titleBar;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final TabLayout circleTabs;

  private BbsCircleDetailsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull PullRefreshLayout refreshLayout, @NonNull ImageView ivCircleAvatar, @NonNull ImageView ivCircleBg,
      @NonNull TextView tvCircleName, @NonNull TextView tvUsersNum, @NonNull TextView tvOwnerName,
      @NonNull ImageView ivOwnerAvatar, @NonNull TextView circleOwnerBtn,
      @NonNull ImageView ivOfficialTag, @NonNull TextView tvCircleDesc,
      @NonNull CircleDetailsActView circleActView, @NonNull CircleDetailsMoreFrendsView moreFriendsView,
      @NonNull TextView tvCityName, @NonNull TextView joinCircleBtn,
      @NonNull TextView editUserInfoBtn, @NonNull LinearLayout llCircleUser,
      @NonNull NiuTitleBar titleBar, @NonNull AppBarLayout appBarLayout, @NonNull ViewPager2 viewPager2,
      @NonNull TextView sendBtn, @NonNull TabLayout circleTabs) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.ivCircleAvatar = ivCircleAvatar;
    this.ivCircleBg = ivCircleBg;
    this.tvCircleName = tvCircleName;
    this.tvUsersNum = tvUsersNum;
    this.tvOwnerName = tvOwnerName;
    this.ivOwnerAvatar = ivOwnerAvatar;
    this.circleOwnerBtn = circleOwnerBtn;
    this.ivOfficialTag = ivOfficialTag;
    this.tvCircleDesc = tvCircleDesc;
    this.circleActView = circleActView;
    this.moreFriendsView = moreFriendsView;
    this.tvCityName = tvCityName;
    this.joinCircleBtn = joinCircleBtn;
    this.editUserInfoBtn = editUserInfoBtn;
    this.llCircleUser = llCircleUser;
    this.titleBar = titleBar;
    this.appBarLayout = appBarLayout;
    this.viewPager2 = viewPager2;
    this.sendBtn = sendBtn;
    this.circleTabs = circleTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false, so the result
    // is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCircleDetailsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the return is the layout root, which bind needs.
    // Attaching is done by addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.bbs_circle_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCircleDetailsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so when a break leaves the block, id identifies the first
    // absent view. For example, if refreshLayout through tvCircleDesc are all found but
    // circleActView is not, the message names circleActView's resource, and the remaining ten ids
    // are never searched.
    missingId: {
      id = R.id.refreshLayout;
      PullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.ivCircleAvatar;
      ImageView ivCircleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleAvatar == null) {
        break missingId;
      }

      id = R.id.ivCircleBg;
      ImageView ivCircleBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleBg == null) {
        break missingId;
      }

      id = R.id.tvCircleName;
      TextView tvCircleName = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleName == null) {
        break missingId;
      }

      id = R.id.tvUsersNum;
      TextView tvUsersNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersNum == null) {
        break missingId;
      }

      id = R.id.tvOwnerName;
      TextView tvOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.ivOwnerAvatar;
      ImageView ivOwnerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivOwnerAvatar == null) {
        break missingId;
      }

      id = R.id.circleOwnerBtn;
      TextView circleOwnerBtn = ViewBindings.findChildViewById(rootView, id);
      if (circleOwnerBtn == null) {
        break missingId;
      }

      id = R.id.ivOfficialTag;
      ImageView ivOfficialTag = ViewBindings.findChildViewById(rootView, id);
      if (ivOfficialTag == null) {
        break missingId;
      }

      id = R.id.tvCircleDesc;
      TextView tvCircleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleDesc == null) {
        break missingId;
      }

      id = R.id.circleActView;
      // Custom view classes are checked by the assignment cast, so a view with this id but a
      // different class throws ClassCastException instead of the missing-view exception.
      CircleDetailsActView circleActView = ViewBindings.findChildViewById(rootView, id);
      if (circleActView == null) {
        break missingId;
      }

      id = R.id.moreFriendsView;
      CircleDetailsMoreFrendsView moreFriendsView = ViewBindings.findChildViewById(rootView, id);
      if (moreFriendsView == null) {
        break missingId;
      }

      id = R.id.tvCityName;
      TextView tvCityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCityName == null) {
        break missingId;
      }

      id = R.id.joinCircleBtn;
      TextView joinCircleBtn = ViewBindings.findChildViewById(rootView, id);
      if (joinCircleBtn == null) {
        break missingId;
      }

      id = R.id.editUserInfoBtn;
      TextView editUserInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (editUserInfoBtn == null) {
        break missingId;
      }

      id = R.id.ll_circle_user;
      // The field name differs from the id, ll_circle_user, so search for the snake_case name when
      // tracing this view in the layout.
      LinearLayout llCircleUser = ViewBindings.findChildViewById(rootView, id);
      if (llCircleUser == null) {
        break missingId;
      }

      id = R.id.titleBar;
      NiuTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      id = R.id.send_btn;
      TextView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.circleTabs;
      // TabLayout and ViewPager2 are only located here; nothing in this class links the tabs to
      // the pages, so that is left to the code using the binding.
      TabLayout circleTabs = ViewBindings.findChildViewById(rootView, id);
      if (circleTabs == null) {
        break missingId;
      }

      // Twenty-one views go in the constructor's parameter order. Many share TextView or ImageView
      // types, so a reordering would still compile but put views in the wrong fields.
      return new BbsCircleDetailsActivityBinding((LinearLayout) rootView, refreshLayout,
          ivCircleAvatar, ivCircleBg, tvCircleName, tvUsersNum, tvOwnerName, ivOwnerAvatar,
          circleOwnerBtn, ivOfficialTag, tvCircleDesc, circleActView, moreFriendsView, tvCityName,
          joinCircleBtn, editUserInfoBtn, llCircleUser, titleBar, appBarLayout, viewPager2, sendBtn,
          circleTabs);
    }
    // getResourceName turns the stored int id into its resource name for the message; this line is
    // reached only through a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
