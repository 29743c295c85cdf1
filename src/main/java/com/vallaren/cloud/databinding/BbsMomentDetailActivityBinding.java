/*
 * Inflates R.layout.bbs_moment_detail_activity and resolves four views from it: a recycler list, a
 * NiuTitleBar, an ArticleDetailBottomView and a pull-to-refresh container. Callers use the
 * one-argument inflate for a detached tree, the three-argument form to choose a parent, or bind on
 * a tree they already inflated, and all three end in the same lookup sequence. A successful bind
 * means every field is set, so code using the binding needs no null checks.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.view.smart_refresh.PullRefreshLayout;
import com.vallaren.cloud.modules.community.view.ArticleDetailBottomView;
import com.view.NiuTitleBar;

/**
 * Holds the views of R.layout.bbs_moment_detail_activity. Every field is non-null once bind succeeds.
 */
public final class BbsMomentDetailActivityBinding implements ViewBinding {
  /**
   * Narrowed to LinearLayout by the cast in bind, which lets getRoot return that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final NiuTitleBar titleBar;

  @NonNull
  public final ArticleDetailBottomView bottomView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  private BbsMomentDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvList, @NonNull NiuTitleBar titleBar,
      @NonNull ArticleDetailBottomView bottomView, @NonNull PullRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.titleBar = titleBar;
    this.bottomView = bottomView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsMomentDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and attach false; the caller must add the returned root to a
    // window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsMomentDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false at inflation, so adding to parent is controlled solely by
    // attachToParent below.
    View root = inflater.inflate(R.layout.bbs_moment_detail_activity, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsMomentDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // Runs four lookups in the order rv_list, titleBar, bottom_view, refreshLayout; e.g. a layout
    // lacking both bottom_view and refreshLayout reports only R.id.bottom_view, since the break
    // happens before refreshLayout is searched.
    missingId: {
      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.titleBar;
      NiuTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      ArticleDetailBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      PullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the cast fails with
      // ClassCastException if the root is not a LinearLayout.
      return new BbsMomentDetailActivityBinding((LinearLayout) rootView, rvList, titleBar,
          bottomView, refreshLayout);
    }
    // The resource name resolved from id makes the message readable, e.g. naming titleBar rather
    // than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
