/*
 * Gives typed access to a settings screen built from rows for device, start time, duration, period
 * and temperature, each with a title, a value text and an arrow, plus a tip text, a save area and
 * three separator views. Inflating builds the tree and passes it to bind, which looks each child
 * up by id in the same order the fields are declared and stops at the first miss. If every lookup
 * succeeds the private constructor stores the references, and the instance is then a fixed set of
 * final fields with no other state.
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
 * Holds the views of R.layout.temp_ctl_care_setting_activity. Every field is non-null once bind succeeds.
 */
public final class TempCtlCareSettingActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a LinearLayout so callers need
   * no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are grouped by view kind rather than by row: value texts first, then row containers,
   * titles, arrows and separators, with the save container last; bind and the constructor follow
   * this same order.
   */
  @NonNull
  public final TextView tempCtlCareDurationTv;

  @NonNull
  public final TextView tempCtlCarePeriodTv;

  @NonNull
  public final TextView tempCtlCareStartTimeTv;

  @NonNull
  public final TextView tempCtlCareTemperatureTv;

  @NonNull
  public final TextView tempCtlCareTipTv;

  @NonNull
  public final TextView tempCtlCareDeviceTv;

  @NonNull
  public final TextView tempCtlCareSaveTv;

  /**
   * These containers are LinearLayouts, so the views under their ids in the layout must be
   * LinearLayout or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout tempCtlCareDeviceLayout;

  @NonNull
  public final LinearLayout tempCtlCareStartTimeLayout;

  @NonNull
  public final LinearLayout tempCtlCareDurationLayout;

  @NonNull
  public final LinearLayout tempCtlCarePeriodLayout;

  @NonNull
  public final LinearLayout tempCtlCareTemperatureLayout;

  @NonNull
  public final LinearLayout tempCtlCareSettingLayout;

  @NonNull
  public final TextView tempCtlCareSettingTitle;

  @NonNull
  public final TextView tempCtlCareDeviceTitle;

  @NonNull
  public final TextView tempCtlCareStartTimeTitle;

  @NonNull
  public final TextView tempCtlCareDurationTitle;

  @NonNull
  public final TextView tempCtlCarePeriodTitle;

  @NonNull
  public final TextView tempCtlCareTemperatureTitle;

  /**
   * Each arrow lookup needs an ImageView or subclass under its id; any other view class fails at
   * the assignment in bind.
   */
  @NonNull
  public final ImageView tempCtlCareDeviceArrow;

  @NonNull
  public final ImageView tempCtlCareStartTimeArrow;

  @NonNull
  public final ImageView tempCtlCareDurationArrow;

  @NonNull
  public final ImageView tempCtlCarePeriodArrow;

  @NonNull
  public final ImageView tempCtlCareTemperatureArrow;

  /**
   * Only the start time, duration and period rows have a separator field, and all three are typed
   * plain View, so any view class under these ids is accepted.
   */
  @NonNull
  public final View tempCtlCareStartTimeLine;

  @NonNull
  public final View tempCtlCareDurationLine;

  @NonNull
  public final View tempCtlCarePeriodLine;

  /**
   * Declared after the separators rather than with the other containers, so it is also the last
   * argument and the last lookup.
   */
  @NonNull
  public final LinearLayout tempCtlCareSaveLayout;

  /**
   * Many parameters share a type, so two swapped arguments of the same type would still compile
   * and silently bind the wrong view; the call in bind must keep this exact order.
   */
  private TempCtlCareSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tempCtlCareDurationTv, @NonNull TextView tempCtlCarePeriodTv,
      @NonNull TextView tempCtlCareStartTimeTv, @NonNull TextView tempCtlCareTemperatureTv,
      @NonNull TextView tempCtlCareTipTv, @NonNull TextView tempCtlCareDeviceTv,
      @NonNull TextView tempCtlCareSaveTv, @NonNull LinearLayout tempCtlCareDeviceLayout,
      @NonNull LinearLayout tempCtlCareStartTimeLayout,
      @NonNull LinearLayout tempCtlCareDurationLayout,
      @NonNull LinearLayout tempCtlCarePeriodLayout,
      @NonNull LinearLayout tempCtlCareTemperatureLayout,
      @NonNull LinearLayout tempCtlCareSettingLayout, @NonNull TextView tempCtlCareSettingTitle,
      @NonNull TextView tempCtlCareDeviceTitle, @NonNull TextView tempCtlCareStartTimeTitle,
      @NonNull TextView tempCtlCareDurationTitle, @NonNull TextView tempCtlCarePeriodTitle,
      @NonNull TextView tempCtlCareTemperatureTitle, @NonNull ImageView tempCtlCareDeviceArrow,
      @NonNull ImageView tempCtlCareStartTimeArrow, @NonNull ImageView tempCtlCareDurationArrow,
      @NonNull ImageView tempCtlCarePeriodArrow, @NonNull ImageView tempCtlCareTemperatureArrow,
      @NonNull View tempCtlCareStartTimeLine, @NonNull View tempCtlCareDurationLine,
      @NonNull View tempCtlCarePeriodLine, @NonNull LinearLayout tempCtlCareSaveLayout) {
    this.rootView = rootView;
    this.tempCtlCareDurationTv = tempCtlCareDurationTv;
    this.tempCtlCarePeriodTv = tempCtlCarePeriodTv;
    this.tempCtlCareStartTimeTv = tempCtlCareStartTimeTv;
    this.tempCtlCareTemperatureTv = tempCtlCareTemperatureTv;
    this.tempCtlCareTipTv = tempCtlCareTipTv;
    this.tempCtlCareDeviceTv = tempCtlCareDeviceTv;
    this.tempCtlCareSaveTv = tempCtlCareSaveTv;
    this.tempCtlCareDeviceLayout = tempCtlCareDeviceLayout;
    this.tempCtlCareStartTimeLayout = tempCtlCareStartTimeLayout;
    this.tempCtlCareDurationLayout = tempCtlCareDurationLayout;
    this.tempCtlCarePeriodLayout = tempCtlCarePeriodLayout;
    this.tempCtlCareTemperatureLayout = tempCtlCareTemperatureLayout;
    this.tempCtlCareSettingLayout = tempCtlCareSettingLayout;
    this.tempCtlCareSettingTitle = tempCtlCareSettingTitle;
    this.tempCtlCareDeviceTitle = tempCtlCareDeviceTitle;
    this.tempCtlCareStartTimeTitle = tempCtlCareStartTimeTitle;
    this.tempCtlCareDurationTitle = tempCtlCareDurationTitle;
    this.tempCtlCarePeriodTitle = tempCtlCarePeriodTitle;
    this.tempCtlCareTemperatureTitle = tempCtlCareTemperatureTitle;
    this.tempCtlCareDeviceArrow = tempCtlCareDeviceArrow;
    this.tempCtlCareStartTimeArrow = tempCtlCareStartTimeArrow;
    this.tempCtlCareDurationArrow = tempCtlCareDurationArrow;
    this.tempCtlCarePeriodArrow = tempCtlCarePeriodArrow;
    this.tempCtlCareTemperatureArrow = tempCtlCareTemperatureArrow;
    this.tempCtlCareStartTimeLine = tempCtlCareStartTimeLine;
    this.tempCtlCareDurationLine = tempCtlCareDurationLine;
    this.tempCtlCarePeriodLine = tempCtlCarePeriodLine;
    this.tempCtlCareSaveLayout = tempCtlCareSaveLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build the root's layout params from, so the root's
   * own layout attributes are not turned into params until a caller attaches it.
   */
  @NonNull
  public static TempCtlCareSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TempCtlCareSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only so the root gets layout params suited to it; attach stays false and
    // addView below does the attaching, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.temp_ctl_care_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TempCtlCareSettingActivityBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so at any break it holds the id that just failed; the
    // throw below relies on this.
    int id;
    // Breaking out of this labeled block skips every later lookup and the return, so a missing
    // view early in the list hides any later ones; only the first miss is ever reported.
    missingId: {
      id = R.id.tempCtlCareDurationTv;
      // findChildViewById returns whatever type the variable asks for without checking, so a view
      // of the wrong class under this id throws ClassCastException here, not a
      // NullPointerException.
      TextView tempCtlCareDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareDurationTv == null) {
        break missingId;
      }

      id = R.id.tempCtlCarePeriodTv;
      TextView tempCtlCarePeriodTv = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCarePeriodTv == null) {
        break missingId;
      }

      id = R.id.tempCtlCareStartTimeTv;
      TextView tempCtlCareStartTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareStartTimeTv == null) {
        break missingId;
      }

      id = R.id.tempCtlCareTemperatureTv;
      TextView tempCtlCareTemperatureTv = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareTemperatureTv == null) {
        break missingId;
      }

      // The tip text has no title, arrow or container of its own in this binding, only its text
      // view.
      id = R.id.tempCtlCareTipTv;
      TextView tempCtlCareTipTv = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareTipTv == null) {
        break missingId;
      }

      id = R.id.tempCtlCareDeviceTv;
      TextView tempCtlCareDeviceTv = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareDeviceTv == null) {
        break missingId;
      }

      id = R.id.tempCtlCareSaveTv;
      TextView tempCtlCareSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareSaveTv == null) {
        break missingId;
      }

      // From here the lookups switch from value texts to the row containers; the settings
      // container follows the five row containers.
      id = R.id.tempCtlCareDeviceLayout;
      LinearLayout tempCtlCareDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareDeviceLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlCareStartTimeLayout;
      LinearLayout tempCtlCareStartTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareStartTimeLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlCareDurationLayout;
      LinearLayout tempCtlCareDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareDurationLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlCarePeriodLayout;
      LinearLayout tempCtlCarePeriodLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCarePeriodLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlCareTemperatureLayout;
      LinearLayout tempCtlCareTemperatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareTemperatureLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlCareSettingLayout;
      LinearLayout tempCtlCareSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareSettingLayout == null) {
        break missingId;
      }

      // Title lookups run in the same row order as the containers, starting with the settings
      // title.
      id = R.id.tempCtlCareSettingTitle;
      TextView tempCtlCareSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareSettingTitle == null) {
        break missingId;
      }

      id = R.id.tempCtlCareDeviceTitle;
      TextView tempCtlCareDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tempCtlCareStartTimeTitle;
      TextView tempCtlCareStartTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareStartTimeTitle == null) {
        break missingId;
      }

      id = R.id.tempCtlCareDurationTitle;
      TextView tempCtlCareDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareDurationTitle == null) {
        break missingId;
      }

      id = R.id.tempCtlCarePeriodTitle;
      TextView tempCtlCarePeriodTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCarePeriodTitle == null) {
        break missingId;
      }

      id = R.id.tempCtlCareTemperatureTitle;
      TextView tempCtlCareTemperatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareTemperatureTitle == null) {
        break missingId;
      }

      // Arrows exist for all five rows, unlike the separators that follow.
      id = R.id.tempCtlCareDeviceArrow;
      ImageView tempCtlCareDeviceArrow = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareDeviceArrow == null) {
        break missingId;
      }

      id = R.id.tempCtlCareStartTimeArrow;
      ImageView tempCtlCareStartTimeArrow = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareStartTimeArrow == null) {
        break missingId;
      }

      id = R.id.tempCtlCareDurationArrow;
      ImageView tempCtlCareDurationArrow = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareDurationArrow == null) {
        break missingId;
      }

      id = R.id.tempCtlCarePeriodArrow;
      ImageView tempCtlCarePeriodArrow = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCarePeriodArrow == null) {
        break missingId;
      }

      id = R.id.tempCtlCareTemperatureArrow;
      ImageView tempCtlCareTemperatureArrow = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareTemperatureArrow == null) {
        break missingId;
      }

      id = R.id.tempCtlCareStartTimeLine;
      View tempCtlCareStartTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareStartTimeLine == null) {
        break missingId;
      }

      id = R.id.tempCtlCareDurationLine;
      View tempCtlCareDurationLine = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareDurationLine == null) {
        break missingId;
      }

      id = R.id.tempCtlCarePeriodLine;
      View tempCtlCarePeriodLine = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCarePeriodLine == null) {
        break missingId;
      }

      // The save container is the last lookup, so the error names it only when every other view
      // was found.
      id = R.id.tempCtlCareSaveLayout;
      LinearLayout tempCtlCareSaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlCareSaveLayout == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; a layout with another root class fails here with
      // ClassCastException even though all children were found.
      return new TempCtlCareSettingActivityBinding((LinearLayout) rootView, tempCtlCareDurationTv,
          tempCtlCarePeriodTv, tempCtlCareStartTimeTv, tempCtlCareTemperatureTv, tempCtlCareTipTv,
          tempCtlCareDeviceTv, tempCtlCareSaveTv, tempCtlCareDeviceLayout,
          tempCtlCareStartTimeLayout, tempCtlCareDurationLayout, tempCtlCarePeriodLayout,
          tempCtlCareTemperatureLayout, tempCtlCareSettingLayout, tempCtlCareSettingTitle,
          tempCtlCareDeviceTitle, tempCtlCareStartTimeTitle, tempCtlCareDurationTitle,
          tempCtlCarePeriodTitle, tempCtlCareTemperatureTitle, tempCtlCareDeviceArrow,
          tempCtlCareStartTimeArrow, tempCtlCareDurationArrow, tempCtlCarePeriodArrow,
          tempCtlCareTemperatureArrow, tempCtlCareStartTimeLine, tempCtlCareDurationLine,
          tempCtlCarePeriodLine, tempCtlCareSaveLayout);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing save container
    // yields a message ending in id/tempCtlCareSaveLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never hold a binding with absent views,
    // matching the non-null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
