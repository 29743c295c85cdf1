/*
 * Binds the charging battery-details layout to typed view references. The two inflate overloads
 * turn the layout resource into a view tree and pass its root to bind. bind looks up each required
 * child by id in a fixed order and hands them all to the private constructor, which only stores
 * them, so bind is the one way to obtain an instance. The fields are final and set once, so a
 * binding keeps pointing at the same views, and getRoot returns the root it was bound to.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.battery.view.BatteryChargingBtn;
import com.vallaren.cloud.modules.battery.view.BatteryChargingPowerChart;
import com.vallaren.cloud.modules.riding.view.RidingDataTextView;

/**
 * 充电时的电池详情
 */
public final class BatteryDetailsChargingLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the very view given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout batteryTemperaturePart;

  @NonNull
  public final TextView batteryTemperatureTv;

  @NonNull
  public final RidingDataTextView batteryTemperatureValue;

  @NonNull
  public final BatteryChargingBtn chargingAlarmBtn;

  /**
   * A ConstraintLayout Group: ConstraintLayout applies the visibility set on it to each view the
   * group references in the layout, not just to the group.
   */
  @NonNull
  public final Group chargingChartGroup;

  @NonNull
  public final BatteryChargingPowerChart chargingPowerChart;

  @NonNull
  public final LinearLayout chargingPowerPart;

  @NonNull
  public final TextView chargingPowerTv;

  @NonNull
  public final RidingDataTextView chargingPowerValue;

  @NonNull
  public final TextView chargingRemainingTime;

  @NonNull
  public final LinearLayout chargingSpeedPart;

  @NonNull
  public final TextView chargingSpeedTv;

  @NonNull
  public final RidingDataTextView chargingSpeedValue;

  @NonNull
  public final BatteryChargingBtn chargingSwitchBtn;

  @NonNull
  public final TextView chargingTitle;

  @NonNull
  public final TextView legendElectricTv;

  @NonNull
  public final TextView legendPowerTv;

  @NonNull
  public final TextView legendTemperatureTv;

  /**
   * Receives views that bind has already checked for null. Eight parameters are TextViews, so
   * swapping two of them in the call from bind would still compile but would bind the wrong views;
   * the argument order there must match this list.
   */
  private BatteryDetailsChargingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout batteryTemperaturePart, @NonNull TextView batteryTemperatureTv,
      @NonNull RidingDataTextView batteryTemperatureValue,
      @NonNull BatteryChargingBtn chargingAlarmBtn, @NonNull Group chargingChartGroup,
      @NonNull BatteryChargingPowerChart chargingPowerChart,
      @NonNull LinearLayout chargingPowerPart, @NonNull TextView chargingPowerTv,
      @NonNull RidingDataTextView chargingPowerValue, @NonNull TextView chargingRemainingTime,
      @NonNull LinearLayout chargingSpeedPart, @NonNull TextView chargingSpeedTv,
      @NonNull RidingDataTextView chargingSpeedValue,
      @NonNull BatteryChargingBtn chargingSwitchBtn, @NonNull TextView chargingTitle,
      @NonNull TextView legendElectricTv, @NonNull TextView legendPowerTv,
      @NonNull TextView legendTemperatureTv) {
    this.rootView = rootView;
    this.batteryTemperaturePart = batteryTemperaturePart;
    this.batteryTemperatureTv = batteryTemperatureTv;
    this.batteryTemperatureValue = batteryTemperatureValue;
    this.chargingAlarmBtn = chargingAlarmBtn;
    this.chargingChartGroup = chargingChartGroup;
    this.chargingPowerChart = chargingPowerChart;
    this.chargingPowerPart = chargingPowerPart;
    this.chargingPowerTv = chargingPowerTv;
    this.chargingPowerValue = chargingPowerValue;
    this.chargingRemainingTime = chargingRemainingTime;
    this.chargingSpeedPart = chargingSpeedPart;
    this.chargingSpeedTv = chargingSpeedTv;
    this.chargingSpeedValue = chargingSpeedValue;
    this.chargingSwitchBtn = chargingSwitchBtn;
    this.chargingTitle = chargingTitle;
    this.legendElectricTv = legendElectricTv;
    this.legendPowerTv = legendPowerTv;
    this.legendTemperatureTv = legendTemperatureTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is not attached; the
   * caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static BatteryDetailsChargingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryDetailsChargingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent then only supplies layout
    // params, and the returned view is the inflated root itself, which bind needs to cast.
    View root = inflater.inflate(R.layout.battery_details_charging_layout, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true, parent must be non-null
    // or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, but the cast happens only after all eighteen lookups
   * succeed, so a missing id is reported before a wrong root type.
   */
  @NonNull
  public static BatteryDetailsChargingLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // id is reassigned before every lookup, so after a break it holds the id that failed. For
    // example, if the first five views are found but chargingPowerChart is not, id equals
    // R.id.chargingPowerChart when control reaches the throw.
    missingId: {
      id = R.id.batteryTemperaturePart;
      // findChildViewById searches below rootView and returns null when no view has the id; the
      // return type is taken from the local variable, so a view of another class under this id
      // fails here with ClassCastException, not through the null check.
      LinearLayout batteryTemperaturePart = ViewBindings.findChildViewById(rootView, id);
      if (batteryTemperaturePart == null) {
        break missingId;
      }

      id = R.id.batteryTemperatureTv;
      TextView batteryTemperatureTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryTemperatureTv == null) {
        break missingId;
      }

      id = R.id.batteryTemperatureValue;
      RidingDataTextView batteryTemperatureValue = ViewBindings.findChildViewById(rootView, id);
      if (batteryTemperatureValue == null) {
        break missingId;
      }

      id = R.id.chargingAlarmBtn;
      BatteryChargingBtn chargingAlarmBtn = ViewBindings.findChildViewById(rootView, id);
      if (chargingAlarmBtn == null) {
        break missingId;
      }

      id = R.id.chargingChartGroup;
      Group chargingChartGroup = ViewBindings.findChildViewById(rootView, id);
      if (chargingChartGroup == null) {
        break missingId;
      }

      id = R.id.chargingPowerChart;
      BatteryChargingPowerChart chargingPowerChart = ViewBindings.findChildViewById(rootView, id);
      if (chargingPowerChart == null) {
        break missingId;
      }

      id = R.id.chargingPowerPart;
      LinearLayout chargingPowerPart = ViewBindings.findChildViewById(rootView, id);
      if (chargingPowerPart == null) {
        break missingId;
      }

      id = R.id.chargingPowerTv;
      TextView chargingPowerTv = ViewBindings.findChildViewById(rootView, id);
      if (chargingPowerTv == null) {
        break missingId;
      }

      id = R.id.chargingPowerValue;
      RidingDataTextView chargingPowerValue = ViewBindings.findChildViewById(rootView, id);
      if (chargingPowerValue == null) {
        break missingId;
      }

      id = R.id.chargingRemainingTime;
      TextView chargingRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (chargingRemainingTime == null) {
        break missingId;
      }

      id = R.id.chargingSpeedPart;
      LinearLayout chargingSpeedPart = ViewBindings.findChildViewById(rootView, id);
      if (chargingSpeedPart == null) {
        break missingId;
      }

      id = R.id.chargingSpeedTv;
      TextView chargingSpeedTv = ViewBindings.findChildViewById(rootView, id);
      if (chargingSpeedTv == null) {
        break missingId;
      }

      id = R.id.chargingSpeedValue;
      RidingDataTextView chargingSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (chargingSpeedValue == null) {
        break missingId;
      }

      id = R.id.chargingSwitchBtn;
      BatteryChargingBtn chargingSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (chargingSwitchBtn == null) {
        break missingId;
      }

      id = R.id.chargingTitle;
      TextView chargingTitle = ViewBindings.findChildViewById(rootView, id);
      if (chargingTitle == null) {
        break missingId;
      }

      id = R.id.legendElectricTv;
      TextView legendElectricTv = ViewBindings.findChildViewById(rootView, id);
      if (legendElectricTv == null) {
        break missingId;
      }

      id = R.id.legendPowerTv;
      TextView legendPowerTv = ViewBindings.findChildViewById(rootView, id);
      if (legendPowerTv == null) {
        break missingId;
      }

      id = R.id.legendTemperatureTv;
      TextView legendTemperatureTv = ViewBindings.findChildViewById(rootView, id);
      if (legendTemperatureTv == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null.
      return new BatteryDetailsChargingLayoutBinding((ConstraintLayout) rootView,
          batteryTemperaturePart, batteryTemperatureTv, batteryTemperatureValue, chargingAlarmBtn,
          chargingChartGroup, chargingPowerChart, chargingPowerPart, chargingPowerTv,
          chargingPowerValue, chargingRemainingTime, chargingSpeedPart, chargingSpeedTv,
          chargingSpeedValue, chargingSwitchBtn, chargingTitle, legendElectricTv, legendPowerTv,
          legendTemperatureTv);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // This NullPointerException reports a layout that lacks a required id, not a null argument; it
    // surfaces at bind time rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
