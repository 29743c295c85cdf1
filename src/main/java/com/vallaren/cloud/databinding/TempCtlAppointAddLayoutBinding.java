/*
 * Binds a layout whose only exposed view is its LinearLayout root, available both from getRoot and
 * as appointAddLayout. No child lookups take place, so bind only checks for null and casts.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class TempCtlAppointAddLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; no id lookup backs it.
   */
  @NonNull
  public final LinearLayout appointAddLayout;

  private TempCtlAppointAddLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appointAddLayout) {
    this.rootView = rootView;
    this.appointAddLayout = appointAddLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TempCtlAppointAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TempCtlAppointAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so root is the layout's own view; a true flag requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.temp_ctl_appoint_add_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TempCtlAppointAddLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only guard: casting null would not throw, so without it a
    // null argument would slip through into the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the layout root is not a LinearLayout.
    LinearLayout appointAddLayout = (LinearLayout) rootView;

    return new TempCtlAppointAddLayoutBinding((LinearLayout) rootView, appointAddLayout);
  }
}
