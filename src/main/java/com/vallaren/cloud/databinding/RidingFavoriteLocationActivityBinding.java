/*
 * Binds the favorite-location screen, whose list sits inside a pull-to-refresh container within a
 * content layout. inflate passes the root to bind. bind finds the content layout, the refresh
 * container and the list in that order, and throws a NullPointerException naming the first id that
 * is missing. Each lookup starts from the root, so the list is found wherever it is nested, as
 * long as it lies under one of the root's children.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.riding_favorite_location_activity. Every field is non-null once bind succeeds.
 */
public final class RidingFavoriteLocationActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * App pull-to-refresh container. Refresh handling is set up by whoever holds the binding, not
   * here.
   */
  @NonNull
  public final PullToRefreshLayout refreshLayout;

  /**
   * App list view type. Its adapter and listeners are left to the caller.
   */
  @NonNull
  public final PullableListView listView;

  private RidingFavoriteLocationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull PullToRefreshLayout refreshLayout,
      @NonNull PullableListView listView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.refreshLayout = refreshLayout;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidingFavoriteLocationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidingFavoriteLocationActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The flag alone decides attachment. A true flag requires parent to be non-null.
    View root = inflater.inflate(R.layout.riding_favorite_location_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidingFavoriteLocationActivityBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id is the id of the lookup that returned null, which the error path turns
    // into a resource name.
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // The lookup's generic type is inferred from this assignment, so a view of another class
      // under this id raises ClassCastException here.
      PullToRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.listView;
      // Searched from the root, not from refreshLayout, so this lookup does not depend on how
      // deeply the list is nested inside the refresh container.
      PullableListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Only reached when all three lookups succeed. The root cast to LinearLayout is the last
      // step that can fail.
      return new RidingFavoriteLocationActivityBinding((LinearLayout) rootView, contentLayout,
          refreshLayout, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
