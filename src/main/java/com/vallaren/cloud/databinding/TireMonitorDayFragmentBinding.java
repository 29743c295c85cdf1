/*
 * Holds typed references into the tire_monitor_day_fragment layout, whose fields come in
 * front/rear and left/right pairs of custom tire views, text views, layouts and two ViewStubs.
 * inflate builds the tree and delegates to bind. bind resolves eighteen descendants by id in a
 * fixed order and constructs the holder only when all exist. The first missing id stops the
 * lookups and is reported by name in a NullPointerException. The instance never changes
 * afterwards, so it stays tied to the tree it was bound from.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.modules.tirepressure.view.TireConnectStatusView;
import com.vallaren.cloud.modules.tirepressure.view.dayweekmonitor.TirePressureDayMonitorView;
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
 * Holds the views of R.layout.tire_monitor_day_fragment. Every field is non-null once bind succeeds.
 */
public final class TireMonitorDayFragmentBinding implements ViewBinding {
  /**
   * Top element of the tree; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TirePressureDayMonitorView leftRefresh;

  @NonNull
  public final TirePressureDayMonitorView rightRefresh;

  @NonNull
  public final TireConnectStatusView frontTire;

  @NonNull
  public final TireConnectStatusView rearTire;

  @NonNull
  public final TextView frontDataTime;

  @NonNull
  public final TextView rearDataTime;

  @NonNull
  public final LinearLayout frontLayout;

  @NonNull
  public final TextView rightLabel;

  /**
   * A ViewStub replaces itself in its parent when inflated, so afterwards this field still points
   * at the detached stub, and a second inflate through it throws IllegalStateException.
   */
  @NonNull
  public final ViewStub rearLayoutStub;

  /**
   * Looked up alongside rearLayoutStub; both must be present in the tree at bind time for binding
   * to succeed.
   */
  @NonNull
  public final LinearLayout rearLayout;

  @NonNull
  public final TextView leftLabel;

  /**
   * Same stub rule as rearLayoutStub: bind has to run while the stub is still in the tree, since
   * once inflated it is no longer found under this id as a ViewStub.
   */
  @NonNull
  public final ViewStub frontLayoutStub;

  @NonNull
  public final TireMonitoringDataShowView leftPressure;

  @NonNull
  public final TireMonitoringDataShowView leftTemperature;

  @NonNull
  public final TextView frontComputeTime;

  @NonNull
  public final TireMonitoringDataShowView rightPressure;

  @NonNull
  public final TireMonitoringDataShowView rightTemperature;

  @NonNull
  public final TextView rearComputeTime;

  /**
   * Stores the results of bind's lookups unchanged; every argument has already been checked for
   * null.
   */
  private TireMonitorDayFragmentBinding(@NonNull LinearLayout rootView, @NonNull TirePressureDayMonitorView leftRefresh,
      @NonNull TirePressureDayMonitorView rightRefresh, @NonNull TireConnectStatusView frontTire, @NonNull TireConnectStatusView rearTire,
      @NonNull TextView frontDataTime, @NonNull TextView rearDataTime,
      @NonNull LinearLayout frontLayout, @NonNull TextView rightLabel,
      @NonNull ViewStub rearLayoutStub, @NonNull LinearLayout rearLayout,
      @NonNull TextView leftLabel, @NonNull ViewStub frontLayoutStub,
      @NonNull TireMonitoringDataShowView leftPressure,
      @NonNull TireMonitoringDataShowView leftTemperature, @NonNull TextView frontComputeTime,
      @NonNull TireMonitoringDataShowView rightPressure,
      @NonNull TireMonitoringDataShowView rightTemperature, @NonNull TextView rearComputeTime) {
    this.rootView = rootView;
    this.leftRefresh = leftRefresh;
    this.rightRefresh = rightRefresh;
    this.frontTire = frontTire;
    this.rearTire = rearTire;
    this.frontDataTime = frontDataTime;
    this.rearDataTime = rearDataTime;
    this.frontLayout = frontLayout;
    this.rightLabel = rightLabel;
    this.rearLayoutStub = rearLayoutStub;
    this.rearLayout = rearLayout;
    this.leftLabel = leftLabel;
    this.frontLayoutStub = frontLayoutStub;
    this.leftPressure = leftPressure;
    this.leftTemperature = leftTemperature;
    this.frontComputeTime = frontComputeTime;
    this.rightPressure = rightPressure;
    this.rightTemperature = rightTemperature;
    this.rearComputeTime = rearComputeTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TireMonitorDayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; the caller adds getRoot to a container
    // itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TireMonitorDayFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater generate layout params from the
    // parent while still returning the layout root for bind.
    View root = inflater.inflate(R.layout.tire_monitor_day_fragment, parent, false);
    // A null parent with attachToParent true would fail on addView, so true must be paired with a
    // real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TireMonitorDayFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the error path can name it.
    int id;
    missingId: {
      id = R.id.leftRefresh;
      // findChildViewById is generic, so the declared type here acts as the cast; a view of
      // another class under this id throws ClassCastException rather than breaking to the error
      // path.
      TirePressureDayMonitorView leftRefresh = ViewBindings.findChildViewById(rootView, id);
      if (leftRefresh == null) {
        break missingId;
      }

      id = R.id.rightRefresh;
      TirePressureDayMonitorView rightRefresh = ViewBindings.findChildViewById(rootView, id);
      if (rightRefresh == null) {
        break missingId;
      }

      id = R.id.frontTire;
      TireConnectStatusView frontTire = ViewBindings.findChildViewById(rootView, id);
      if (frontTire == null) {
        break missingId;
      }

      id = R.id.rearTire;
      TireConnectStatusView rearTire = ViewBindings.findChildViewById(rootView, id);
      if (rearTire == null) {
        break missingId;
      }

      id = R.id.frontDataTime;
      TextView frontDataTime = ViewBindings.findChildViewById(rootView, id);
      if (frontDataTime == null) {
        break missingId;
      }

      id = R.id.rearDataTime;
      TextView rearDataTime = ViewBindings.findChildViewById(rootView, id);
      if (rearDataTime == null) {
        break missingId;
      }

      id = R.id.frontLayout;
      LinearLayout frontLayout = ViewBindings.findChildViewById(rootView, id);
      if (frontLayout == null) {
        break missingId;
      }

      id = R.id.rightLabel;
      TextView rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
        break missingId;
      }

      // The stub lookup comes before rearLayout's, so if both were missing, the stub's id would be
      // the one reported.
      id = R.id.rearLayoutStub;
      ViewStub rearLayoutStub = ViewBindings.findChildViewById(rootView, id);
      if (rearLayoutStub == null) {
        break missingId;
      }

      id = R.id.rearLayout;
      LinearLayout rearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rearLayout == null) {
        break missingId;
      }

      id = R.id.leftLabel;
      TextView leftLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftLabel == null) {
        break missingId;
      }

      id = R.id.frontLayoutStub;
      ViewStub frontLayoutStub = ViewBindings.findChildViewById(rootView, id);
      if (frontLayoutStub == null) {
        break missingId;
      }

      id = R.id.leftPressure;
      TireMonitoringDataShowView leftPressure = ViewBindings.findChildViewById(rootView, id);
      if (leftPressure == null) {
        break missingId;
      }

      id = R.id.leftTemperature;
      TireMonitoringDataShowView leftTemperature = ViewBindings.findChildViewById(rootView, id);
      if (leftTemperature == null) {
        break missingId;
      }

      id = R.id.frontComputeTime;
      TextView frontComputeTime = ViewBindings.findChildViewById(rootView, id);
      if (frontComputeTime == null) {
        break missingId;
      }

      id = R.id.rightPressure;
      TireMonitoringDataShowView rightPressure = ViewBindings.findChildViewById(rootView, id);
      if (rightPressure == null) {
        break missingId;
      }

      id = R.id.rightTemperature;
      TireMonitoringDataShowView rightTemperature = ViewBindings.findChildViewById(rootView, id);
      if (rightTemperature == null) {
        break missingId;
      }

      id = R.id.rearComputeTime;
      TextView rearComputeTime = ViewBindings.findChildViewById(rootView, id);
      if (rearComputeTime == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new TireMonitorDayFragmentBinding((LinearLayout) rootView, leftRefresh, rightRefresh,
          frontTire, rearTire, frontDataTime, rearDataTime, frontLayout, rightLabel, rearLayoutStub,
          rearLayout, leftLabel, frontLayoutStub, leftPressure, leftTemperature, frontComputeTime,
          rightPressure, rightTemperature, rearComputeTime);
    }
    // Reached only by a break; id still holds the failing lookup, which getResourceName turns into
    // its package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException, so that is what callers catch to detect a layout
    // missing a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
