/*
 * Binds the battery_details_top_info_layout layout: six TextViews under a LinearLayout root, with
 * ids for a value, a unit and a label for electricity and for estimated mileage. inflate builds
 * the tree and hands it to bind, which resolves the six ids in order. The binding is built only
 * when all six are present; otherwise bind throws a NullPointerException naming the first one
 * missing.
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

/**
 * Holds the views of R.layout.battery_details_top_info_layout. Every field is non-null once bind succeeds.
 */
public final class BatteryDetailsTopInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView electricityTv;

  @NonNull
  public final TextView electricityUnitTv;

  @NonNull
  public final TextView electricityLabelTv;

  @NonNull
  public final TextView estMileageTv;

  @NonNull
  public final TextView mileageUnitTv;

  @NonNull
  public final TextView mileageLabelTv;

  /**
   * Private, so every instance comes from bind, which has checked all six views before calling it.
   */
  private BatteryDetailsTopInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView electricityTv, @NonNull TextView electricityUnitTv,
      @NonNull TextView electricityLabelTv, @NonNull TextView estMileageTv,
      @NonNull TextView mileageUnitTv, @NonNull TextView mileageLabelTv) {
    this.rootView = rootView;
    this.electricityTv = electricityTv;
    this.electricityUnitTv = electricityUnitTv;
    this.electricityLabelTv = electricityLabelTv;
    this.estMileageTv = estMileageTv;
    this.mileageUnitTv = mileageUnitTv;
    this.mileageLabelTv = mileageLabelTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryDetailsTopInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryDetailsTopInfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so this returns the layout's own root; parent only supplies layout
    // params, and the manual addView needs a non-null parent when attaching.
    View root = inflater.inflate(R.layout.battery_details_top_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryDetailsTopInfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so on a break id still names the failed lookup. With
    // estMileageTv absent, the first three lookups succeed, the fourth breaks, and the remaining
    // two are never tried.
    missingId: {
      id = R.id.electricityTv;
      TextView electricityTv = ViewBindings.findChildViewById(rootView, id);
      if (electricityTv == null) {
        break missingId;
      }

      id = R.id.electricityUnitTv;
      TextView electricityUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (electricityUnitTv == null) {
        break missingId;
      }

      id = R.id.electricityLabelTv;
      TextView electricityLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (electricityLabelTv == null) {
        break missingId;
      }

      id = R.id.estMileageTv;
      TextView estMileageTv = ViewBindings.findChildViewById(rootView, id);
      if (estMileageTv == null) {
        break missingId;
      }

      id = R.id.mileageUnitTv;
      TextView mileageUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (mileageUnitTv == null) {
        break missingId;
      }

      id = R.id.mileageLabelTv;
      TextView mileageLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (mileageLabelTv == null) {
        break missingId;
      }

      // The cast needs the layout's outermost element to be a LinearLayout, matching getRoot's
      // return type.
      return new BatteryDetailsTopInfoLayoutBinding((LinearLayout) rootView, electricityTv,
          electricityUnitTv, electricityLabelTv, estMileageTv, mileageUnitTv, mileageLabelTv);
    }
    // getResourceName renders the id as package:id/name, so the message ends in, for example,
    // id/estMileageTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
