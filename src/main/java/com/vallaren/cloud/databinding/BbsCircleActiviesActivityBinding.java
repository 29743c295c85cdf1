/*
 * Binds an activity layout rooted in a LinearLayout that holds a pull-to-refresh container, a
 * RecyclerView, a back view and an included bottom section. Both inflate overloads end in bind,
 * which looks up the required children in a fixed order. The included section is not stored as a
 * plain view: bind wraps the found view in its own BbsCircleActivityBottomLayoutBinding, so
 * callers reach its children through the bottomLayout field.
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
 * Holds the views of R.layout.bbs_circle_activies_activity. Every field is non-null once bind succeeds.
 */
public final class BbsCircleActiviesActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of the included bottom section, built from the view found under R.id.bottomLayout.
   */
  @NonNull
  public final BbsCircleActivityBottomLayoutBinding bottomLayout;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final View searchBack;

  @NonNull
  public final RecyclerView recyclerView;

  private BbsCircleActiviesActivityBinding(@NonNull LinearLayout rootView,
      @NonNull BbsCircleActivityBottomLayoutBinding bottomLayout, @NonNull PullRefreshLayout refreshLayout,
      @NonNull View searchBack, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.refreshLayout = refreshLayout;
    this.searchBack = searchBack;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleActiviesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCircleActiviesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind; when attachToParent
    // is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.bbs_circle_activies_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCircleActiviesActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomLayout;
      View bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      // The nested bind runs before refreshLayout, search_back and recyclerView are looked up, so
      // anything it reports comes before those checks.
      BbsCircleActivityBottomLayoutBinding binding_bottomLayout = BbsCircleActivityBottomLayoutBinding.bind(bottomLayout);

      id = R.id.refreshLayout;
      PullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search_back;
      View searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BbsCircleActiviesActivityBinding((LinearLayout) rootView, binding_bottomLayout,
          refreshLayout, searchBack, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
