/*
 * Binds the coupon list layout to typed view references. inflate expands
 * R.layout.pocket_partnercoupon_list_activity and hands the root to bind, which looks up five
 * child views by id and passes them with the root to the private constructor. A layout lacking any
 * of those ids makes bind throw, so a constructed binding has every field non-null.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;

/**
 *  (优惠券列表页面) UI绑定类
 *
 */
public final class PocketPartnercouponListActivityBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given view to FrameLayout after all lookups pass, so
   * a root of another class throws ClassCastException only once every child was found.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   *  底部按钮容器 
   *
   */
  @NonNull
  public final LinearLayout bottomBtnLayout;

  /**
   *  空布局容器 
   *
   */
  @NonNull
  public final FrameLayout emptyContentView;

  /**
   *  滑动刷新容器 
   *
   */
  @NonNull
  public final PullToRefreshLayout pullToRefreshLayout;

  /**
   *  优惠券列表 
   *
   */
  @NonNull
  public final PullableListView pullableListView;

  /**
   *  领取更多 
   *
   */
  @NonNull
  public final TextView toClaimMoreBtn;

  /**
   * Private, so instances come only from bind, after each view has been checked for null.
   */
  private PocketPartnercouponListActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomBtnLayout, @NonNull FrameLayout emptyContentView,
      @NonNull PullToRefreshLayout pullToRefreshLayout, @NonNull PullableListView pullableListView,
      @NonNull TextView toClaimMoreBtn) {
    this.rootView = rootView;
    this.bottomBtnLayout = bottomBtnLayout;
    this.emptyContentView = emptyContentView;
    this.pullToRefreshLayout = pullToRefreshLayout;
    this.pullableListView = pullableListView;
    this.toClaimMoreBtn = toClaimMoreBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PocketPartnercouponListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is not attached and gets no layout params generated from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PocketPartnercouponListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; the parent only supplies layout params, addView below
    // does the attaching, and parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pocket_partnercoupon_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PocketPartnercouponListActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out with id still set to the view just searched: if
    // bottomBtnLayout is found but emptyContentView is not, id is left as R.id.emptyContentView
    // and the message names that view.
    missingId: {
      id = R.id.bottomBtnLayout;
      LinearLayout bottomBtnLayout = rootView.findViewById(id);
      if (bottomBtnLayout == null) {
        break missingId;
      }

      id = R.id.emptyContentView;
      FrameLayout emptyContentView = rootView.findViewById(id);
      if (emptyContentView == null) {
        break missingId;
      }

      id = R.id.pullToRefreshLayout;
      PullToRefreshLayout pullToRefreshLayout = rootView.findViewById(id);
      if (pullToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.pullableListView;
      PullableListView pullableListView = rootView.findViewById(id);
      if (pullableListView == null) {
        break missingId;
      }

      id = R.id.toClaimMoreBtn;
      TextView toClaimMoreBtn = rootView.findViewById(id);
      if (toClaimMoreBtn == null) {
        break missingId;
      }

      return new PocketPartnercouponListActivityBinding((FrameLayout) rootView, bottomBtnLayout,
          emptyContentView, pullToRefreshLayout, pullableListView, toClaimMoreBtn);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
