/*
 * Binds the appointment screen's 25 child views to typed fields on a LinearLayout root: 15
 * TextViews, 6 LinearLayouts and 4 ImageViews. Both inflate overloads end in bind. bind walks the
 * IDs in one fixed order, stops at the first with no matching descendant and reports it by
 * resource name. Otherwise it passes all 25 views with the root to the private constructor.
 * Nothing is cached: each bind call searches the tree afresh and returns a new instance whose
 * fields never change.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.temp_ctl_appointment_activity. Every field is non-null once bind succeeds.
 */
public final class TempCtlAppointmentActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields, constructor parameters, lookups in bind and arguments in the final new call all follow
   * one order. Adding or removing a view means editing it at the same position in all four places.
   */
  @NonNull
  public final LinearLayout tempCtlAppointmentMethodLayout;

  @NonNull
  public final ImageView tempCtlAppointmentDeviceArrow;

  @NonNull
  public final LinearLayout tempCtlAppointmentDeviceLayout;

  @NonNull
  public final TextView tempCtlAppointmentMethodValue;

  @NonNull
  public final TextView tempCtlAppointmentDeviceValue;

  @NonNull
  public final TextView tempCtlAppointmentTemperatureTitle;

  @NonNull
  public final TextView tempCtlAppointmentTemperatureValue;

  /**
   * A plain TextView reference; bind neither reads nor sets its text, so it starts with whatever
   * the layout gives it.
   */
  @NonNull
  public final TextView tempCtlAppointmentDateValue;

  @NonNull
  public final TextView tempCtlAppointmentTimeValue;

  @NonNull
  public final TextView tempCtlAppointmentRepeatValue;

  @NonNull
  public final TextView tempCtlAppointmentTemperatureTip;

  @NonNull
  public final LinearLayout tempCtlAppointmentSaveLayout;

  @NonNull
  public final LinearLayout tempCtlAppointmentTemperatureLayout;

  @NonNull
  public final LinearLayout tempCtlAppointmentTimeLayout;

  @NonNull
  public final LinearLayout tempCtlAppointmentRepeatLayout;

  @NonNull
  public final TextView tempCtlAppointmentSaveTv;

  @NonNull
  public final TextView tempCtlAppointmentDeleteTv;

  @NonNull
  public final TextView tempCtlAppointmentPageTitle;

  @NonNull
  public final TextView tempCtlAppointmentMethodTitle;

  @NonNull
  public final ImageView tempCtlAppointmentMethodArrow;

  @NonNull
  public final TextView tempCtlAppointmentDeviceTitle;

  @NonNull
  public final ImageView tempCtlAppointmentTemperatureArrow;

  @NonNull
  public final TextView tempCtlAppointmentTimeTitle;

  @NonNull
  public final TextView tempCtlAppointmentRepeatTitle;

  @NonNull
  public final ImageView tempCtlAppointmentRepeatArrow;

  /**
   * Takes 26 arguments: the root, then the 25 views with their three types mixed together.
   * Neighbours of the same type, such as the date, time and repeat value TextViews, could trade
   * places without a compile error. Only the argument order in bind ensures each field receives
   * the view its ID names.
   */
  private TempCtlAppointmentActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tempCtlAppointmentMethodLayout,
      @NonNull ImageView tempCtlAppointmentDeviceArrow,
      @NonNull LinearLayout tempCtlAppointmentDeviceLayout,
      @NonNull TextView tempCtlAppointmentMethodValue,
      @NonNull TextView tempCtlAppointmentDeviceValue,
      @NonNull TextView tempCtlAppointmentTemperatureTitle,
      @NonNull TextView tempCtlAppointmentTemperatureValue,
      @NonNull TextView tempCtlAppointmentDateValue, @NonNull TextView tempCtlAppointmentTimeValue,
      @NonNull TextView tempCtlAppointmentRepeatValue,
      @NonNull TextView tempCtlAppointmentTemperatureTip,
      @NonNull LinearLayout tempCtlAppointmentSaveLayout,
      @NonNull LinearLayout tempCtlAppointmentTemperatureLayout,
      @NonNull LinearLayout tempCtlAppointmentTimeLayout,
      @NonNull LinearLayout tempCtlAppointmentRepeatLayout,
      @NonNull TextView tempCtlAppointmentSaveTv, @NonNull TextView tempCtlAppointmentDeleteTv,
      @NonNull TextView tempCtlAppointmentPageTitle,
      @NonNull TextView tempCtlAppointmentMethodTitle,
      @NonNull ImageView tempCtlAppointmentMethodArrow,
      @NonNull TextView tempCtlAppointmentDeviceTitle,
      @NonNull ImageView tempCtlAppointmentTemperatureArrow,
      @NonNull TextView tempCtlAppointmentTimeTitle,
      @NonNull TextView tempCtlAppointmentRepeatTitle,
      @NonNull ImageView tempCtlAppointmentRepeatArrow) {
    // Plain assignments with no checks. Non-nullness rests entirely on bind having tested each
    // value before calling.
    this.rootView = rootView;
    this.tempCtlAppointmentMethodLayout = tempCtlAppointmentMethodLayout;
    this.tempCtlAppointmentDeviceArrow = tempCtlAppointmentDeviceArrow;
    this.tempCtlAppointmentDeviceLayout = tempCtlAppointmentDeviceLayout;
    this.tempCtlAppointmentMethodValue = tempCtlAppointmentMethodValue;
    this.tempCtlAppointmentDeviceValue = tempCtlAppointmentDeviceValue;
    this.tempCtlAppointmentTemperatureTitle = tempCtlAppointmentTemperatureTitle;
    this.tempCtlAppointmentTemperatureValue = tempCtlAppointmentTemperatureValue;
    this.tempCtlAppointmentDateValue = tempCtlAppointmentDateValue;
    this.tempCtlAppointmentTimeValue = tempCtlAppointmentTimeValue;
    this.tempCtlAppointmentRepeatValue = tempCtlAppointmentRepeatValue;
    this.tempCtlAppointmentTemperatureTip = tempCtlAppointmentTemperatureTip;
    this.tempCtlAppointmentSaveLayout = tempCtlAppointmentSaveLayout;
    this.tempCtlAppointmentTemperatureLayout = tempCtlAppointmentTemperatureLayout;
    this.tempCtlAppointmentTimeLayout = tempCtlAppointmentTimeLayout;
    this.tempCtlAppointmentRepeatLayout = tempCtlAppointmentRepeatLayout;
    this.tempCtlAppointmentSaveTv = tempCtlAppointmentSaveTv;
    this.tempCtlAppointmentDeleteTv = tempCtlAppointmentDeleteTv;
    this.tempCtlAppointmentPageTitle = tempCtlAppointmentPageTitle;
    this.tempCtlAppointmentMethodTitle = tempCtlAppointmentMethodTitle;
    this.tempCtlAppointmentMethodArrow = tempCtlAppointmentMethodArrow;
    this.tempCtlAppointmentDeviceTitle = tempCtlAppointmentDeviceTitle;
    this.tempCtlAppointmentTemperatureArrow = tempCtlAppointmentTemperatureArrow;
    this.tempCtlAppointmentTimeTitle = tempCtlAppointmentTimeTitle;
    this.tempCtlAppointmentRepeatTitle = tempCtlAppointmentRepeatTitle;
    this.tempCtlAppointmentRepeatArrow = tempCtlAppointmentRepeatArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TempCtlAppointmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller receives a detached root without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TempCtlAppointmentActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.temp_ctl_appointment_activity, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a view is missing the exception is thrown with the
      // root already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TempCtlAppointmentActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the code after this block with id set to the ID just tried.
    // For example, if tempCtlAppointmentSaveLayout is absent, lookups 1 to 11 succeed, the 12th
    // breaks out and the 13 after it never run.
    missingId: {
      id = R.id.tempCtlAppointmentMethodLayout;
      // findChildViewById looks only beneath rootView, so an ID placed on the root element itself
      // is not found and would be reported as missing.
      LinearLayout tempCtlAppointmentMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentMethodLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentDeviceArrow;
      // The generic result is cast to ImageView at this assignment. A view of another class under
      // this ID throws ClassCastException instead of the missing-ID exception, and the same holds
      // for each typed lookup below.
      ImageView tempCtlAppointmentDeviceArrow = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentDeviceArrow == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentDeviceLayout;
      LinearLayout tempCtlAppointmentDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentDeviceLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentMethodValue;
      TextView tempCtlAppointmentMethodValue = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentMethodValue == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentDeviceValue;
      TextView tempCtlAppointmentDeviceValue = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentDeviceValue == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentTemperatureTitle;
      TextView tempCtlAppointmentTemperatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentTemperatureTitle == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentTemperatureValue;
      TextView tempCtlAppointmentTemperatureValue = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentTemperatureValue == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentDateValue;
      TextView tempCtlAppointmentDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentDateValue == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentTimeValue;
      TextView tempCtlAppointmentTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentTimeValue == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentRepeatValue;
      TextView tempCtlAppointmentRepeatValue = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentRepeatValue == null) {
        break missingId;
      }

      // Needed like every other view: a layout variant without this TextView makes bind throw,
      // even though the lookups before it succeeded.
      id = R.id.tempCtlAppointmentTemperatureTip;
      TextView tempCtlAppointmentTemperatureTip = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentTemperatureTip == null) {
        break missingId;
      }

      // The first of four consecutive LinearLayout lookups. A layout lacking any of them fails
      // here rather than later when a caller touches the field.
      id = R.id.tempCtlAppointmentSaveLayout;
      LinearLayout tempCtlAppointmentSaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentSaveLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentTemperatureLayout;
      LinearLayout tempCtlAppointmentTemperatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentTemperatureLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentTimeLayout;
      LinearLayout tempCtlAppointmentTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentTimeLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentRepeatLayout;
      LinearLayout tempCtlAppointmentRepeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentRepeatLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentSaveTv;
      TextView tempCtlAppointmentSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentSaveTv == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentDeleteTv;
      TextView tempCtlAppointmentDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentDeleteTv == null) {
        break missingId;
      }

      // Looked up near the end of the order, so a layout missing both this view and an earlier one
      // reports the earlier ID only.
      id = R.id.tempCtlAppointmentPageTitle;
      TextView tempCtlAppointmentPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentPageTitle == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentMethodTitle;
      TextView tempCtlAppointmentMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentMethodTitle == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentMethodArrow;
      ImageView tempCtlAppointmentMethodArrow = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentMethodArrow == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentDeviceTitle;
      TextView tempCtlAppointmentDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentTemperatureArrow;
      ImageView tempCtlAppointmentTemperatureArrow = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentTemperatureArrow == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentTimeTitle;
      TextView tempCtlAppointmentTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentTimeTitle == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentRepeatTitle;
      TextView tempCtlAppointmentRepeatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentRepeatTitle == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all 25 IDs resolved to views of the declared
      // types.
      id = R.id.tempCtlAppointmentRepeatArrow;
      ImageView tempCtlAppointmentRepeatArrow = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlAppointmentRepeatArrow == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout; any other root throws
      // ClassCastException here after all lookups have passed.
      return new TempCtlAppointmentActivityBinding((LinearLayout) rootView,
          tempCtlAppointmentMethodLayout, tempCtlAppointmentDeviceArrow,
          tempCtlAppointmentDeviceLayout, tempCtlAppointmentMethodValue,
          tempCtlAppointmentDeviceValue, tempCtlAppointmentTemperatureTitle,
          tempCtlAppointmentTemperatureValue, tempCtlAppointmentDateValue,
          tempCtlAppointmentTimeValue, tempCtlAppointmentRepeatValue,
          tempCtlAppointmentTemperatureTip, tempCtlAppointmentSaveLayout,
          tempCtlAppointmentTemperatureLayout, tempCtlAppointmentTimeLayout,
          tempCtlAppointmentRepeatLayout, tempCtlAppointmentSaveTv, tempCtlAppointmentDeleteTv,
          tempCtlAppointmentPageTitle, tempCtlAppointmentMethodTitle, tempCtlAppointmentMethodArrow,
          tempCtlAppointmentDeviceTitle, tempCtlAppointmentTemperatureArrow,
          tempCtlAppointmentTimeTitle, tempCtlAppointmentRepeatTitle, tempCtlAppointmentRepeatArrow);
    }
    // Converts id to its resource name for the message. getResourceName throws
    // Resources.NotFoundException for an ID with no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so callers that want to recover from
    // an incomplete layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
