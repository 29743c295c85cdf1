/*
 * Binds the dual-battery details layout, whose root is a DoubleBatteryDetailsLayout, to twenty-six
 * typed view fields; fields suffixed A and B come in pairs of the same type. inflate builds a
 * detached tree, optionally adds it to a parent, and calls bind. bind resolves each child by id in
 * a fixed order, stops at the first missing one and throws with its resource name, and otherwise
 * passes everything to the private constructor. The root appears twice, as the private rootView
 * and the public rootContentView, which hold the same object.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.battery.view.BatteryInfosLayout;
import com.vallaren.cloud.modules.battery.view.DoubleBatteryDetailsLayout;
import com.vallaren.cloud.view.SubTextView;
import com.vallaren.cloud.view.pulltorefresh.horizontal.HorizontalRefreshLayout;

/**
 * 双电池时的电池详情
 */
public final class BatteryDetailsDoubleLayoutBinding implements ViewBinding {
  /**
   * Typed as DoubleBatteryDetailsLayout, so getRoot returns that type and callers can use its own
   * methods without a cast.
   */
  @NonNull
  private final DoubleBatteryDetailsLayout rootView;

  @NonNull
  public final SubTextView batteryChargingA;

  @NonNull
  public final SubTextView batteryChargingB;

  @NonNull
  public final LinearLayout batteryChargingLayoutA;

  @NonNull
  public final LinearLayout batteryChargingLayoutB;

  @NonNull
  public final ImageView batteryDisconnectImgA;

  @NonNull
  public final ImageView batteryDisconnectImgB;

  @NonNull
  public final BatteryInfosLayout batteryInfosLayout;

  @NonNull
  public final TextView batteryLabelA;

  @NonNull
  public final TextView batteryLabelB;

  /**
   * Found under R.id.battery_line_chart; the field name and the id are spelled differently, so
   * renaming one does not rename the other.
   */
  @NonNull
  public final RecyclerView batteryLineChart;

  @NonNull
  public final FrameLayout batteryLineChartParent;

  @NonNull
  public final TextView batteryNumber;

  @NonNull
  public final LinearLayout batteryTabLayout;

  @NonNull
  public final TextView centralBattery;

  @NonNull
  public final FrameLayout centralBatteryLayout;

  @NonNull
  public final TextView centralBatteryTitleTv;

  @NonNull
  public final FrameLayout chargingSettingsLayout;

  @NonNull
  public final TextView chargingSettingsTv;

  /**
   * Typed as plain View, so any class the layout places under this id is accepted, but only View
   * members are reachable without a cast.
   */
  @NonNull
  public final View estimatedMileage;

  @NonNull
  public final FrameLayout estimatedMileageLayout;

  /**
   * Comes from R.id.refreshlayout, whose all-lowercase spelling differs from the field name.
   */
  @NonNull
  public final HorizontalRefreshLayout refreshLayout;

  /**
   * Not a child but the root itself, exposed publicly under a second name.
   */
  @NonNull
  public final DoubleBatteryDetailsLayout rootContentView;

  /**
   * The four txtBattery fields are found by snake_case ids (txt_battery_0, txt_battery_100,
   * txt_battery_50, txt_battery_km), so edits to the layout must keep those exact names.
   */
  @NonNull
  public final TextView txtBattery0;

  @NonNull
  public final TextView txtBattery100;

  @NonNull
  public final TextView txtBattery50;

  @NonNull
  public final TextView txtBatteryKm;

  /**
   * Stores the views that bind found. The list holds ten TextViews and four FrameLayouts, so the
   * argument order in bind must match it exactly; a swap compiles but silently binds the wrong
   * views.
   */
  private BatteryDetailsDoubleLayoutBinding(@NonNull DoubleBatteryDetailsLayout rootView,
      @NonNull SubTextView batteryChargingA, @NonNull SubTextView batteryChargingB,
      @NonNull LinearLayout batteryChargingLayoutA, @NonNull LinearLayout batteryChargingLayoutB,
      @NonNull ImageView batteryDisconnectImgA, @NonNull ImageView batteryDisconnectImgB,
      @NonNull BatteryInfosLayout batteryInfosLayout, @NonNull TextView batteryLabelA,
      @NonNull TextView batteryLabelB, @NonNull RecyclerView batteryLineChart,
      @NonNull FrameLayout batteryLineChartParent, @NonNull TextView batteryNumber,
      @NonNull LinearLayout batteryTabLayout, @NonNull TextView centralBattery,
      @NonNull FrameLayout centralBatteryLayout, @NonNull TextView centralBatteryTitleTv,
      @NonNull FrameLayout chargingSettingsLayout, @NonNull TextView chargingSettingsTv,
      @NonNull View estimatedMileage, @NonNull FrameLayout estimatedMileageLayout,
      @NonNull HorizontalRefreshLayout refreshLayout,
      @NonNull DoubleBatteryDetailsLayout rootContentView,
      @NonNull TextView txtBattery0, @NonNull TextView txtBattery100,
      @NonNull TextView txtBattery50, @NonNull TextView txtBatteryKm) {
    this.rootView = rootView;
    this.batteryChargingA = batteryChargingA;
    this.batteryChargingB = batteryChargingB;
    this.batteryChargingLayoutA = batteryChargingLayoutA;
    this.batteryChargingLayoutB = batteryChargingLayoutB;
    this.batteryDisconnectImgA = batteryDisconnectImgA;
    this.batteryDisconnectImgB = batteryDisconnectImgB;
    this.batteryInfosLayout = batteryInfosLayout;
    this.batteryLabelA = batteryLabelA;
    this.batteryLabelB = batteryLabelB;
    this.batteryLineChart = batteryLineChart;
    this.batteryLineChartParent = batteryLineChartParent;
    this.batteryNumber = batteryNumber;
    this.batteryTabLayout = batteryTabLayout;
    this.centralBattery = centralBattery;
    this.centralBatteryLayout = centralBatteryLayout;
    this.centralBatteryTitleTv = centralBatteryTitleTv;
    this.chargingSettingsLayout = chargingSettingsLayout;
    this.chargingSettingsTv = chargingSettingsTv;
    this.estimatedMileage = estimatedMileage;
    this.estimatedMileageLayout = estimatedMileageLayout;
    this.refreshLayout = refreshLayout;
    this.rootContentView = rootContentView;
    this.txtBattery0 = txtBattery0;
    this.txtBattery100 = txtBattery100;
    this.txtBattery50 = txtBattery50;
    this.txtBatteryKm = txtBatteryKm;
  }

  @Override
  @NonNull
  public DoubleBatteryDetailsLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout params until the caller adds it
   * somewhere.
   */
  @NonNull
  public static BatteryDetailsDoubleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryDetailsDoubleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view equal to the inflated root, which bind casts to
    // DoubleBatteryDetailsLayout.
    View root = inflater.inflate(R.layout.battery_details_double_layout, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up twenty-five children in declaration order; the first absent id ends the search and is
   * the one reported, even if later ids are also missing.
   */
  @NonNull
  public static BatteryDetailsDoubleLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // id is reassigned before every lookup, so after a break it still holds the last id tried; for
    // example it is R.id.refreshlayout if every earlier view was found but that one was not.
    missingId: {
      id = R.id.batteryChargingA;
      SubTextView batteryChargingA = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingA == null) {
        break missingId;
      }

      id = R.id.batteryChargingB;
      SubTextView batteryChargingB = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingB == null) {
        break missingId;
      }

      id = R.id.batteryChargingLayoutA;
      LinearLayout batteryChargingLayoutA = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingLayoutA == null) {
        break missingId;
      }

      id = R.id.batteryChargingLayoutB;
      LinearLayout batteryChargingLayoutB = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingLayoutB == null) {
        break missingId;
      }

      id = R.id.batteryDisconnectImgA;
      ImageView batteryDisconnectImgA = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisconnectImgA == null) {
        break missingId;
      }

      id = R.id.batteryDisconnectImgB;
      ImageView batteryDisconnectImgB = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisconnectImgB == null) {
        break missingId;
      }

      id = R.id.batteryInfosLayout;
      BatteryInfosLayout batteryInfosLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryInfosLayout == null) {
        break missingId;
      }

      id = R.id.batteryLabelA;
      TextView batteryLabelA = ViewBindings.findChildViewById(rootView, id);
      if (batteryLabelA == null) {
        break missingId;
      }

      id = R.id.batteryLabelB;
      TextView batteryLabelB = ViewBindings.findChildViewById(rootView, id);
      if (batteryLabelB == null) {
        break missingId;
      }

      // Uses the snake_case id, not one matching the field name.
      id = R.id.battery_line_chart;
      RecyclerView batteryLineChart = ViewBindings.findChildViewById(rootView, id);
      if (batteryLineChart == null) {
        break missingId;
      }

      id = R.id.batteryLineChartParent;
      FrameLayout batteryLineChartParent = ViewBindings.findChildViewById(rootView, id);
      if (batteryLineChartParent == null) {
        break missingId;
      }

      id = R.id.batteryNumber;
      TextView batteryNumber = ViewBindings.findChildViewById(rootView, id);
      if (batteryNumber == null) {
        break missingId;
      }

      id = R.id.batteryTabLayout;
      LinearLayout batteryTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryTabLayout == null) {
        break missingId;
      }

      id = R.id.centralBattery;
      TextView centralBattery = ViewBindings.findChildViewById(rootView, id);
      if (centralBattery == null) {
        break missingId;
      }

      id = R.id.centralBatteryLayout;
      FrameLayout centralBatteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (centralBatteryLayout == null) {
        break missingId;
      }

      id = R.id.centralBatteryTitleTv;
      TextView centralBatteryTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (centralBatteryTitleTv == null) {
        break missingId;
      }

      id = R.id.chargingSettingsLayout;
      FrameLayout chargingSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (chargingSettingsLayout == null) {
        break missingId;
      }

      id = R.id.chargingSettingsTv;
      TextView chargingSettingsTv = ViewBindings.findChildViewById(rootView, id);
      if (chargingSettingsTv == null) {
        break missingId;
      }

      id = R.id.estimatedMileage;
      View estimatedMileage = ViewBindings.findChildViewById(rootView, id);
      if (estimatedMileage == null) {
        break missingId;
      }

      id = R.id.estimatedMileageLayout;
      FrameLayout estimatedMileageLayout = ViewBindings.findChildViewById(rootView, id);
      if (estimatedMileageLayout == null) {
        break missingId;
      }

      id = R.id.refreshlayout;
      HorizontalRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast here, between the refresh-layout lookup and the text lookups. A root of
      // any other class throws ClassCastException at this point, before the four txt_battery ids
      // are checked, so a wrong root type is reported even when those ids are missing.
      DoubleBatteryDetailsLayout rootContentView = (DoubleBatteryDetailsLayout) rootView;

      id = R.id.txt_battery_0;
      TextView txtBattery0 = ViewBindings.findChildViewById(rootView, id);
      if (txtBattery0 == null) {
        break missingId;
      }

      id = R.id.txt_battery_100;
      TextView txtBattery100 = ViewBindings.findChildViewById(rootView, id);
      if (txtBattery100 == null) {
        break missingId;
      }

      id = R.id.txt_battery_50;
      TextView txtBattery50 = ViewBindings.findChildViewById(rootView, id);
      if (txtBattery50 == null) {
        break missingId;
      }

      id = R.id.txt_battery_km;
      TextView txtBatteryKm = ViewBindings.findChildViewById(rootView, id);
      if (txtBatteryKm == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. This cast repeats the one above on the
      // same object, so rootView and rootContentView refer to one instance.
      return new BatteryDetailsDoubleLayoutBinding((DoubleBatteryDetailsLayout) rootView,
          batteryChargingA, batteryChargingB, batteryChargingLayoutA, batteryChargingLayoutB,
          batteryDisconnectImgA, batteryDisconnectImgB, batteryInfosLayout, batteryLabelA,
          batteryLabelB, batteryLineChart, batteryLineChartParent, batteryNumber, batteryTabLayout,
          centralBattery, centralBatteryLayout, centralBatteryTitleTv, chargingSettingsLayout,
          chargingSettingsTv, estimatedMileage, estimatedMileageLayout, refreshLayout,
          rootContentView, txtBattery0, txtBattery100, txtBattery50, txtBatteryKm);
    }
    // Converts the failed numeric id into its resource name, so the exception message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
