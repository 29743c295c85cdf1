/*
 * Binds the views of the bbs_circle_choose_activity layout: a LinearLayout root containing a
 * PullRefreshLayout and a RecyclerView. inflate builds the root unattached, adds it to the parent
 * only when attachToParent is true, and hands it to bind. bind finds the two views by the ids
 * freshLayout and loadMoreRcv. It throws a NullPointerException naming the first id it cannot
 * find.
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

public final class BbsCircleChooseActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through the id freshLayout, not refreshLayout.
   */
  @NonNull
  public final PullRefreshLayout refreshLayout;

  /**
   * Found through the id loadMoreRcv.
   */
  @NonNull
  public final RecyclerView loadMoreRecycler;

  private BbsCircleChooseActivityBinding(@NonNull LinearLayout rootView,
      @NonNull PullRefreshLayout freshLayout, @NonNull RecyclerView loadMoreRcv) {
    this.rootView = rootView;
    this.refreshLayout = freshLayout;
    this.loadMoreRecycler = loadMoreRcv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleChooseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCircleChooseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but the view is attached only by the
    // addView below.
    View root = inflater.inflate(R.layout.bbs_circle_choose_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCircleChooseActivityBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.freshLayout;
      PullRefreshLayout freshLayout = ViewBindings.findChildViewById(rootView, id);
      if (freshLayout == null) {
        break missingId;
      }

      id = R.id.loadMoreRcv;
      RecyclerView loadMoreRcv = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreRcv == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout; otherwise this cast throws a
      // ClassCastException.
      return new BbsCircleChooseActivityBinding((LinearLayout) rootView, freshLayout, loadMoreRcv);
    }
    // Either freshLayout or loadMoreRcv, whichever lookup failed, resolved to its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
