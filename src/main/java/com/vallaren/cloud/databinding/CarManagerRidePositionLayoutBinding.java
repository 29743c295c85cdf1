/*
 * Wraps the car_manager_ride_position_layout view tree, a LinearLayout holding two text views and
 * a SwitchButton, so code reads those three fields instead of searching the tree. Both inflate
 * overloads end in bind, which checks each child in field order and throws at the first absent
 * one.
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
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.SwitchButton;

public final class CarManagerRidePositionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ridePositionDesc;

  @NonNull
  public final TextView ridePositionMenuStatusTxt;

  @NonNull
  public final SwitchButton ridePositionMenuSwitchBtn;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private CarManagerRidePositionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ridePositionDesc, @NonNull TextView ridePositionMenuStatusTxt,
      @NonNull SwitchButton ridePositionMenuSwitchBtn) {
    this.rootView = rootView;
    this.ridePositionDesc = ridePositionDesc;
    this.ridePositionMenuStatusTxt = ridePositionMenuStatusTxt;
    this.ridePositionMenuSwitchBtn = ridePositionMenuSwitchBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarManagerRidePositionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarManagerRidePositionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root. With attachToParent
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.car_manager_ride_position_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarManagerRidePositionLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.ridePositionDesc;
      // findChildViewById searches the descendants of rootView. A view of another class under this
      // id throws ClassCastException on assignment rather than the missing-view error.
      TextView ridePositionDesc = ViewBindings.findChildViewById(rootView, id);
      if (ridePositionDesc == null) {
        break missingId;
      }

      id = R.id.ridePositionMenuStatusTxt;
      TextView ridePositionMenuStatusTxt = ViewBindings.findChildViewById(rootView, id);
      if (ridePositionMenuStatusTxt == null) {
        break missingId;
      }

      id = R.id.ridePositionMenuSwitchBtn;
      SwitchButton ridePositionMenuSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (ridePositionMenuSwitchBtn == null) {
        break missingId;
      }

      // The unchecked cast of the root to LinearLayout comes only after all three children are
      // found, so a root of another type surfaces as ClassCastException.
      return new CarManagerRidePositionLayoutBinding((LinearLayout) rootView, ridePositionDesc,
          ridePositionMenuStatusTxt, ridePositionMenuSwitchBtn);
    }
    // id holds the failing id. For example, a layout without the switch leaves
    // R.id.ridePositionMenuSwitchBtn here, which is resolved to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
