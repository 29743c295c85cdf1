/*
 * Binds the bbs_topic_list_fragment layout, which holds two RecyclerViews and two
 * PullRefreshLayouts, each under its own id. inflate builds the tree and calls bind. bind finds
 * rv, swipeRecyclerView, recyclerView and refreshLayout in that order, throws a
 * NullPointerException for the first one that is missing, and otherwise casts the root to
 * LinearLayout and constructs the binding.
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

/**
 * Holds the views of R.layout.bbs_topic_list_fragment. Every field is non-null once bind succeeds.
 */
public final class BbsTopicListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved by R.id.rv, separately from recyclerView, so code using this binding has to choose
   * which list it means.
   */
  @NonNull
  public final RecyclerView rv;

  /**
   * A PullRefreshLayout found by the swipeRecyclerView id, separate from refreshLayout below.
   */
  @NonNull
  public final PullRefreshLayout swipeRecyclerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  private BbsTopicListFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rv,
      @NonNull PullRefreshLayout swipeRecyclerView, @NonNull RecyclerView recyclerView,
      @NonNull PullRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.rv = rv;
    this.swipeRecyclerView = swipeRecyclerView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsTopicListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsTopicListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes layout params here; attaching is done, if at all, by the addView
    // below.
    View root = inflater.inflate(R.layout.bbs_topic_list_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsTopicListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that, after a break, the message names the view that is
    // absent. Example: if rv and swipeRecyclerView exist but recyclerView does not, the exception
    // names recyclerView.
    missingId: {
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.swipeRecyclerView;
      PullRefreshLayout swipeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (swipeRecyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      PullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new BbsTopicListFragmentBinding((LinearLayout) rootView, rv, swipeRecyclerView,
          recyclerView, refreshLayout);
    }
    // Converts the numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
