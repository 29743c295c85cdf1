/*
 * Binds a RelativeLayout screen made of a shared title bar, a divider, and a PullableListView
 * inside a PullToRefreshLayout. bind resolves the plain children by ID and reuses the root as
 * rootRelativeLayout. It then hands the view with ID title to BaseTitlebarNewBinding.bind, so the
 * title bar is bound through that class.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;

public final class CarBindBlackListActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final View line1;

  @NonNull
  public final PullableListView listview;

  @NonNull
  public final PullToRefreshLayout pullRefreshLayout;

  /**
   * The same object that getRoot returns; bind assigns the root to it without a lookup.
   */
  @NonNull
  public final RelativeLayout rootRelativeLayout;

  /**
   * A nested binding built from the view with ID title, not the title view itself.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBar;

  private CarBindBlackListActivityBinding(@NonNull RelativeLayout rootView, @NonNull View line1,
      @NonNull PullableListView listview, @NonNull PullToRefreshLayout pullRefreshLayout,
      @NonNull RelativeLayout rootRelativeLayout, @NonNull BaseTitlebarNewBinding titleBar) {
    this.rootLayout = rootView;
    this.line1 = line1;
    this.listview = listview;
    this.pullRefreshLayout = pullRefreshLayout;
    this.rootRelativeLayout = rootRelativeLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CarBindBlackListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBindBlackListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_bind_black_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarBindBlackListActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.listview;
      PullableListView listview = (PullableListView) rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.pullRefreshLayout;
      PullToRefreshLayout pullRefreshLayout = (PullToRefreshLayout) rootView.findViewById(id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself fills this field. A root that is not a
      // RelativeLayout throws ClassCastException here, before the title lookup.
      RelativeLayout rootRelativeLayout = (RelativeLayout) rootView;

      // The ID is title although the field is titleBar, so the layout must give this view the ID
      // title.
      id = R.id.title;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs only after the title view is found, and any checks inside BaseTitlebarNewBinding.bind
      // apply to that subtree.
      BaseTitlebarNewBinding binding_titleBar = BaseTitlebarNewBinding.bind(titleBar);

      return new CarBindBlackListActivityBinding((RelativeLayout) rootView, line1, listview,
          pullRefreshLayout, rootRelativeLayout, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
