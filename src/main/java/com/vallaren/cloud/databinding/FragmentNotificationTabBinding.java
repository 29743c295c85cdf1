/*
 * Holds typed references into the fragment_notification_tab layout: a FrameLayout root containing
 * a pull-to-refresh layout and a pullable list view. inflate creates the tree and delegates to
 * bind. bind resolves the two children and builds the instance, and it throws if either child
 * cannot be found. Callers then use the public fields directly, and getRoot returns the view to
 * hand to the fragment or container.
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

public final class FragmentNotificationTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PullableListView listviewContentView;

  @NonNull
  public final PullToRefreshLayout listviewRefreshView;

  /**
   * This refers to the same FrameLayout as rootView. It is taken by casting the root, not by an id
   * search, so bind never fails on it.
   */
  @NonNull
  public final FrameLayout rootContentView;

  private FragmentNotificationTabBinding(@NonNull FrameLayout rootView,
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
  public static FragmentNotificationTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the root's layout params. Attachment happens separately so
    // that inflate returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_notification_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationTabBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error message.
    int id;
    // Each failed lookup leaves id set to the view that was not found. The first absence in this
    // sequence is the one named in the exception.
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

      // Both casts of rootView assume the layout root is a FrameLayout. Passing any other view to
      // bind throws ClassCastException here.
      return new FragmentNotificationTabBinding((FrameLayout) rootView, listviewContentView,
          listviewRefreshView, rootContentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
