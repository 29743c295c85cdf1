/*
 * Wraps a layout whose root view is itself a DashboardInitAnimView and which has no bound child
 * fields. inflate creates that view and can optionally add it to a parent. bind only rejects null
 * and casts the view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.dashboard.init.DashboardInitAnimView;

public final class DashboardInitAnimViewBinding implements ViewBinding {
  @NonNull
  private final DashboardInitAnimView rootView;

  private DashboardInitAnimViewBinding(@NonNull DashboardInitAnimView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DashboardInitAnimView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardInitAnimViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardInitAnimViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching still lets parent supply the layout params. Attaching
    // happens through addView instead, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.dashboard_init_anim_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardInitAnimViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException if the view passed in is not a DashboardInitAnimView.
    return new DashboardInitAnimViewBinding((DashboardInitAnimView) rootView);
  }
}
