/*
 * Binds the bind-request list screen, car_bind_request_list_activity. It exposes a pull-to-refresh
 * layout and a pullable list view, alongside a divider, a status bar view and the title bar's
 * nested binding. inflate passes the new tree to bind, which checks each required id and throws,
 * naming the first missing one. The root is stored twice: the private rootView_ backs getRoot, and
 * the public rootView field refers to the same RelativeLayout.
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
import com.vallaren.cloud.view.compat.StatusBarView;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;

public final class CarBindRequestListActivityBinding implements ViewBinding {
  /**
   * Backs getRoot. The trailing underscore keeps it distinct from the public rootView field.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final View line1;

  @NonNull
  public final PullableListView listview;

  @NonNull
  public final PullToRefreshLayout pullRefreshLayout;

  /**
   * Same object as rootView_, because bind casts the root itself instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final BaseTitlebarNewBinding title;

  private CarBindRequestListActivityBinding(@NonNull RelativeLayout rootView_, @NonNull View line1,
      @NonNull PullableListView listview, @NonNull PullToRefreshLayout pullRefreshLayout,
      @NonNull RelativeLayout rootView, @NonNull StatusBarView statusBarView,
      @NonNull BaseTitlebarNewBinding title) {
    this.rootView_ = rootView_;
    this.line1 = line1;
    this.listview = listview;
    this.pullRefreshLayout = pullRefreshLayout;
    this.rootView = rootView;
    this.statusBarView = statusBarView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static CarBindRequestListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBindRequestListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params; the attach step below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.car_bind_request_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarBindRequestListActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before it is searched, so a miss on, say, pullRefreshLayout makes the
    // error name a resource ending in id/pullRefreshLayout.
    missingId: {
      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.listview;
      // The view at listview must be a PullableListView, or findViewById's typed return throws
      // ClassCastException.
      PullableListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.pullRefreshLayout;
      PullToRefreshLayout pullRefreshLayout = rootView.findViewById(id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      // Taken from the root directly rather than through findViewById, so it never triggers the
      // missing-id path. It equals the first constructor argument.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.statusBarView;
      StatusBarView statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_title = BaseTitlebarNewBinding.bind(title);

      // Passes the root twice, as rootView_ and as rootView, both casts of the same object.
      return new CarBindRequestListActivityBinding((RelativeLayout) rootView, line1, listview,
          pullRefreshLayout, rootLayout, statusBarView, binding_title);
    }
    // Only a break from the block above reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
