/*
 * Binds the tire_monitor_on_time_fragment layout into sixteen final fields, named in front and
 * rear pairs: four data-show views, two TireMonitorOnTimeView charts, two connection-status views,
 * two text views, four linear layouts and two ViewStubs. The inflate overloads hand the inflated
 * root to bind. bind resolves each field by id, stops at the first absent one, and only then calls
 * the private constructor. Afterwards the holder is read-only and tied to the tree it came from.
 */
package com.vallaren.cloud.databinding;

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
import com.vallaren.cloud.modules.tirepressure.view.ontimemonitor.TireMonitorOnTimeView;

/**
 * Holds the views of R.layout.tire_monitor_on_time_fragment. Every field is non-null once bind succeeds.
 */
public final class TireMonitorOnTimeFragmentBinding implements ViewBinding {
  /**
   * getRoot returns this, the layout's own top element, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TireMonitoringDataShowView rearPressureView;

  @NonNull
  public final TireMonitoringDataShowView frontPressureView;

  @NonNull
  public final TireMonitoringDataShowView rearTempView;

  @NonNull
  public final TireMonitoringDataShowView frontTempView;

  @NonNull
  public final TireMonitorOnTimeView frontChart;

  @NonNull
  public final TireMonitorOnTimeView rearChart;

  @NonNull
  public final TireConnectStatusView frontSensorView;

  @NonNull
  public final TireConnectStatusView rearSensorView;

  @NonNull
  public final TextView frontLatestText;

  @NonNull
  public final TextView rearLatestText;

  @NonNull
  public final LinearLayout frontContentLayout;

  @NonNull
  public final LinearLayout frontFooterLayout;

  /**
   * ViewStub removes itself from its parent when inflated, so bind must run before the stub is
   * inflated; after inflation this field still refers to the stub, not to the inflated content.
   */
  @NonNull
  public final ViewStub frontBindViewStub;

  @NonNull
  public final LinearLayout rearContentLayout;

  @NonNull
  public final LinearLayout rearFooterLayout;

  /**
   * Follows the same rule as frontBindViewStub; each stub can be inflated only once through this
   * reference.
   */
  @NonNull
  public final ViewStub rearBindViewStub;

  /**
   * Private, so the only way to obtain an instance is through bind, which guarantees every
   * argument is non-null.
   */
  private TireMonitorOnTimeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TireMonitoringDataShowView rearPressureView,
      @NonNull TireMonitoringDataShowView frontPressureView,
      @NonNull TireMonitoringDataShowView rearTempView,
      @NonNull TireMonitoringDataShowView frontTempView, @NonNull TireMonitorOnTimeView frontChart,
      @NonNull TireMonitorOnTimeView rearChart, @NonNull TireConnectStatusView frontSensorView,
      @NonNull TireConnectStatusView rearSensorView, @NonNull TextView frontLatestText,
      @NonNull TextView rearLatestText, @NonNull LinearLayout frontContentLayout,
      @NonNull LinearLayout frontFooterLayout, @NonNull ViewStub frontBindViewStub,
      @NonNull LinearLayout rearContentLayout, @NonNull LinearLayout rearFooterLayout,
      @NonNull ViewStub rearBindViewStub) {
    this.rootView = rootView;
    this.rearPressureView = rearPressureView;
    this.frontPressureView = frontPressureView;
    this.rearTempView = rearTempView;
    this.frontTempView = frontTempView;
    this.frontChart = frontChart;
    this.rearChart = rearChart;
    this.frontSensorView = frontSensorView;
    this.rearSensorView = rearSensorView;
    this.frontLatestText = frontLatestText;
    this.rearLatestText = rearLatestText;
    this.frontContentLayout = frontContentLayout;
    this.frontFooterLayout = frontFooterLayout;
    this.frontBindViewStub = frontBindViewStub;
    this.rearContentLayout = rearContentLayout;
    this.rearFooterLayout = rearFooterLayout;
    this.rearBindViewStub = rearBindViewStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TireMonitorOnTimeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the tree is created detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TireMonitorOnTimeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflater's return value is the layout root; returning the
    // parent instead would hand bind a view that is not the layout root.
    View root = inflater.inflate(R.layout.tire_monitor_on_time_fragment, parent, false);
    // Precondition: parent is non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TireMonitorOnTimeFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on a break, it identifies exactly which view was absent.
    int id;
    // Lookups follow field order, so with rearTempView and frontChart both missing, the exception
    // names only rearTempView.
    missingId: {
      id = R.id.rearPressureView;
      // The assigned type is the cast for this generic lookup; a view of a different class under
      // the id throws ClassCastException here instead of taking the missing-id path.
      TireMonitoringDataShowView rearPressureView = ViewBindings.findChildViewById(rootView, id);
      if (rearPressureView == null) {
        break missingId;
      }

      id = R.id.frontPressureView;
      TireMonitoringDataShowView frontPressureView = ViewBindings.findChildViewById(rootView, id);
      if (frontPressureView == null) {
        break missingId;
      }

      id = R.id.rearTempView;
      TireMonitoringDataShowView rearTempView = ViewBindings.findChildViewById(rootView, id);
      if (rearTempView == null) {
        break missingId;
      }

      id = R.id.frontTempView;
      TireMonitoringDataShowView frontTempView = ViewBindings.findChildViewById(rootView, id);
      if (frontTempView == null) {
        break missingId;
      }

      id = R.id.frontChart;
      TireMonitorOnTimeView frontChart = ViewBindings.findChildViewById(rootView, id);
      if (frontChart == null) {
        break missingId;
      }

      id = R.id.rearChart;
      TireMonitorOnTimeView rearChart = ViewBindings.findChildViewById(rootView, id);
      if (rearChart == null) {
        break missingId;
      }

      id = R.id.frontSensorView;
      TireConnectStatusView frontSensorView = ViewBindings.findChildViewById(rootView, id);
      if (frontSensorView == null) {
        break missingId;
      }

      id = R.id.rearSensorView;
      TireConnectStatusView rearSensorView = ViewBindings.findChildViewById(rootView, id);
      if (rearSensorView == null) {
        break missingId;
      }

      id = R.id.frontLatestText;
      TextView frontLatestText = ViewBindings.findChildViewById(rootView, id);
      if (frontLatestText == null) {
        break missingId;
      }

      id = R.id.rearLatestText;
      TextView rearLatestText = ViewBindings.findChildViewById(rootView, id);
      if (rearLatestText == null) {
        break missingId;
      }

      id = R.id.frontContentLayout;
      LinearLayout frontContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (frontContentLayout == null) {
        break missingId;
      }

      id = R.id.frontFooterLayout;
      LinearLayout frontFooterLayout = ViewBindings.findChildViewById(rootView, id);
      if (frontFooterLayout == null) {
        break missingId;
      }

      id = R.id.frontBindViewStub;
      ViewStub frontBindViewStub = ViewBindings.findChildViewById(rootView, id);
      if (frontBindViewStub == null) {
        break missingId;
      }

      id = R.id.rearContentLayout;
      LinearLayout rearContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (rearContentLayout == null) {
        break missingId;
      }

      id = R.id.rearFooterLayout;
      LinearLayout rearFooterLayout = ViewBindings.findChildViewById(rootView, id);
      if (rearFooterLayout == null) {
        break missingId;
      }

      id = R.id.rearBindViewStub;
      ViewStub rearBindViewStub = ViewBindings.findChildViewById(rootView, id);
      if (rearBindViewStub == null) {
        break missingId;
      }

      // Requires a LinearLayout at the layout's top level; the cast fails otherwise, even though
      // all sixteen children were found.
      return new TireMonitorOnTimeFragmentBinding((LinearLayout) rootView, rearPressureView,
          frontPressureView, rearTempView, frontTempView, frontChart, rearChart, frontSensorView,
          rearSensorView, frontLatestText, rearLatestText, frontContentLayout, frontFooterLayout,
          frontBindViewStub, rearContentLayout, rearFooterLayout, rearBindViewStub);
    }
    // Converts the failing id into its package:type/name resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers detect a layout missing one of these views by catching NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
