/*
 * Binds five required views of a layout with a LinearLayout root: a PagerSlidingTabStrip, a
 * ViewPager, a RecommendView, an AppBarLayout and a PullRefreshLayout. Either inflate overload
 * produces a detached root, attaches it to a parent only if asked, and calls bind. bind looks up
 * the views by id in that order and builds the binding only when all of them resolve; otherwise it
 * throws, naming the first missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.vallaren.cloud.R;
import com.google.android.material.appbar.AppBarLayout;
import com.vallaren.cloud.modules.community.bbs.view.RecommendView;
import com.vallaren.cloud.view.PagerSlidingTabStrip;
import com.view.smart_refresh.PullRefreshLayout;

/**
 * Holds the views of R.layout.bbs_group_home_fragment. Every field is non-null once bind succeeds.
 */
public final class BbsGroupHomeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be a PagerSlidingTabStrip; another class at this id throws ClassCastException during
   * bind.
   */
  @NonNull
  public final PagerSlidingTabStrip tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final RecommendView recommendCircleView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  private BbsGroupHomeFragmentBinding(@NonNull LinearLayout rootView, @NonNull PagerSlidingTabStrip tabLayout,
      @NonNull ViewPager viewPager, @NonNull RecommendView recommendCircleView,
      @NonNull AppBarLayout appBarLayout, @NonNull PullRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.recommendCircleView = recommendCircleView;
    this.appBarLayout = appBarLayout;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsGroupHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsGroupHomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so attaching happens only through the addView below; parent may be
    // null unless attachToParent is true.
    View root = inflater.inflate(R.layout.bbs_group_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsGroupHomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is set before its lookup, so after a break it identifies the view that was not
      // found.
      id = R.id.tabLayout;
      PagerSlidingTabStrip tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.recommendCircleView;
      RecommendView recommendCircleView = ViewBindings.findChildViewById(rootView, id);
      if (recommendCircleView == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      PullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; bind on a root of any other type throws
      // ClassCastException.
      return new BbsGroupHomeFragmentBinding((LinearLayout) rootView, tabLayout, viewPager,
          recommendCircleView, appBarLayout, refreshLayout);
    }
    // A missing appBarLayout, with the three earlier views present, produces a message ending in
    // id/appBarLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
