/*
 * Binds the zone_ride_blog_list_fragment layout, whose root is itself a SwipeRefreshLayout holding
 * a RecyclerView. bind casts the root, looks up recyclerView by ID, and throws a
 * NullPointerException naming it if absent; both inflate methods end in that call.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.view.refresh.SwipeRefreshLayout;

public final class ZoneRideBlogListFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Not found by ID: it is the root itself, so freshLayout and getRoot return the same object.
   */
  @NonNull
  public final SwipeRefreshLayout freshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ZoneRideBlogListFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout freshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.freshLayout = freshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneRideBlogListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneRideBlogListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root is returned as is; attachToParent true then adds it
    // to parent, which must be non-null.
    View root = inflater.inflate(R.layout.zone_ride_blog_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneRideBlogListFragmentBinding bind(@NonNull View rootView) {
    // Breaks out when the required view is missing; its ID goes into the exception.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not this SwipeRefreshLayout class throws
      // ClassCastException before recyclerView is searched.
      SwipeRefreshLayout freshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ZoneRideBlogListFragmentBinding((SwipeRefreshLayout) rootView, freshLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
