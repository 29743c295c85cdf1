/*
 * Wraps the tire_monitor_week_fragment layout. inflate creates the view tree, bind pulls out
 * eighteen required descendants by id, and the private constructor stores them with the root in
 * final fields. The chart fields use TirePressureDayMonitorView, the same class the day fragment
 * binding uses, and the layout also holds two ViewStubs. bind checks the views in a fixed order
 * and throws at the first one missing, naming it, so a holder exists only for a tree that contains
 * every one of them.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.modules.tirepressure.view.dayweekmonitor.TirePressureDayMonitorView;
import com.vallaren.cloud.modules.tirepressure.view.TireConnectStatusView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.tirepressure.view.TireMonitoringDataShowView;

/**
 * Holds the views of R.layout.tire_monitor_week_fragment. Every field is non-null once bind succeeds.
 */
public final class TireMonitorWeekFragmentBinding implements ViewBinding {
  /**
   * Top element returned by getRoot; every other field is found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TirePressureDayMonitorView, so the layout must declare that class under this id or
   * bind throws ClassCastException.
   */
  @NonNull
  public final TirePressureDayMonitorView frontChartView;

  @NonNull
  public final TirePressureDayMonitorView rearChartView;

  @NonNull
  public final TireConnectStatusView frontRealTimeView;

  @NonNull
  public final TireConnectStatusView rearRealTimeView;

  @NonNull
  public final TextView frontUpdateTimeText;

  @NonNull
  public final TextView rearUpdateTimeText;

  @NonNull
  public final TextView frontChartTitle;

  @NonNull
  public final LinearLayout frontStatisticsLayout;

  /**
   * Must still be in the tree when bind runs; inflating a ViewStub removes it from its parent,
   * leaving this field on a detached stub that cannot be inflated again.
   */
  @NonNull
  public final ViewStub frontUnboundStub;

  @NonNull
  public final TextView rearChartTitle;

  @NonNull
  public final LinearLayout rearStatisticsLayout;

  /**
   * Same lifetime rule as frontUnboundStub, for the rear section.
   */
  @NonNull
  public final ViewStub rearUnboundStub;

  @NonNull
  public final TireMonitoringDataShowView frontPressureView;

  @NonNull
  public final TireMonitoringDataShowView frontTemperatureView;

  @NonNull
  public final TextView frontDateRangeText;

  @NonNull
  public final TireMonitoringDataShowView rearPressureView;

  @NonNull
  public final TireMonitoringDataShowView rearTemperatureView;

  @NonNull
  public final TextView rearDateRangeText;

  /**
   * Only bind calls this, after confirming each argument is non-null; the fields are never
   * reassigned.
   */
  private TireMonitorWeekFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TirePressureDayMonitorView frontChartView, @NonNull TirePressureDayMonitorView rearChartView, @NonNull TireConnectStatusView frontRealTimeView,
      @NonNull TireConnectStatusView rearRealTimeView, @NonNull TextView frontUpdateTimeText,
      @NonNull TextView rearUpdateTimeText, @NonNull TextView frontChartTitle,
      @NonNull LinearLayout frontStatisticsLayout, @NonNull ViewStub frontUnboundStub,
      @NonNull TextView rearChartTitle, @NonNull LinearLayout rearStatisticsLayout,
      @NonNull ViewStub rearUnboundStub, @NonNull TireMonitoringDataShowView frontPressureView,
      @NonNull TireMonitoringDataShowView frontTemperatureView,
      @NonNull TextView frontDateRangeText, @NonNull TireMonitoringDataShowView rearPressureView,
      @NonNull TireMonitoringDataShowView rearTemperatureView, @NonNull TextView rearDateRangeText) {
    this.rootView = rootView;
    this.frontChartView = frontChartView;
    this.rearChartView = rearChartView;
    this.frontRealTimeView = frontRealTimeView;
    this.rearRealTimeView = rearRealTimeView;
    this.frontUpdateTimeText = frontUpdateTimeText;
    this.rearUpdateTimeText = rearUpdateTimeText;
    this.frontChartTitle = frontChartTitle;
    this.frontStatisticsLayout = frontStatisticsLayout;
    this.frontUnboundStub = frontUnboundStub;
    this.rearChartTitle = rearChartTitle;
    this.rearStatisticsLayout = rearStatisticsLayout;
    this.rearUnboundStub = rearUnboundStub;
    this.frontPressureView = frontPressureView;
    this.frontTemperatureView = frontTemperatureView;
    this.frontDateRangeText = frontDateRangeText;
    this.rearPressureView = rearPressureView;
    this.rearTemperatureView = rearTemperatureView;
    this.rearDateRangeText = rearDateRangeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TireMonitorWeekFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached, with no layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TireMonitorWeekFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root, which bind
    // needs for its search and its LinearLayout cast.
    View root = inflater.inflate(R.layout.tire_monitor_week_fragment, parent, false);
    // Attachment happens after inflation; parent must be non-null here or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TireMonitorWeekFragmentBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup, so a break leaves it on the id that returned null.
    int id;
    // Falling out of this block is only possible through break; the success path returns from
    // inside it.
    missingId: {
      id = R.id.frontChartView;
      // Generic lookup: the declared type acts as the cast, so a wrong view class throws
      // ClassCastException rather than reaching the missing-id message.
      TirePressureDayMonitorView frontChartView = ViewBindings.findChildViewById(rootView, id);
      if (frontChartView == null) {
        break missingId;
      }

      id = R.id.rearChartView;
      TirePressureDayMonitorView rearChartView = ViewBindings.findChildViewById(rootView, id);
      if (rearChartView == null) {
        break missingId;
      }

      id = R.id.frontRealTimeView;
      TireConnectStatusView frontRealTimeView = ViewBindings.findChildViewById(rootView, id);
      if (frontRealTimeView == null) {
        break missingId;
      }

      id = R.id.rearRealTimeView;
      TireConnectStatusView rearRealTimeView = ViewBindings.findChildViewById(rootView, id);
      if (rearRealTimeView == null) {
        break missingId;
      }

      id = R.id.frontUpdateTimeText;
      TextView frontUpdateTimeText = ViewBindings.findChildViewById(rootView, id);
      if (frontUpdateTimeText == null) {
        break missingId;
      }

      id = R.id.rearUpdateTimeText;
      TextView rearUpdateTimeText = ViewBindings.findChildViewById(rootView, id);
      if (rearUpdateTimeText == null) {
        break missingId;
      }

      id = R.id.frontChartTitle;
      TextView frontChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (frontChartTitle == null) {
        break missingId;
      }

      id = R.id.frontStatisticsLayout;
      LinearLayout frontStatisticsLayout = ViewBindings.findChildViewById(rootView, id);
      if (frontStatisticsLayout == null) {
        break missingId;
      }

      // Lookup order matters for reporting: with frontUnboundStub and rearChartTitle both absent,
      // id stops at frontUnboundStub and the message names it.
      id = R.id.frontUnboundStub;
      ViewStub frontUnboundStub = ViewBindings.findChildViewById(rootView, id);
      if (frontUnboundStub == null) {
        break missingId;
      }

      id = R.id.rearChartTitle;
      TextView rearChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (rearChartTitle == null) {
        break missingId;
      }

      id = R.id.rearStatisticsLayout;
      LinearLayout rearStatisticsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rearStatisticsLayout == null) {
        break missingId;
      }

      id = R.id.rearUnboundStub;
      ViewStub rearUnboundStub = ViewBindings.findChildViewById(rootView, id);
      if (rearUnboundStub == null) {
        break missingId;
      }

      id = R.id.frontPressureView;
      TireMonitoringDataShowView frontPressureView = ViewBindings.findChildViewById(rootView, id);
      if (frontPressureView == null) {
        break missingId;
      }

      id = R.id.frontTemperatureView;
      TireMonitoringDataShowView frontTemperatureView = ViewBindings.findChildViewById(rootView, id);
      if (frontTemperatureView == null) {
        break missingId;
      }

      id = R.id.frontDateRangeText;
      TextView frontDateRangeText = ViewBindings.findChildViewById(rootView, id);
      if (frontDateRangeText == null) {
        break missingId;
      }

      id = R.id.rearPressureView;
      TireMonitoringDataShowView rearPressureView = ViewBindings.findChildViewById(rootView, id);
      if (rearPressureView == null) {
        break missingId;
      }

      id = R.id.rearTemperatureView;
      TireMonitoringDataShowView rearTemperatureView = ViewBindings.findChildViewById(rootView, id);
      if (rearTemperatureView == null) {
        break missingId;
      }

      // Last check; passing it means all eighteen views were found and the constructor can run.
      id = R.id.rearDateRangeText;
      TextView rearDateRangeText = ViewBindings.findChildViewById(rootView, id);
      if (rearDateRangeText == null) {
        break missingId;
      }

      // The LinearLayout cast holds only if the layout's top element is a LinearLayout.
      return new TireMonitorWeekFragmentBinding((LinearLayout) rootView, frontChartView,
          rearChartView, frontRealTimeView, rearRealTimeView, frontUpdateTimeText,
          rearUpdateTimeText, frontChartTitle, frontStatisticsLayout, frontUnboundStub,
          rearChartTitle, rearStatisticsLayout, rearUnboundStub, frontPressureView,
          frontTemperatureView, frontDateRangeText, rearPressureView, rearTemperatureView,
          rearDateRangeText);
    }
    // getResourceName turns the integer id into a package:type/name string, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so callers guarding against an incomplete layout
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
