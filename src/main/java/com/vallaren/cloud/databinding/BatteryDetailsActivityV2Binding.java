/*
 * Holds typed references to the views of the battery_details_activity_v2 layout, so callers reach
 * each child without doing their own lookups. The inflate methods build that hierarchy and hand
 * its root to bind. bind finds each required child below the root in a fixed order and passes them
 * all to the private constructor, which only stores them. Either every field ends up holding a
 * non-null view or no instance is created, because the first absent id stops the search and makes
 * bind throw. Four fields are ViewStubs whose layouts are not in the tree until the stubs are
 * inflated.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.battery.view.BatteryElectricPerDayChart;
import com.vallaren.cloud.modules.battery.view.perkilometer.BatteryElectricPerKilometerChart;
import com.vallaren.cloud.modules.riding.view.RidingDataTextView;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.view.SwitchButton;

/**
 * 电池详情2.0
 */
public final class BatteryDetailsActivityV2Binding implements ViewBinding {
  /**
   * The hierarchy's top view, cast to LinearLayout in bind. It is private and reached through
   * getRoot, while the child fields are public and final, so callers read them directly but cannot
   * reassign them.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields from here on follow the same order as the id checks in bind and the constructor's
   * parameters. Keep all three in step when adding a view: the constructor call in bind is
   * positional, and two same-typed views in swapped places would compile yet land in the wrong
   * fields.
   */
  @NonNull
  public final TextView batteryBackupLabel;

  @NonNull
  public final AppCompatImageView batteryBackupTipsIv;

  /**
   * Typed as RidingDataTextView rather than TextView, so the lookup in bind throws
   * ClassCastException if the layout puts a view of another class under this id.
   */
  @NonNull
  public final RidingDataTextView batteryBackupValueTv;

  @NonNull
  public final AppCompatImageView batteryChargingSettingsIv;

  @NonNull
  public final TextView batteryChargingSettingsLabel;

  @NonNull
  public final RelativeLayout batteryChargingSettingsLayout;

  @NonNull
  public final TextView batteryCycleLabel;

  @NonNull
  public final AppCompatImageView batteryCycleTipsIv;

  @NonNull
  public final RidingDataTextView batteryCycleTv;

  /**
   * Declared with the chart's own class, so callers can use its chart methods without a cast; the
   * same type check during bind applies as for the other custom views.
   */
  @NonNull
  public final BatteryElectricPerDayChart batteryDailyConsumeChart;

  @NonNull
  public final TextView batteryDailyConsumeDesc;

  @NonNull
  public final TextView batteryDailyConsumeLabel;

  @NonNull
  public final RelativeLayout batteryDailyConsumeLayout;

  @NonNull
  public final RidingDataTextView batteryDailyConsumeTv;

  /**
   * A ViewStub, not the layout it inflates. Calling inflate puts that layout in the stub's place
   * and removes the stub from the hierarchy, after which this field points at a detached stub; a
   * second inflate call throws IllegalStateException, so keep the View the first call returns.
   */
  @NonNull
  public final ViewStub batteryDetailDoubleTabsLayout;

  @NonNull
  public final ConstraintLayout batteryDetailInfoLayout;

  /**
   * Like the other stubs, its layout is absent until inflate is called or setVisibility makes it
   * visible, which also inflates it.
   */
  @NonNull
  public final ViewStub batteryDisconnectStub;

  @NonNull
  public final BatteryElectricPerKilometerChart batteryElectricityChart;

  @NonNull
  public final TextView batteryEnduranceDescTv;

  @NonNull
  public final AppCompatImageView batteryEnduranceDynamicCheckedIv;

  @NonNull
  public final TextView batteryEnduranceDynamicLabel;

  @NonNull
  public final LinearLayout batteryEnduranceDynamicLayout;

  @NonNull
  public final ConstraintLayout batteryEnduranceLayout;

  @NonNull
  public final AppCompatImageView batteryEnduranceStandardCheckedIv;

  @NonNull
  public final TextView batteryEnduranceStandardLabel;

  @NonNull
  public final LinearLayout batteryEnduranceStandardLayout;

  @NonNull
  public final TextView batteryEnergyDesc;

  @NonNull
  public final TextView batteryEnergyLabel;

  @NonNull
  public final RelativeLayout batteryEnergyLayout;

  @NonNull
  public final RidingDataTextView batteryEnergyPercentTv;

  @NonNull
  public final TextView batteryEnergyRecordTv;

  @NonNull
  public final RidingDataTextView batteryEnergyValueTv;

  @NonNull
  public final TextView batteryIntelligentEstimationLabel;

  @NonNull
  public final TextView batteryLowPowerDesc;

  @NonNull
  public final AppCompatImageView batteryLowPowerIc;

  @NonNull
  public final TextView batteryLowPowerLabel;

  @NonNull
  public final SwitchButton batteryLowPowerLabelSwitchBtn;

  @NonNull
  public final RelativeLayout batteryLowPowerLayout;

  @NonNull
  public final ButtonLayout batteryManagerBtn;

  @NonNull
  public final RelativeLayout batteryManagerLayout;

  /**
   * Held as a plain View, so any view class under this id passes bind, and only View methods are
   * available on it.
   */
  @NonNull
  public final View batteryManagerLine;

  @NonNull
  public final TextView batteryMileageUsageLabel;

  @NonNull
  public final View batteryMileageUsageLine;

  @NonNull
  public final RidingDataTextView batteryMileageUsageTv;

  @NonNull
  public final ViewStub batteryPowerChargingLayout;

  /**
   * Not the same view as rootView: bind finds it with findChildViewById, which searches only below
   * the root, so this is a LinearLayout nested under the top one.
   */
  @NonNull
  public final LinearLayout batteryRootView;

  @NonNull
  public final TextView batteryTemperatureLabel;

  @NonNull
  public final TextView batteryTemperatureLevel;

  @NonNull
  public final View batteryTemperatureLine;

  @NonNull
  public final RidingDataTextView batteryTemperatureTv;

  @NonNull
  public final ViewStub batteryTopInfoLayout;

  /**
   * Private, so instances come only from bind, which supplies each argument after checking it is
   * non-null; the constructor itself performs no checks.
   */
  private BatteryDetailsActivityV2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView batteryBackupLabel, @NonNull AppCompatImageView batteryBackupTipsIv,
      @NonNull RidingDataTextView batteryBackupValueTv,
      @NonNull AppCompatImageView batteryChargingSettingsIv,
      @NonNull TextView batteryChargingSettingsLabel,
      @NonNull RelativeLayout batteryChargingSettingsLayout, @NonNull TextView batteryCycleLabel,
      @NonNull AppCompatImageView batteryCycleTipsIv, @NonNull RidingDataTextView batteryCycleTv,
      @NonNull BatteryElectricPerDayChart batteryDailyConsumeChart,
      @NonNull TextView batteryDailyConsumeDesc, @NonNull TextView batteryDailyConsumeLabel,
      @NonNull RelativeLayout batteryDailyConsumeLayout,
      @NonNull RidingDataTextView batteryDailyConsumeTv,
      @NonNull ViewStub batteryDetailDoubleTabsLayout,
      @NonNull ConstraintLayout batteryDetailInfoLayout, @NonNull ViewStub batteryDisconnectStub,
      @NonNull BatteryElectricPerKilometerChart batteryElectricityChart,
      @NonNull TextView batteryEnduranceDescTv,
      @NonNull AppCompatImageView batteryEnduranceDynamicCheckedIv,
      @NonNull TextView batteryEnduranceDynamicLabel,
      @NonNull LinearLayout batteryEnduranceDynamicLayout,
      @NonNull ConstraintLayout batteryEnduranceLayout,
      @NonNull AppCompatImageView batteryEnduranceStandardCheckedIv,
      @NonNull TextView batteryEnduranceStandardLabel,
      @NonNull LinearLayout batteryEnduranceStandardLayout, @NonNull TextView batteryEnergyDesc,
      @NonNull TextView batteryEnergyLabel, @NonNull RelativeLayout batteryEnergyLayout,
      @NonNull RidingDataTextView batteryEnergyPercentTv,
      @NonNull TextView batteryEnergyRecordTv, @NonNull RidingDataTextView batteryEnergyValueTv,
      @NonNull TextView batteryIntelligentEstimationLabel,
      @NonNull TextView batteryLowPowerDesc, @NonNull AppCompatImageView batteryLowPowerIc,
      @NonNull TextView batteryLowPowerLabel,
      @NonNull SwitchButton batteryLowPowerLabelSwitchBtn,
      @NonNull RelativeLayout batteryLowPowerLayout, @NonNull ButtonLayout batteryManagerBtn,
      @NonNull RelativeLayout batteryManagerLayout, @NonNull View batteryManagerLine,
      @NonNull TextView batteryMileageUsageLabel, @NonNull View batteryMileageUsageLine,
      @NonNull RidingDataTextView batteryMileageUsageTv,
      @NonNull ViewStub batteryPowerChargingLayout, @NonNull LinearLayout batteryRootView,
      @NonNull TextView batteryTemperatureLabel, @NonNull TextView batteryTemperatureLevel,
      @NonNull View batteryTemperatureLine, @NonNull RidingDataTextView batteryTemperatureTv,
      @NonNull ViewStub batteryTopInfoLayout) {
    // The assignments copy references only: no view is created or changed here, and the binding
    // shares its views with the hierarchy under rootView.
    this.rootView = rootView;
    this.batteryBackupLabel = batteryBackupLabel;
    this.batteryBackupTipsIv = batteryBackupTipsIv;
    this.batteryBackupValueTv = batteryBackupValueTv;
    this.batteryChargingSettingsIv = batteryChargingSettingsIv;
    this.batteryChargingSettingsLabel = batteryChargingSettingsLabel;
    this.batteryChargingSettingsLayout = batteryChargingSettingsLayout;
    this.batteryCycleLabel = batteryCycleLabel;
    this.batteryCycleTipsIv = batteryCycleTipsIv;
    this.batteryCycleTv = batteryCycleTv;
    this.batteryDailyConsumeChart = batteryDailyConsumeChart;
    this.batteryDailyConsumeDesc = batteryDailyConsumeDesc;
    this.batteryDailyConsumeLabel = batteryDailyConsumeLabel;
    this.batteryDailyConsumeLayout = batteryDailyConsumeLayout;
    this.batteryDailyConsumeTv = batteryDailyConsumeTv;
    this.batteryDetailDoubleTabsLayout = batteryDetailDoubleTabsLayout;
    this.batteryDetailInfoLayout = batteryDetailInfoLayout;
    this.batteryDisconnectStub = batteryDisconnectStub;
    this.batteryElectricityChart = batteryElectricityChart;
    this.batteryEnduranceDescTv = batteryEnduranceDescTv;
    this.batteryEnduranceDynamicCheckedIv = batteryEnduranceDynamicCheckedIv;
    this.batteryEnduranceDynamicLabel = batteryEnduranceDynamicLabel;
    this.batteryEnduranceDynamicLayout = batteryEnduranceDynamicLayout;
    this.batteryEnduranceLayout = batteryEnduranceLayout;
    this.batteryEnduranceStandardCheckedIv = batteryEnduranceStandardCheckedIv;
    this.batteryEnduranceStandardLabel = batteryEnduranceStandardLabel;
    this.batteryEnduranceStandardLayout = batteryEnduranceStandardLayout;
    this.batteryEnergyDesc = batteryEnergyDesc;
    this.batteryEnergyLabel = batteryEnergyLabel;
    this.batteryEnergyLayout = batteryEnergyLayout;
    this.batteryEnergyPercentTv = batteryEnergyPercentTv;
    this.batteryEnergyRecordTv = batteryEnergyRecordTv;
    this.batteryEnergyValueTv = batteryEnergyValueTv;
    this.batteryIntelligentEstimationLabel = batteryIntelligentEstimationLabel;
    this.batteryLowPowerDesc = batteryLowPowerDesc;
    this.batteryLowPowerIc = batteryLowPowerIc;
    this.batteryLowPowerLabel = batteryLowPowerLabel;
    this.batteryLowPowerLabelSwitchBtn = batteryLowPowerLabelSwitchBtn;
    this.batteryLowPowerLayout = batteryLowPowerLayout;
    this.batteryManagerBtn = batteryManagerBtn;
    this.batteryManagerLayout = batteryManagerLayout;
    this.batteryManagerLine = batteryManagerLine;
    this.batteryMileageUsageLabel = batteryMileageUsageLabel;
    this.batteryMileageUsageLine = batteryMileageUsageLine;
    this.batteryMileageUsageTv = batteryMileageUsageTv;
    this.batteryPowerChargingLayout = batteryPowerChargingLayout;
    this.batteryRootView = batteryRootView;
    this.batteryTemperatureLabel = batteryTemperatureLabel;
    this.batteryTemperatureLevel = batteryTemperatureLevel;
    this.batteryTemperatureLine = batteryTemperatureLine;
    this.batteryTemperatureTv = batteryTemperatureTv;
    this.batteryTopInfoLayout = batteryTopInfoLayout;
  }

  /**
   * Narrows ViewBinding's View return type, so callers get the LinearLayout passed to bind without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes in the XML are not turned into LayoutParams, and
   * the returned root is attached to nothing.
   */
  @NonNull
  public static BatteryDetailsActivityV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing false keeps the null parent away from the addView branch below.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent must be false when parent is null, since the true branch calls parent.addView
   * and would throw NullPointerException.
   */
  @NonNull
  public static BatteryDetailsActivityV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent build LayoutParams from the
    // root's layout attributes while still returning the layout root. With true, inflate would
    // return parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.battery_details_activity_v2, parent, false);
    if (attachToParent) {
      // Added by hand after inflation, so the attached root keeps the LayoutParams built from
      // parent in the previous step.
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout lacking any required id fails with the same
    // exception as a direct bind call.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout with every required id somewhere below it. A missing id throws
   * NullPointerException, and a root of another class that still holds every id throws
   * ClassCastException at the final cast.
   */
  @NonNull
  public static BatteryDetailsActivityV2Binding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Labeled block used as a jump target. Any break skips the remaining lookups and the return,
    // and lands at the resource-name lookup below with id holding the id whose search failed.
    missingId: {
      // id is set before each lookup, not after, because it is the only record of which step broke
      // out.
      id = R.id.batteryBackupLabel;
      // findChildViewById returns null outright when rootView is not a ViewGroup, so such a root
      // fails here, naming batteryBackupLabel. Its generic return is cast on assignment, so a view
      // of an unrelated class under this id throws ClassCastException instead of the
      // NullPointerException used for absent views.
      TextView batteryBackupLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryBackupLabel == null) {
        break missingId;
      }

      id = R.id.batteryBackupTipsIv;
      AppCompatImageView batteryBackupTipsIv = ViewBindings.findChildViewById(rootView, id);
      if (batteryBackupTipsIv == null) {
        break missingId;
      }

      id = R.id.batteryBackupValueTv;
      RidingDataTextView batteryBackupValueTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryBackupValueTv == null) {
        break missingId;
      }

      id = R.id.batteryChargingSettingsIv;
      AppCompatImageView batteryChargingSettingsIv = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingSettingsIv == null) {
        break missingId;
      }

      id = R.id.batteryChargingSettingsLabel;
      TextView batteryChargingSettingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingSettingsLabel == null) {
        break missingId;
      }

      id = R.id.batteryChargingSettingsLayout;
      RelativeLayout batteryChargingSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingSettingsLayout == null) {
        break missingId;
      }

      id = R.id.batteryCycleLabel;
      TextView batteryCycleLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryCycleLabel == null) {
        break missingId;
      }

      id = R.id.batteryCycleTipsIv;
      AppCompatImageView batteryCycleTipsIv = ViewBindings.findChildViewById(rootView, id);
      if (batteryCycleTipsIv == null) {
        break missingId;
      }

      id = R.id.batteryCycleTv;
      RidingDataTextView batteryCycleTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryCycleTv == null) {
        break missingId;
      }

      id = R.id.batteryDailyConsumeChart;
      BatteryElectricPerDayChart batteryDailyConsumeChart = ViewBindings.findChildViewById(rootView, id);
      if (batteryDailyConsumeChart == null) {
        break missingId;
      }

      id = R.id.batteryDailyConsumeDesc;
      TextView batteryDailyConsumeDesc = ViewBindings.findChildViewById(rootView, id);
      if (batteryDailyConsumeDesc == null) {
        break missingId;
      }

      id = R.id.batteryDailyConsumeLabel;
      TextView batteryDailyConsumeLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryDailyConsumeLabel == null) {
        break missingId;
      }

      id = R.id.batteryDailyConsumeLayout;
      RelativeLayout batteryDailyConsumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryDailyConsumeLayout == null) {
        break missingId;
      }

      id = R.id.batteryDailyConsumeTv;
      RidingDataTextView batteryDailyConsumeTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryDailyConsumeTv == null) {
        break missingId;
      }

      // A stub is found only while it is still in the tree. Once inflated it is removed, so
      // binding the same hierarchy again would break here unless the inflated view carries this
      // id.
      id = R.id.batteryDetailDoubleTabsLayout;
      ViewStub batteryDetailDoubleTabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryDetailDoubleTabsLayout == null) {
        break missingId;
      }

      id = R.id.batteryDetailInfoLayout;
      ConstraintLayout batteryDetailInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryDetailInfoLayout == null) {
        break missingId;
      }

      id = R.id.batteryDisconnectStub;
      ViewStub batteryDisconnectStub = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisconnectStub == null) {
        break missingId;
      }

      id = R.id.batteryElectricityChart;
      BatteryElectricPerKilometerChart batteryElectricityChart = ViewBindings.findChildViewById(rootView, id);
      if (batteryElectricityChart == null) {
        break missingId;
      }

      id = R.id.batteryEnduranceDescTv;
      TextView batteryEnduranceDescTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnduranceDescTv == null) {
        break missingId;
      }

      id = R.id.batteryEnduranceDynamicCheckedIv;
      AppCompatImageView batteryEnduranceDynamicCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnduranceDynamicCheckedIv == null) {
        break missingId;
      }

      id = R.id.batteryEnduranceDynamicLabel;
      TextView batteryEnduranceDynamicLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnduranceDynamicLabel == null) {
        break missingId;
      }

      id = R.id.batteryEnduranceDynamicLayout;
      LinearLayout batteryEnduranceDynamicLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnduranceDynamicLayout == null) {
        break missingId;
      }

      id = R.id.batteryEnduranceLayout;
      ConstraintLayout batteryEnduranceLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnduranceLayout == null) {
        break missingId;
      }

      id = R.id.batteryEnduranceStandardCheckedIv;
      AppCompatImageView batteryEnduranceStandardCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnduranceStandardCheckedIv == null) {
        break missingId;
      }

      id = R.id.batteryEnduranceStandardLabel;
      TextView batteryEnduranceStandardLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnduranceStandardLabel == null) {
        break missingId;
      }

      id = R.id.batteryEnduranceStandardLayout;
      LinearLayout batteryEnduranceStandardLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnduranceStandardLayout == null) {
        break missingId;
      }

      // Ids are checked alphabetically, matching the field order, and only the first absent one is
      // reported. For example, with batteryEnergyDesc and batteryTemperatureTv both missing, the
      // block breaks here and the temperature view is never searched for.
      id = R.id.batteryEnergyDesc;
      TextView batteryEnergyDesc = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnergyDesc == null) {
        break missingId;
      }

      id = R.id.batteryEnergyLabel;
      TextView batteryEnergyLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnergyLabel == null) {
        break missingId;
      }

      id = R.id.batteryEnergyLayout;
      RelativeLayout batteryEnergyLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnergyLayout == null) {
        break missingId;
      }

      id = R.id.batteryEnergyPercentTv;
      RidingDataTextView batteryEnergyPercentTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnergyPercentTv == null) {
        break missingId;
      }

      id = R.id.batteryEnergyRecordTv;
      TextView batteryEnergyRecordTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnergyRecordTv == null) {
        break missingId;
      }

      id = R.id.batteryEnergyValueTv;
      RidingDataTextView batteryEnergyValueTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnergyValueTv == null) {
        break missingId;
      }

      id = R.id.batteryIntelligentEstimationLabel;
      TextView batteryIntelligentEstimationLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryIntelligentEstimationLabel == null) {
        break missingId;
      }

      id = R.id.batteryLowPowerDesc;
      TextView batteryLowPowerDesc = ViewBindings.findChildViewById(rootView, id);
      if (batteryLowPowerDesc == null) {
        break missingId;
      }

      id = R.id.batteryLowPowerIc;
      AppCompatImageView batteryLowPowerIc = ViewBindings.findChildViewById(rootView, id);
      if (batteryLowPowerIc == null) {
        break missingId;
      }

      id = R.id.batteryLowPowerLabel;
      TextView batteryLowPowerLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLowPowerLabel == null) {
        break missingId;
      }

      id = R.id.batteryLowPowerLabelSwitchBtn;
      SwitchButton batteryLowPowerLabelSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (batteryLowPowerLabelSwitchBtn == null) {
        break missingId;
      }

      id = R.id.batteryLowPowerLayout;
      RelativeLayout batteryLowPowerLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryLowPowerLayout == null) {
        break missingId;
      }

      id = R.id.batteryManagerBtn;
      ButtonLayout batteryManagerBtn = ViewBindings.findChildViewById(rootView, id);
      if (batteryManagerBtn == null) {
        break missingId;
      }

      id = R.id.batteryManagerLayout;
      RelativeLayout batteryManagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryManagerLayout == null) {
        break missingId;
      }

      // Declared as View, this lookup accepts any view class, so it can fail only when the id is
      // absent.
      id = R.id.batteryManagerLine;
      View batteryManagerLine = ViewBindings.findChildViewById(rootView, id);
      if (batteryManagerLine == null) {
        break missingId;
      }

      id = R.id.batteryMileageUsageLabel;
      TextView batteryMileageUsageLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryMileageUsageLabel == null) {
        break missingId;
      }

      id = R.id.batteryMileageUsageLine;
      View batteryMileageUsageLine = ViewBindings.findChildViewById(rootView, id);
      if (batteryMileageUsageLine == null) {
        break missingId;
      }

      id = R.id.batteryMileageUsageTv;
      RidingDataTextView batteryMileageUsageTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryMileageUsageTv == null) {
        break missingId;
      }

      id = R.id.batteryPowerChargingLayout;
      ViewStub batteryPowerChargingLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryPowerChargingLayout == null) {
        break missingId;
      }

      // Each direct child of rootView is searched in turn, with findViewById covering that child
      // and its descendants, so rootView itself never matches. If two subtrees share this id, the
      // first child's match is returned.
      id = R.id.batteryRootView;
      LinearLayout batteryRootView = ViewBindings.findChildViewById(rootView, id);
      if (batteryRootView == null) {
        break missingId;
      }

      id = R.id.batteryTemperatureLabel;
      TextView batteryTemperatureLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryTemperatureLabel == null) {
        break missingId;
      }

      id = R.id.batteryTemperatureLevel;
      TextView batteryTemperatureLevel = ViewBindings.findChildViewById(rootView, id);
      if (batteryTemperatureLevel == null) {
        break missingId;
      }

      id = R.id.batteryTemperatureLine;
      View batteryTemperatureLine = ViewBindings.findChildViewById(rootView, id);
      if (batteryTemperatureLine == null) {
        break missingId;
      }

      id = R.id.batteryTemperatureTv;
      RidingDataTextView batteryTemperatureTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryTemperatureTv == null) {
        break missingId;
      }

      // Last of the required lookups; reaching the return below means every field will be
      // non-null.
      id = R.id.batteryTopInfoLayout;
      ViewStub batteryTopInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryTopInfoLayout == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The cast is not checked until here, so a root that
      // is not a LinearLayout but holds every id fails at this point.
      return new BatteryDetailsActivityV2Binding((LinearLayout) rootView, batteryBackupLabel,
          batteryBackupTipsIv, batteryBackupValueTv, batteryChargingSettingsIv,
          batteryChargingSettingsLabel, batteryChargingSettingsLayout, batteryCycleLabel,
          batteryCycleTipsIv, batteryCycleTv, batteryDailyConsumeChart, batteryDailyConsumeDesc,
          batteryDailyConsumeLabel, batteryDailyConsumeLayout, batteryDailyConsumeTv,
          batteryDetailDoubleTabsLayout, batteryDetailInfoLayout, batteryDisconnectStub,
          batteryElectricityChart, batteryEnduranceDescTv, batteryEnduranceDynamicCheckedIv,
          batteryEnduranceDynamicLabel, batteryEnduranceDynamicLayout, batteryEnduranceLayout,
          batteryEnduranceStandardCheckedIv, batteryEnduranceStandardLabel, batteryEnduranceStandardLayout,
          batteryEnergyDesc, batteryEnergyLabel, batteryEnergyLayout, batteryEnergyPercentTv,
          batteryEnergyRecordTv, batteryEnergyValueTv, batteryIntelligentEstimationLabel,
          batteryLowPowerDesc, batteryLowPowerIc, batteryLowPowerLabel,
          batteryLowPowerLabelSwitchBtn, batteryLowPowerLayout, batteryManagerBtn,
          batteryManagerLayout, batteryManagerLine, batteryMileageUsageLabel,
          batteryMileageUsageLine, batteryMileageUsageTv, batteryPowerChargingLayout,
          batteryRootView, batteryTemperatureLabel, batteryTemperatureLevel, batteryTemperatureLine,
          batteryTemperatureTv, batteryTopInfoLayout);
    }
    // id is the first one whose lookup returned null. getResourceName gives the full
    // package:type/entry form, for example "com.vallaren.cloud:id/batteryCycleTv" when that text view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers of bind and of both inflate methods
    // see a missing view as this exception rather than as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
