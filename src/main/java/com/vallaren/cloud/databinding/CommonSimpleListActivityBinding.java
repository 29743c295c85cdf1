/*
 * Binds the common_simple_list_activity layout. inflate builds the tree, and bind finds a
 * PullableListView, a PullToRefreshLayout and a FrameLayout content view by id. The private
 * constructor stores these with the LinearLayout root. A missing child ends bind with an exception
 * naming it, so a finished binding never holds a null view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;
import com.vallaren.manager.R;

/**
 * The layout comes from com.vallaren.cloud.R, while every view id comes from the imported
 * com.vallaren.manager.R.
 */
public final class CommonSimpleListActivityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the three public fields are views that bind found under it.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final PullableListView integralListView;

  @NonNull
  public final PullToRefreshLayout pullRefreshLayout;

  @NonNull
  public final FrameLayout rootContentView;

  private CommonSimpleListActivityBinding(@NonNull LinearLayout root,
      @NonNull PullableListView integralListView,
      @NonNull PullToRefreshLayout pullRefreshLayout, @NonNull FrameLayout rootContentView) {
    this.root = root;
    this.integralListView = integralListView;
    this.pullRefreshLayout = pullRefreshLayout;
    this.rootContentView = rootContentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonSimpleListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSimpleListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout id is qualified. The view ids below resolve through com.vallaren.manager.R, so
    // both resource classes must agree with this layout.
    View root = inflater.inflate(com.vallaren.cloud.R.layout.common_simple_list_activity, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it. The
    // inflate call above used attach false, so it returns the layout root rather than parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSimpleListActivityBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the resource that was not found.
    int id;
    // Lookups run in field order and stop at the first null, leaving id set to that view's
    // resource. For example, if only rootContentView is absent, the first two lookups succeed and
    // the exception names rootContentView.
    missingId: {
      id = R.id.integralListView;
      PullableListView integralListView = rootView.findViewById(id);
      if (integralListView == null) {
        break missingId;
      }

      id = R.id.pullRefreshLayout;
      PullToRefreshLayout pullRefreshLayout = rootView.findViewById(id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      id = R.id.rootContentView;
      FrameLayout rootContentView = rootView.findViewById(id);
      if (rootContentView == null) {
        break missingId;
      }

      // Casting rootView requires the layout root to be a LinearLayout.
      return new CommonSimpleListActivityBinding((LinearLayout) rootView, integralListView,
          pullRefreshLayout, rootContentView);
    }
    // Resolves the integer id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
