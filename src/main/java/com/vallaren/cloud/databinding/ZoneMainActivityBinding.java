/*
 * Gives typed access to fifty child views of the zone_main_activity layout: app bar, refresh
 * container, profile text and images, counters, medal images, two tab strips, a pager and several
 * containers and dividers. inflate builds the tree and passes it to bind. bind resolves every id
 * in one fixed sequence inside a labeled block and throws on the first id it cannot find. Because
 * the constructor is private and only bind calls it, an instance exists only after all fifty
 * lookups succeeded, and the fields never change afterward.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.zone.view.UserBackgroundImageView;
import com.vallaren.cloud.modules.zone.view.ZoneMainRootView;
import com.vallaren.cloud.view.PagerSlidingTabStrip;
import com.view.smart_refresh.PullRefreshLayout;

/**
 * Holds the views of R.layout.zone_main_activity. Every field is non-null once bind succeeds.
 */
public final class ZoneMainActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the Material Components AppBarLayout, so the view under this id must be of that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Typed as PullRefreshLayout, so bind's assignment casts the found view to that class; a view of
   * another class under this id fails there, not on the missing-view path.
   */
  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final ImageView editUserInfoBtn;

  @NonNull
  public final ImageView msgIv;

  @NonNull
  public final TextView userNickNameTv;

  /**
   * Typed as UserBackgroundImageView rather than plain ImageView, so the layout must declare that
   * exact class or a subclass for this id.
   */
  @NonNull
  public final UserBackgroundImageView userBackgroundIv;

  @NonNull
  public final ImageView userHeadPortraitIv;

  /**
   * The three ll-prefixed TextView fields map to snake-case ids in the layout
   * (R.id.ll_user_follow_count and its two siblings), so a failure message names the snake-case
   * id, not the field.
   */
  @NonNull
  public final TextView llUserFollowCount;

  @NonNull
  public final TextView llUserFansCount;

  @NonNull
  public final TextView llUserLikeCount;

  @NonNull
  public final LinearLayout achievementLayout;

  @NonNull
  public final TextView userPersonalSignatureTv;

  @NonNull
  public final ImageView userGenderIv;

  @NonNull
  public final TextView userIpCityTv;

  @NonNull
  public final ImageView helpIv;

  /**
   * userFollowCountTv, userFansCountTv and userLikeCountTv have ids separate from the three
   * ll-prefixed views, so the layout must contain both sets.
   */
  @NonNull
  public final TextView userFollowCountTv;

  @NonNull
  public final TextView userFansCountTv;

  @NonNull
  public final TextView userLikeCountTv;

  @NonNull
  public final FrameLayout userTagLayout;

  /**
   * medalIv5 is looked up before medalCountTv and medalIv1 to medalIv4, because lookups follow the
   * field order and not the digits; a missing medalIv5 is reported ahead of a missing medalIv1.
   */
  @NonNull
  public final ImageView medalIv5;

  @NonNull
  public final TextView medalCountTv;

  @NonNull
  public final ImageView medalIv1;

  @NonNull
  public final ImageView medalIv2;

  @NonNull
  public final ImageView medalIv3;

  @NonNull
  public final ImageView medalIv4;

  /**
   * tabStrip and tabLayout share the PagerSlidingTabStrip class but use separate ids, so both must
   * exist and each must be of that class.
   */
  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  /**
   * Typed as the AndroidX ViewPager, so a pager of another class under this id fails the cast in
   * bind.
   */
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView fansCounterTv;

  @NonNull
  public final FrameLayout identityTagLayout;

  @NonNull
  public final TextView achievementCountTv;

  @NonNull
  public final LinearLayout titleBarLayout;

  @NonNull
  public final ImageView titleBarBackIcon;

  @NonNull
  public final TextView titleBarNameTv;

  @NonNull
  public final ImageView moreIv;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final TextView userDescTv;

  @NonNull
  public final TextView watchCounterTv;

  @NonNull
  public final TextView watchCounterLabelTv;

  @NonNull
  public final TextView fansCounterLabelTv;

  /**
   * userInfoDivider, tabDivider and titleBarBg are declared as plain View, so any widget class
   * satisfies their lookup.
   */
  @NonNull
  public final View userInfoDivider;

  @NonNull
  public final FrameLayout tabLayoutContainer;

  @NonNull
  public final PagerSlidingTabStrip tabLayout;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final TextView achievementTitleTv;

  @NonNull
  public final ImageView achievementArrowIv;

  @NonNull
  public final View titleBarBg;

  @NonNull
  public final LinearLayout zoneMainCreateLayout;

  /**
   * genderIv and userGenderIv are separate ImageView fields with separate ids, and bind requires
   * both.
   */
  @NonNull
  public final ImageView genderIv;

  /**
   * Typed as ZoneMainRootView and looked up last, so its absence is reported only when the
   * forty-nine lookups before it all succeeded.
   */
  @NonNull
  public final ZoneMainRootView lifecycleView;

  /**
   * Private, so bind is the only caller. Many parameters share a type, such as the TextView and
   * ImageView runs, so a swapped argument in bind's call would compile and silently wire a field
   * to the wrong view; keep the order identical on both sides.
   */
  private ZoneMainActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull PullRefreshLayout refreshLayout,
      @NonNull ImageView editUserInfoBtn, @NonNull ImageView msgIv,
      @NonNull TextView userNickNameTv, @NonNull UserBackgroundImageView userBackgroundIv,
      @NonNull ImageView userHeadPortraitIv, @NonNull TextView llUserFollowCount,
      @NonNull TextView llUserFansCount, @NonNull TextView llUserLikeCount,
      @NonNull LinearLayout achievementLayout, @NonNull TextView userPersonalSignatureTv,
      @NonNull ImageView userGenderIv, @NonNull TextView userIpCityTv, @NonNull ImageView helpIv,
      @NonNull TextView userFollowCountTv, @NonNull TextView userFansCountTv,
      @NonNull TextView userLikeCountTv, @NonNull FrameLayout userTagLayout,
      @NonNull ImageView medalIv5, @NonNull TextView medalCountTv, @NonNull ImageView medalIv1,
      @NonNull ImageView medalIv2, @NonNull ImageView medalIv3, @NonNull ImageView medalIv4,
      @NonNull PagerSlidingTabStrip tabStrip, @NonNull ViewPager viewPager,
      @NonNull TextView fansCounterTv, @NonNull FrameLayout identityTagLayout,
      @NonNull TextView achievementCountTv, @NonNull LinearLayout titleBarLayout,
      @NonNull ImageView titleBarBackIcon, @NonNull TextView titleBarNameTv,
      @NonNull ImageView moreIv, @NonNull LinearLayout userInfoLayout, @NonNull TextView userNameTv,
      @NonNull TextView userDescTv, @NonNull TextView watchCounterTv,
      @NonNull TextView watchCounterLabelTv, @NonNull TextView fansCounterLabelTv,
      @NonNull View userInfoDivider, @NonNull FrameLayout tabLayoutContainer,
      @NonNull PagerSlidingTabStrip tabLayout, @NonNull View tabDivider,
      @NonNull TextView achievementTitleTv, @NonNull ImageView achievementArrowIv,
      @NonNull View titleBarBg, @NonNull LinearLayout zoneMainCreateLayout,
      @NonNull ImageView genderIv, @NonNull ZoneMainRootView lifecycleView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.refreshLayout = refreshLayout;
    this.editUserInfoBtn = editUserInfoBtn;
    this.msgIv = msgIv;
    this.userNickNameTv = userNickNameTv;
    this.userBackgroundIv = userBackgroundIv;
    this.userHeadPortraitIv = userHeadPortraitIv;
    this.llUserFollowCount = llUserFollowCount;
    this.llUserFansCount = llUserFansCount;
    this.llUserLikeCount = llUserLikeCount;
    this.achievementLayout = achievementLayout;
    this.userPersonalSignatureTv = userPersonalSignatureTv;
    this.userGenderIv = userGenderIv;
    this.userIpCityTv = userIpCityTv;
    this.helpIv = helpIv;
    this.userFollowCountTv = userFollowCountTv;
    this.userFansCountTv = userFansCountTv;
    this.userLikeCountTv = userLikeCountTv;
    this.userTagLayout = userTagLayout;
    this.medalIv5 = medalIv5;
    this.medalCountTv = medalCountTv;
    this.medalIv1 = medalIv1;
    this.medalIv2 = medalIv2;
    this.medalIv3 = medalIv3;
    this.medalIv4 = medalIv4;
    this.tabStrip = tabStrip;
    this.viewPager = viewPager;
    this.fansCounterTv = fansCounterTv;
    this.identityTagLayout = identityTagLayout;
    this.achievementCountTv = achievementCountTv;
    this.titleBarLayout = titleBarLayout;
    this.titleBarBackIcon = titleBarBackIcon;
    this.titleBarNameTv = titleBarNameTv;
    this.moreIv = moreIv;
    this.userInfoLayout = userInfoLayout;
    this.userNameTv = userNameTv;
    this.userDescTv = userDescTv;
    this.watchCounterTv = watchCounterTv;
    this.watchCounterLabelTv = watchCounterLabelTv;
    this.fansCounterLabelTv = fansCounterLabelTv;
    this.userInfoDivider = userInfoDivider;
    this.tabLayoutContainer = tabLayoutContainer;
    this.tabLayout = tabLayout;
    this.tabDivider = tabDivider;
    this.achievementTitleTv = achievementTitleTv;
    this.achievementArrowIv = achievementArrowIv;
    this.titleBarBg = titleBarBg;
    this.zoneMainCreateLayout = zoneMainCreateLayout;
    this.genderIv = genderIv;
    this.lifecycleView = lifecycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and stays
    // unattached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneMainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root rather than the parent, and
    // bind receives the right tree; with attachToParent true the parent must be non-null for
    // addView below.
    View root = inflater.inflate(R.layout.zone_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneMainActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break from anywhere in this long sequence leaves
    // it naming the view that failed, and none of the later ids is examined.
    missingId: {
      id = R.id.appBarLayout;
      // As the first lookup, a missing appBarLayout stops binding at once, and the message ends
      // with id/appBarLayout.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // The found view is cast to PullRefreshLayout on assignment; only a true absence takes the
      // break below, while a wrong class throws ClassCastException here.
      PullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.editUserInfoBtn;
      ImageView editUserInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (editUserInfoBtn == null) {
        break missingId;
      }

      id = R.id.msgIv;
      ImageView msgIv = ViewBindings.findChildViewById(rootView, id);
      if (msgIv == null) {
        break missingId;
      }

      id = R.id.userNickNameTv;
      TextView userNickNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNickNameTv == null) {
        break missingId;
      }

      id = R.id.userBackgroundIv;
      // As with refreshLayout, a view of the wrong class here throws ClassCastException instead of
      // reaching the missing-id message.
      UserBackgroundImageView userBackgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (userBackgroundIv == null) {
        break missingId;
      }

      id = R.id.userHeadPortraitIv;
      ImageView userHeadPortraitIv = ViewBindings.findChildViewById(rootView, id);
      if (userHeadPortraitIv == null) {
        break missingId;
      }

      // The id uses the snake-case name ll_user_follow_count while the local and field use
      // llUserFollowCount; when this fails, search the layout for the snake-case form shown in the
      // message.
      id = R.id.ll_user_follow_count;
      TextView llUserFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (llUserFollowCount == null) {
        break missingId;
      }

      id = R.id.ll_user_fans_count;
      TextView llUserFansCount = ViewBindings.findChildViewById(rootView, id);
      if (llUserFansCount == null) {
        break missingId;
      }

      id = R.id.ll_user_like_count;
      TextView llUserLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (llUserLikeCount == null) {
        break missingId;
      }

      id = R.id.achievementLayout;
      LinearLayout achievementLayout = ViewBindings.findChildViewById(rootView, id);
      if (achievementLayout == null) {
        break missingId;
      }

      id = R.id.userPersonalSignatureTv;
      TextView userPersonalSignatureTv = ViewBindings.findChildViewById(rootView, id);
      if (userPersonalSignatureTv == null) {
        break missingId;
      }

      id = R.id.userGenderIv;
      ImageView userGenderIv = ViewBindings.findChildViewById(rootView, id);
      if (userGenderIv == null) {
        break missingId;
      }

      id = R.id.userIpCityTv;
      TextView userIpCityTv = ViewBindings.findChildViewById(rootView, id);
      if (userIpCityTv == null) {
        break missingId;
      }

      id = R.id.helpIv;
      ImageView helpIv = ViewBindings.findChildViewById(rootView, id);
      if (helpIv == null) {
        break missingId;
      }

      id = R.id.userFollowCountTv;
      TextView userFollowCountTv = ViewBindings.findChildViewById(rootView, id);
      if (userFollowCountTv == null) {
        break missingId;
      }

      id = R.id.userFansCountTv;
      TextView userFansCountTv = ViewBindings.findChildViewById(rootView, id);
      if (userFansCountTv == null) {
        break missingId;
      }

      id = R.id.userLikeCountTv;
      TextView userLikeCountTv = ViewBindings.findChildViewById(rootView, id);
      if (userLikeCountTv == null) {
        break missingId;
      }

      id = R.id.userTagLayout;
      FrameLayout userTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (userTagLayout == null) {
        break missingId;
      }

      // medalIv5 comes before medalIv1 in this sequence, so the order of failure reports does not
      // follow the medal numbering.
      id = R.id.medalIv5;
      ImageView medalIv5 = ViewBindings.findChildViewById(rootView, id);
      if (medalIv5 == null) {
        break missingId;
      }

      id = R.id.medalCountTv;
      TextView medalCountTv = ViewBindings.findChildViewById(rootView, id);
      if (medalCountTv == null) {
        break missingId;
      }

      id = R.id.medalIv1;
      ImageView medalIv1 = ViewBindings.findChildViewById(rootView, id);
      if (medalIv1 == null) {
        break missingId;
      }

      id = R.id.medalIv2;
      ImageView medalIv2 = ViewBindings.findChildViewById(rootView, id);
      if (medalIv2 == null) {
        break missingId;
      }

      id = R.id.medalIv3;
      ImageView medalIv3 = ViewBindings.findChildViewById(rootView, id);
      if (medalIv3 == null) {
        break missingId;
      }

      id = R.id.medalIv4;
      ImageView medalIv4 = ViewBindings.findChildViewById(rootView, id);
      if (medalIv4 == null) {
        break missingId;
      }

      // The first of two PagerSlidingTabStrip lookups; tabLayout is resolved later under its own
      // id, so finding one does not satisfy the other.
      id = R.id.tabStrip;
      PagerSlidingTabStrip tabStrip = ViewBindings.findChildViewById(rootView, id);
      if (tabStrip == null) {
        break missingId;
      }

      // Must resolve to the AndroidX ViewPager class; the cast happens on this assignment.
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.fansCounterTv;
      TextView fansCounterTv = ViewBindings.findChildViewById(rootView, id);
      if (fansCounterTv == null) {
        break missingId;
      }

      id = R.id.identityTagLayout;
      FrameLayout identityTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (identityTagLayout == null) {
        break missingId;
      }

      id = R.id.achievementCountTv;
      TextView achievementCountTv = ViewBindings.findChildViewById(rootView, id);
      if (achievementCountTv == null) {
        break missingId;
      }

      id = R.id.titleBarLayout;
      LinearLayout titleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLayout == null) {
        break missingId;
      }

      id = R.id.titleBarBackIcon;
      ImageView titleBarBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleBarBackIcon == null) {
        break missingId;
      }

      id = R.id.titleBarNameTv;
      TextView titleBarNameTv = ViewBindings.findChildViewById(rootView, id);
      if (titleBarNameTv == null) {
        break missingId;
      }

      id = R.id.moreIv;
      ImageView moreIv = ViewBindings.findChildViewById(rootView, id);
      if (moreIv == null) {
        break missingId;
      }

      id = R.id.userInfoLayout;
      LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      id = R.id.userDescTv;
      TextView userDescTv = ViewBindings.findChildViewById(rootView, id);
      if (userDescTv == null) {
        break missingId;
      }

      id = R.id.watchCounterTv;
      TextView watchCounterTv = ViewBindings.findChildViewById(rootView, id);
      if (watchCounterTv == null) {
        break missingId;
      }

      id = R.id.watchCounterLabelTv;
      TextView watchCounterLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (watchCounterLabelTv == null) {
        break missingId;
      }

      id = R.id.fansCounterLabelTv;
      TextView fansCounterLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (fansCounterLabelTv == null) {
        break missingId;
      }

      // Plain View lookup: any widget with this id passes, so only its absence can fail here.
      id = R.id.userInfoDivider;
      View userInfoDivider = ViewBindings.findChildViewById(rootView, id);
      if (userInfoDivider == null) {
        break missingId;
      }

      id = R.id.tabLayoutContainer;
      FrameLayout tabLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutContainer == null) {
        break missingId;
      }

      // The second PagerSlidingTabStrip lookup, independent of tabStrip above.
      id = R.id.tabLayout;
      PagerSlidingTabStrip tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabDivider;
      View tabDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabDivider == null) {
        break missingId;
      }

      id = R.id.achievementTitleTv;
      TextView achievementTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (achievementTitleTv == null) {
        break missingId;
      }

      id = R.id.achievementArrowIv;
      ImageView achievementArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (achievementArrowIv == null) {
        break missingId;
      }

      id = R.id.titleBarBg;
      View titleBarBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBarBg == null) {
        break missingId;
      }

      id = R.id.zoneMainCreateLayout;
      LinearLayout zoneMainCreateLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoneMainCreateLayout == null) {
        break missingId;
      }

      // Separate from the userGenderIv lookup earlier; both ids must be present.
      id = R.id.genderIv;
      ImageView genderIv = ViewBindings.findChildViewById(rootView, id);
      if (genderIv == null) {
        break missingId;
      }

      // Last lookup; if it succeeds, every required view has been found and the constructor call
      // below runs.
      id = R.id.lifecycleView;
      ZoneMainRootView lifecycleView = ViewBindings.findChildViewById(rootView, id);
      if (lifecycleView == null) {
        break missingId;
      }

      // All fifty children plus the cast root are passed by position, so this list must follow the
      // constructor's parameter order exactly; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ZoneMainActivityBinding((LinearLayout) rootView, appBarLayout, refreshLayout,
          editUserInfoBtn, msgIv, userNickNameTv, userBackgroundIv, userHeadPortraitIv,
          llUserFollowCount, llUserFansCount, llUserLikeCount, achievementLayout,
          userPersonalSignatureTv, userGenderIv, userIpCityTv, helpIv, userFollowCountTv,
          userFansCountTv, userLikeCountTv, userTagLayout, medalIv5, medalCountTv, medalIv1,
          medalIv2, medalIv3, medalIv4, tabStrip, viewPager, fansCounterTv, identityTagLayout,
          achievementCountTv, titleBarLayout, titleBarBackIcon, titleBarNameTv, moreIv,
          userInfoLayout, userNameTv, userDescTv, watchCounterTv, watchCounterLabelTv,
          fansCounterLabelTv, userInfoDivider, tabLayoutContainer, tabLayout, tabDivider,
          achievementTitleTv, achievementArrowIv, titleBarBg, zoneMainCreateLayout, genderIv,
          lifecycleView);
    }
    // getResourceName turns the failed integer id into the package:type/entry form; a missing
    // tabDivider, for example, gives a message ending in id/tabDivider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
