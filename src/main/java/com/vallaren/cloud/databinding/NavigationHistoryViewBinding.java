/*
 * Binds the navigation_history_view layout, a ConstraintLayout that holds a plain View and a
 * TextView. inflate creates the tree and passes its root to bind. bind resolves both children by
 * ID and throws if either is absent, naming the first one it did not find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class NavigationHistoryViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dashboardNaviHistoryLine;

  @NonNull
  public final TextView dashboardNaviHistoryText;

  private NavigationHistoryViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dashboardNaviHistoryLine, @NonNull TextView dashboardNaviHistoryText) {
    this.rootView = rootView;
    this.dashboardNaviHistoryLine = dashboardNaviHistoryLine;
    this.dashboardNaviHistoryText = dashboardNaviHistoryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root. A given parent only
    // lends its layout params here.
    View root = inflater.inflate(R.layout.navigation_history_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationHistoryViewBinding bind(@NonNull View rootView) {
    int id;
    // If dashboard_navi_history_line is missing, the break happens with id still on that ID, and
    // the text view is not looked up at all.
    missingId: {
      id = R.id.dashboard_navi_history_line;
      View dashboardNaviHistoryLine = rootView.findViewById(id);
      if (dashboardNaviHistoryLine == null) {
        break missingId;
      }

      id = R.id.dashboard_navi_history_text;
      TextView dashboardNaviHistoryText = rootView.findViewById(id);
      if (dashboardNaviHistoryText == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root given to bind is a ConstraintLayout.
      return new NavigationHistoryViewBinding((ConstraintLayout) rootView,
          dashboardNaviHistoryLine, dashboardNaviHistoryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
