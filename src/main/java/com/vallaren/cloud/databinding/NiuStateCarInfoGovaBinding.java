/*
 * Binds the two text views of the niu_state_car_info_gova layout, found by id under a LinearLayout
 * root, to final fields. inflate builds the view tree and calls bind. bind looks up
 * govaBatterySpecTv and then govaCarNameTv and throws on the first one missing; only after both
 * are found does it cast the root and build the binding.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class NiuStateCarInfoGovaBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView batterySpecTextView;

  @NonNull
  public final TextView carNameTextView;

  private NiuStateCarInfoGovaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batterySpecTextView, @NonNull TextView carNameTextView) {
    this.rootLayout = rootView;
    this.batterySpecTextView = batterySpecTextView;
    this.carNameTextView = carNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static NiuStateCarInfoGovaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiuStateCarInfoGovaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.niu_state_car_info_gova, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiuStateCarInfoGovaBinding bind(@NonNull View rootView) {
    // After a break, id names the lookup that failed, which the message below reports.
    int id;
    missingId: {
      id = R.id.govaBatterySpecTv;
      TextView batterySpecTextView = rootView.findViewById(id);
      if (batterySpecTextView == null) {
        break missingId;
      }

      id = R.id.govaCarNameTv;
      TextView carNameTextView = rootView.findViewById(id);
      if (carNameTextView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups pass.
      return new NiuStateCarInfoGovaBinding((LinearLayout) rootView, batterySpecTextView,
          carNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
