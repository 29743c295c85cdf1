/*
 * Binds the views of the car_ble_auto_start_permission_activity layout to typed fields, so callers
 * can reach them without their own lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind finds each of the seventeen child views by id in a fixed order and passes
 * them, with the root cast to LinearLayout, to the private constructor. The first lookup that
 * returns null ends the search, and bind throws instead of returning a partly filled binding.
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
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

/**
 * Instances come only from bind, since the constructor is private. Every public field is final and
 * set once, so a binding never changes which views it points to.
 */
public final class CarBleAutoStartPermissionActivityBinding implements ViewBinding {

  /**
   * Root view, reachable from outside only through getRoot.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView autoStartDescTextView;

  @NonNull
  public final View autoStartLineView;

  @NonNull
  public final TextView autoStartTitleTextView;

  @NonNull
  public final TextView batteryOptDescTextView;

  @NonNull
  public final View batteryOptLineView;

  @NonNull
  public final TextView batteryOptTitleTextView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView locationDescTextView;

  @NonNull
  public final View locationLineView;

  @NonNull
  public final ConstraintLayout locationPermissionLayout;

  @NonNull
  public final TextView locationTitleTextView;

  @NonNull
  public final TextView openAutoStartTextView;

  @NonNull
  public final TextView openBatteryOptTextView;

  @NonNull
  public final TextView openLocationTextView;

  @NonNull
  public final View placeView;

  @NonNull
  public final TextView tipsTitleTextView;

  @NonNull
  public final View titleLineView;

  /**
   * Takes the root and each child in the order bind found them and does no checks of its own; bind
   * is where every argument is made non-null.
   */
  private CarBleAutoStartPermissionActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView autoStartDescTextView, @NonNull View autoStartLineView,
      @NonNull TextView autoStartTitleTextView, @NonNull TextView batteryOptDescTextView,
      @NonNull View batteryOptLineView, @NonNull TextView batteryOptTitleTextView,
      @NonNull LinearLayout contentLayout, @NonNull TextView locationDescTextView,
      @NonNull View locationLineView, @NonNull ConstraintLayout locationPermissionLayout,
      @NonNull TextView locationTitleTextView, @NonNull TextView openAutoStartTextView,
      @NonNull TextView openBatteryOptTextView, @NonNull TextView openLocationTextView,
      @NonNull View placeView, @NonNull TextView tipsTitleTextView, @NonNull View titleLineView) {
    this.rootLayout = rootView;
    this.autoStartDescTextView = autoStartDescTextView;
    this.autoStartLineView = autoStartLineView;
    this.autoStartTitleTextView = autoStartTitleTextView;
    this.batteryOptDescTextView = batteryOptDescTextView;
    this.batteryOptLineView = batteryOptLineView;
    this.batteryOptTitleTextView = batteryOptTitleTextView;
    this.contentLayout = contentLayout;
    this.locationDescTextView = locationDescTextView;
    this.locationLineView = locationLineView;
    this.locationPermissionLayout = locationPermissionLayout;
    this.locationTitleTextView = locationTitleTextView;
    this.openAutoStartTextView = openAutoStartTextView;
    this.openBatteryOptTextView = openBatteryOptTextView;
    this.openLocationTextView = openLocationTextView;
    this.placeView = placeView;
    this.tipsTitleTextView = tipsTitleTextView;
    this.titleLineView = titleLineView;
  }

  /**
   * Returns the LinearLayout root, narrowing the View return type declared by ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML get no parent to be resolved
   * against.
   */
  @NonNull
  public static CarBleAutoStartPermissionActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBleAutoStartPermissionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while leaving attachment to the step below.
    View root = inflater.inflate(R.layout.car_ble_auto_start_permission_activity, parent, false);
    // attachToParent true needs a non-null parent; with null, addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws after the root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static CarBleAutoStartPermissionActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each lookup sets id first, then breaks out of this block on null; falling through to the
    // return means all seventeen views were found.
    missingId: {
      id = R.id.autoStartDescTv;
      TextView autoStartDescTextView = rootView.findViewById(id);
      if (autoStartDescTextView == null) {
        break missingId;
      }

      id = R.id.autoStartLine;
      View autoStartLineView = rootView.findViewById(id);
      if (autoStartLineView == null) {
        break missingId;
      }

      id = R.id.autoStartTitleTv;
      TextView autoStartTitleTextView = rootView.findViewById(id);
      if (autoStartTitleTextView == null) {
        break missingId;
      }

      id = R.id.batteryOptDescTv;
      TextView batteryOptDescTextView = rootView.findViewById(id);
      if (batteryOptDescTextView == null) {
        break missingId;
      }

      id = R.id.batteryOptLine;
      View batteryOptLineView = rootView.findViewById(id);
      if (batteryOptLineView == null) {
        break missingId;
      }

      id = R.id.batteryOptTitleTv;
      TextView batteryOptTitleTextView = rootView.findViewById(id);
      if (batteryOptTitleTextView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.locationDescTv;
      TextView locationDescTextView = rootView.findViewById(id);
      if (locationDescTextView == null) {
        break missingId;
      }

      id = R.id.locationLine;
      View locationLineView = rootView.findViewById(id);
      if (locationLineView == null) {
        break missingId;
      }

      id = R.id.locationPermissionLayout;
      // findViewById is generic, so a view with this id that is not a ConstraintLayout fails with
      // ClassCastException at this assignment, before the null check.
      ConstraintLayout locationPermissionLayout = rootView.findViewById(id);
      if (locationPermissionLayout == null) {
        break missingId;
      }

      id = R.id.locationTitleTv;
      TextView locationTitleTextView = rootView.findViewById(id);
      if (locationTitleTextView == null) {
        break missingId;
      }

      id = R.id.openAutoStartTv;
      TextView openAutoStartTextView = rootView.findViewById(id);
      if (openAutoStartTextView == null) {
        break missingId;
      }

      id = R.id.openBatteryOptTv;
      TextView openBatteryOptTextView = rootView.findViewById(id);
      if (openBatteryOptTextView == null) {
        break missingId;
      }

      id = R.id.openLocationTv;
      TextView openLocationTextView = rootView.findViewById(id);
      if (openLocationTextView == null) {
        break missingId;
      }

      id = R.id.placeView;
      View placeView = rootView.findViewById(id);
      if (placeView == null) {
        break missingId;
      }

      // This id comes from com.vallaren.manager.R, not the com.vallaren.cloud.R imported here. The lookup
      // succeeds only if that value matches the id used in this layout.
      id = com.vallaren.manager.R.id.tipsTitleTv;
      TextView tipsTitleTextView = rootView.findViewById(id);
      if (tipsTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleLine;
      View titleLineView = rootView.findViewById(id);
      if (titleLineView == null) {
        break missingId;
      }

      // The root itself is cast, not looked up; a root that is not a LinearLayout throws
      // ClassCastException here, after every child lookup has succeeded.
      return new CarBleAutoStartPermissionActivityBinding((LinearLayout) rootView,
          autoStartDescTextView, autoStartLineView, autoStartTitleTextView, batteryOptDescTextView,
          batteryOptLineView, batteryOptTitleTextView, contentLayout, locationDescTextView,
          locationLineView, locationPermissionLayout, locationTitleTextView, openAutoStartTextView,
          openBatteryOptTextView, openLocationTextView, placeView, tipsTitleTextView,
          titleLineView);
    }
    // Reached only through a break. getResourceName turns the failed id into its full resource
    // name, so a missing autoStartLine view gives a name ending in id/autoStartLine.
    String missingId = rootView.getResources().getResourceName(id);
    // The layout lacks a required view, so no binding object is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
