/*
 * Gives typed access to ten views of the battery_details_infos_layout resource after it has been
 * inflated directly into a caller's container. inflate adds the layout's views to parent and then
 * binds against parent itself, so the parent, not an inflated view, becomes the root that getRoot
 * returns. bind looks each id up in order and throws a NullPointerException naming the first id it
 * cannot find, and it builds an instance only once all ten are present. Several field names drop
 * the trailing 1 of their ids; for example, chargedTimesLayout is found by
 * R.id.chargedTimesLayout1.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SubTextView;
import com.vallaren.view.autotextview.SingleLineAutoFitTextView;

public final class BatteryDetailsInfosLayoutBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever container the views were inflated into, and no cast
   * is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout chargedTimesLayout;

  @NonNull
  public final SubTextView chargedTimesTv;

  @NonNull
  public final SingleLineAutoFitTextView cyclesTipsTv;

  @NonNull
  public final SubTextView estimatedMileage;

  @NonNull
  public final RelativeLayout estimatedMileageLayout1;

  @NonNull
  public final RelativeLayout scoreLayout;

  @NonNull
  public final SubTextView scoreTv;

  @NonNull
  public final SubTextView temperature;

  @NonNull
  public final RelativeLayout temperatureLayout;

  @NonNull
  public final SingleLineAutoFitTextView temperatureStatus;

  /**
   * Private; bind is the only caller, so every argument has already passed its null check.
   */
  private BatteryDetailsInfosLayoutBinding(@NonNull View rootView,
      @NonNull RelativeLayout chargedTimesLayout1, @NonNull SubTextView chargedTimesTv,
      @NonNull SingleLineAutoFitTextView cyclesTipsTv, @NonNull SubTextView estimatedMileage,
      @NonNull RelativeLayout estimatedMileageLayout1, @NonNull RelativeLayout scoreLayout1,
      @NonNull SubTextView scoreTv, @NonNull SubTextView temperature,
      @NonNull RelativeLayout temperatureLayout1,
      @NonNull SingleLineAutoFitTextView temperatureStatus) {
    this.rootView = rootView;
    this.chargedTimesLayout = chargedTimesLayout1;
    this.chargedTimesTv = chargedTimesTv;
    this.cyclesTipsTv = cyclesTipsTv;
    this.estimatedMileage = estimatedMileage;
    this.estimatedMileageLayout1 = estimatedMileageLayout1;
    this.scoreLayout = scoreLayout1;
    this.scoreTv = scoreTv;
    this.temperature = temperature;
    this.temperatureLayout = temperatureLayout1;
    this.temperatureStatus = temperatureStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryDetailsInfosLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Enforces the @NonNull contract at run time, failing with the message "parent" before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent, so the layout's views become
    // children of parent. Calling this twice on the same parent adds them twice.
    inflater.inflate(R.layout.battery_details_infos_layout, parent);
    // The lookups run over parent's descendants, including any views it held before this call.
    return bind(parent);
  }

  @NonNull
  public static BatteryDetailsInfosLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Ids are tried in field order. The first null breaks to the throw below with id still set to
    // that view's id, so later views are not looked up.
    missingId: {
      id = R.id.chargedTimesLayout1;
      RelativeLayout chargedTimesLayout = ViewBindings.findChildViewById(rootView, id);
      if (chargedTimesLayout == null) {
        break missingId;
      }

      id = R.id.chargedTimesTv;
      SubTextView chargedTimesTv = ViewBindings.findChildViewById(rootView, id);
      if (chargedTimesTv == null) {
        break missingId;
      }

      id = R.id.cyclesTipsTv;
      SingleLineAutoFitTextView cyclesTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (cyclesTipsTv == null) {
        break missingId;
      }

      id = R.id.estimatedMileage;
      SubTextView estimatedMileage = ViewBindings.findChildViewById(rootView, id);
      if (estimatedMileage == null) {
        break missingId;
      }

      id = R.id.estimatedMileageLayout1;
      RelativeLayout estimatedMileageLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (estimatedMileageLayout1 == null) {
        break missingId;
      }

      id = R.id.scoreLayout1;
      RelativeLayout scoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout == null) {
        break missingId;
      }

      id = R.id.scoreTv;
      SubTextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.temperature;
      SubTextView temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.temperatureLayout1;
      RelativeLayout temperatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (temperatureLayout == null) {
        break missingId;
      }

      id = R.id.temperatureStatus;
      SingleLineAutoFitTextView temperatureStatus = ViewBindings.findChildViewById(rootView, id);
      if (temperatureStatus == null) {
        break missingId;
      }

      // rootView is passed on as given, without a cast.
      return new BatteryDetailsInfosLayoutBinding(rootView, chargedTimesLayout, chargedTimesTv,
          cyclesTipsTv, estimatedMileage, estimatedMileageLayout1, scoreLayout, scoreTv,
          temperature, temperatureLayout, temperatureStatus);
    }
    // Reached only by a break; getResourceName gives the id's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
