/*
 * Binds the ride_track_list_activity layout: a LinearLayout root, a SwipeRefreshLayout and a
 * RecyclerView. Unlike the lookups for the other two views, contentViewRoot is not searched for;
 * it is the root view itself. bind throws if either looked-up child is absent.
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
import com.view.refresh.SwipeRefreshLayout;

public final class RideTrackListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, so contentViewRoot and getRoot() are interchangeable.
   */
  @NonNull
  public final LinearLayout contentViewRoot;

  @NonNull
  public final SwipeRefreshLayout freshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private RideTrackListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentViewRoot, @NonNull SwipeRefreshLayout freshLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentViewRoot = contentViewRoot;
    this.freshLayout = freshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideTrackListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideTrackListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so root is the layout root; parent, if non-null, only supplies layout
    // params unless attachToParent adds it below.
    View root = inflater.inflate(R.layout.ride_track_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideTrackListActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // No lookup is needed because this is the root. The cast runs before id is set, so a
      // non-LinearLayout root throws ClassCastException before any missing-view check.
      LinearLayout contentViewRoot = (LinearLayout) rootView;

      id = R.id.freshLayout;
      // freshLayout is checked first. If it and recyclerView are both missing, only freshLayout is
      // reported.
      SwipeRefreshLayout freshLayout = ViewBindings.findChildViewById(rootView, id);
      if (freshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView and contentViewRoot are passed as the same view, cast twice.
      return new RideTrackListActivityBinding((LinearLayout) rootView, contentViewRoot,
          freshLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break, so id holds freshLayout or recyclerView and names it in the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
