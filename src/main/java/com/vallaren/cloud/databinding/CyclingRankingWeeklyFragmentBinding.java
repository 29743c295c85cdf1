/*
 * Binds the weekly ranking fragment layout. bind finds four required children under the root and
 * also builds a nested MyRankingItemViewBinding from the included item view. Callers reach the
 * fields through the inflated or bound root, and each field is checked before the private
 * constructor runs. A missing view makes bind throw a NullPointerException naming its id.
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

/**
 * Holds the views of R.layout.cycling_ranking_weekly_fragment. Every field is non-null once bind succeeds.
 */
public final class CyclingRankingWeeklyFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout stateLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds a binding object, not a View, so the inner views of this item are reached through its
   * own fields.
   */
  @NonNull
  public final MyRankingItemViewBinding myRankingItem;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Private, with bind as its only caller. The nested binding is passed in already built.
   */
  private CyclingRankingWeeklyFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout stateLayout, @NonNull RecyclerView recyclerView,
      @NonNull MyRankingItemViewBinding myRankingItem, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.stateLayout = stateLayout;
    this.recyclerView = recyclerView;
    this.myRankingItem = myRankingItem;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CyclingRankingWeeklyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CyclingRankingWeeklyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so bind always receives this layout's root, then adds it to
    // parent only if asked.
    View root = inflater.inflate(R.layout.cycling_ranking_weekly_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CyclingRankingWeeklyFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stateLayout;
      LinearLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.myRankingItem;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View myRankingItem = ViewBindings.findChildViewById(rootView, id);
      if (myRankingItem == null) {
        break missingId;
      }
      // Runs before refreshLayout is searched, so any exception thrown by the nested bind reaches
      // the caller first.
      MyRankingItemViewBinding binding_myRankingItem = MyRankingItemViewBinding.bind(myRankingItem);

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The nested binding, not the raw myRankingItem view, goes into the field.
      return new CyclingRankingWeeklyFragmentBinding((LinearLayout) rootView, stateLayout,
          recyclerView, binding_myRankingItem, refreshLayout);
    }
    // id names the first lookup that returned null, in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
