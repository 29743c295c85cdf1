/*
 * Wraps the views of the fragment_activity_tab layout so callers get typed references without
 * repeated lookups. The two inflate overloads build the view tree and pass its root to bind. bind
 * finds the pull-to-refresh layout and the list view inside that root and is the only caller of
 * the private constructor. The result is an object whose public fields hold those views, with
 * getRoot returning the top FrameLayout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;

public final class FragmentActivityTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PullableListView listviewContentView;

  @NonNull
  public final PullToRefreshLayout listviewRefreshView;

  /**
   * This is the same object as rootView, exposed under the layout's root id. bind casts the root
   * itself rather than searching for it, so this field can never be missing.
   */
  @NonNull
  public final FrameLayout rootContentView;

  private FragmentActivityTabBinding(@NonNull FrameLayout rootView,
      @NonNull PullableListView listviewContentView,
      @NonNull PullToRefreshLayout listviewRefreshView, @NonNull FrameLayout rootContentView) {
    this.rootView = rootView;
    this.listviewContentView = listviewContentView;
    this.listviewRefreshView = listviewRefreshView;
    this.rootContentView = rootContentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params, while false stops the inflater from attaching the
    // view. With true it would return the parent instead of the new root that bind needs, so
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_activity_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityTabBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error message.
    int id;
    // The lookups run in a fixed order, so if both views are absent, the list view's id is the one
    // reported.
    missingId: {
      id = R.id.listview_content_view;
      PullableListView listviewContentView = (PullableListView) rootView.findViewById(id);
      if (listviewContentView == null) {
        break missingId;
      }

      id = R.id.listview_refresh_view;
      PullToRefreshLayout listviewRefreshView = (PullToRefreshLayout) rootView.findViewById(id);
      if (listviewRefreshView == null) {
        break missingId;
      }

      FrameLayout rootContentView = (FrameLayout) rootView;

      return new FragmentActivityTabBinding((FrameLayout) rootView, listviewContentView,
          listviewRefreshView, rootContentView);
    }
    // getResourceName gives the qualified form, for example
    // com.vallaren.cloud:id/listview_refresh_view when that second lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
