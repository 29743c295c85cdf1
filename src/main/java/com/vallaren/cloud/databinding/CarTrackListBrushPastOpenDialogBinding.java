/*
 * Wraps the root of the car_track_list_brush_past_open_dialog layout, which exposes no child
 * views, so binding only checks and casts the root. The inflate overloads create the tree and hand
 * its root to bind.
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

public final class CarTrackListBrushPastOpenDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CarTrackListBrushPastOpenDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarTrackListBrushPastOpenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarTrackListBrushPastOpenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_track_list_brush_past_open_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarTrackListBrushPastOpenDialogBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only guard. A null root throws
    // NullPointerException with message rootView, and a root that is not a LinearLayout fails the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CarTrackListBrushPastOpenDialogBinding((LinearLayout) rootView);
  }
}
