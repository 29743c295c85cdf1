/*
 * Inflates or wraps the niucare_maintain_list_activity view tree and exposes its root LinearLayout
 * plus three child views as fields. Both inflate overloads end in bind, and bind is the only
 * caller of the private constructor, so every instance comes from a lookup that found all three
 * children. bind searches for the children in a fixed order and stops at the first one it cannot
 * find, reporting that id in a NullPointerException; if the root is not a LinearLayout, bind fails
 * at the cast instead.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;

/**
 * Holds the views of R.layout.niucare_maintain_list_activity. Every field is non-null once bind succeeds.
 */
public final class NiucareMaintainListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final PullToRefreshLayout pullToRefreshLayout;

  @NonNull
  public final PullableListView maintainListView;

  private NiucareMaintainListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull PullToRefreshLayout pullToRefreshLayout,
      @NonNull PullableListView maintainListView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.pullToRefreshLayout = pullToRefreshLayout;
    this.maintainListView = maintainListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiucareMaintainListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareMaintainListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attachToRoot
    // stays false and the root is added by hand below, so calling with attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.niucare_maintain_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiucareMaintainListActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id of the first missing
    // view; for example, if contentLayout is found but pullToRefreshLayout is not, the exception
    // names pullToRefreshLayout and maintainListView is never searched.
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.pullToRefreshLayout;
      PullToRefreshLayout pullToRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.maintainListView;
      PullableListView maintainListView = ViewBindings.findChildViewById(rootView, id);
      if (maintainListView == null) {
        break missingId;
      }

      return new NiucareMaintainListActivityBinding((LinearLayout) rootView, contentLayout,
          pullToRefreshLayout, maintainListView);
    }
    // getResourceName turns the int id into the readable package:id/entry form used in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
