/*
 * Binds a list screen whose FrameLayout root holds an empty-state container, a swipe refresh
 * layout and a RecyclerView. bind resolves all three and throws on the first one that is absent.
 * Inflation creates the root unattached, adds it to the parent only when asked, and binds the
 * created root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.view.refresh.SwipeRefreshLayout;

public final class PocketCardListActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerList;

  private PocketCardListActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout emptyContainer, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerList) {
    this.rootView = rootView;
    this.emptyContainer = emptyContainer;
    this.refreshLayout = refreshLayout;
    this.recyclerList = recyclerList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PocketCardListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attachment; the caller places the returned
    // root.
    return PocketCardListActivityBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static PocketCardListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pocket_card_list_activity, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return PocketCardListActivityBinding.bind(root);
  }

  @NonNull
  public static PocketCardListActivityBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in the order emptyContentView, freshLayout, recyclerView. If freshLayout
    // is missing, for example, id stays at R.id.freshLayout and the exception below names it.
    missingId: {
      id = R.id.emptyContentView;
      FrameLayout emptyContainer = rootView.findViewById(id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.freshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerList = rootView.findViewById(id);
      if (recyclerList == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new PocketCardListActivityBinding((FrameLayout) rootView, emptyContainer, refreshLayout,
          recyclerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
