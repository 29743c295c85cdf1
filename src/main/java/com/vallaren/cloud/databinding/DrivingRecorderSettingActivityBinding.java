/*
 * Binds the driving_recorder_setting_activity layout to typed fields: eight ButtonLayout views, a
 * SwitchButton, and the layouts and text views around them. inflate creates the tree without
 * attaching it, optionally adds it to a parent by hand, then calls bind. bind resolves fourteen
 * ids in declaration order and passes them, with the root cast to LinearLayout, to the private
 * constructor. If any id is absent, bind throws a NullPointerException naming the first missing
 * one, so no instance ever has a null field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.view.SwitchButton;

public final class DrivingRecorderSettingActivityBinding implements ViewBinding {
  /**
   * Stored root returned by getRoot; bind casts the view it receives, so that view must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonLayout dvrFormatBtn;

  @NonNull
  public final ButtonLayout dvrIdBtn;

  @NonNull
  public final LinearLayout dvrInfoLayout;

  @NonNull
  public final RelativeLayout dvrMirrorLayout;

  @NonNull
  public final SwitchButton dvrMirrorSwitchBtn;

  @NonNull
  public final TextView dvrMirrorTv;

  @NonNull
  public final ButtonLayout dvrNameBtn;

  @NonNull
  public final LinearLayout dvrPropLayout;

  @NonNull
  public final ButtonLayout dvrRatioBtn;

  @NonNull
  public final ButtonLayout dvrRecordingDurationBtn;

  @NonNull
  public final ButtonLayout dvrResetBtn;

  @NonNull
  public final LinearLayout dvrSettingLayout;

  @NonNull
  public final ButtonLayout dvrUpgradeBtn;

  @NonNull
  public final ButtonLayout dvrUrgentVideoBtn;

  /**
   * Eight parameters share the ButtonLayout type, so a swap in bind's argument list would still
   * compile yet tie a field to the wrong view.
   */
  private DrivingRecorderSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonLayout dvrFormatBtn, @NonNull ButtonLayout dvrIdBtn,
      @NonNull LinearLayout dvrInfoLayout, @NonNull RelativeLayout dvrMirrorLayout,
      @NonNull SwitchButton dvrMirrorSwitchBtn, @NonNull TextView dvrMirrorTv,
      @NonNull ButtonLayout dvrNameBtn, @NonNull LinearLayout dvrPropLayout,
      @NonNull ButtonLayout dvrRatioBtn, @NonNull ButtonLayout dvrRecordingDurationBtn,
      @NonNull ButtonLayout dvrResetBtn, @NonNull LinearLayout dvrSettingLayout,
      @NonNull ButtonLayout dvrUpgradeBtn, @NonNull ButtonLayout dvrUrgentVideoBtn) {
    this.rootView = rootView;
    this.dvrFormatBtn = dvrFormatBtn;
    this.dvrIdBtn = dvrIdBtn;
    this.dvrInfoLayout = dvrInfoLayout;
    this.dvrMirrorLayout = dvrMirrorLayout;
    this.dvrMirrorSwitchBtn = dvrMirrorSwitchBtn;
    this.dvrMirrorTv = dvrMirrorTv;
    this.dvrNameBtn = dvrNameBtn;
    this.dvrPropLayout = dvrPropLayout;
    this.dvrRatioBtn = dvrRatioBtn;
    this.dvrRecordingDurationBtn = dvrRecordingDurationBtn;
    this.dvrResetBtn = dvrResetBtn;
    this.dvrSettingLayout = dvrSettingLayout;
    this.dvrUpgradeBtn = dvrUpgradeBtn;
    this.dvrUrgentVideoBtn = dvrUrgentVideoBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivingRecorderSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivingRecorderSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred here: inflating with false returns the layout's own root, which bind
    // needs, while the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.driving_recorder_setting_activity, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivingRecorderSettingActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step records the id before its lookup, so when a lookup returns null and breaks out,
    // the error path below knows which view was missing; ids are tried in this order, and the
    // first gap ends the search.
    missingId: {
      id = R.id.dvrFormatBtn;
      ButtonLayout dvrFormatBtn = ViewBindings.findChildViewById(rootView, id);
      if (dvrFormatBtn == null) {
        break missingId;
      }

      id = R.id.dvrIdBtn;
      ButtonLayout dvrIdBtn = ViewBindings.findChildViewById(rootView, id);
      if (dvrIdBtn == null) {
        break missingId;
      }

      id = R.id.dvrInfoLayout;
      LinearLayout dvrInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (dvrInfoLayout == null) {
        break missingId;
      }

      id = R.id.dvrMirrorLayout;
      RelativeLayout dvrMirrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (dvrMirrorLayout == null) {
        break missingId;
      }

      id = R.id.dvrMirrorSwitchBtn;
      // SwitchButton comes from a separate package but is looked up like any other view; a view of
      // another class under this id would fail the typed assignment with ClassCastException.
      SwitchButton dvrMirrorSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (dvrMirrorSwitchBtn == null) {
        break missingId;
      }

      id = R.id.dvrMirrorTv;
      TextView dvrMirrorTv = ViewBindings.findChildViewById(rootView, id);
      if (dvrMirrorTv == null) {
        break missingId;
      }

      id = R.id.dvrNameBtn;
      ButtonLayout dvrNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (dvrNameBtn == null) {
        break missingId;
      }

      id = R.id.dvrPropLayout;
      LinearLayout dvrPropLayout = ViewBindings.findChildViewById(rootView, id);
      if (dvrPropLayout == null) {
        break missingId;
      }

      id = R.id.dvrRatioBtn;
      ButtonLayout dvrRatioBtn = ViewBindings.findChildViewById(rootView, id);
      if (dvrRatioBtn == null) {
        break missingId;
      }

      id = R.id.dvrRecordingDurationBtn;
      ButtonLayout dvrRecordingDurationBtn = ViewBindings.findChildViewById(rootView, id);
      if (dvrRecordingDurationBtn == null) {
        break missingId;
      }

      id = R.id.dvrResetBtn;
      ButtonLayout dvrResetBtn = ViewBindings.findChildViewById(rootView, id);
      if (dvrResetBtn == null) {
        break missingId;
      }

      id = R.id.dvrSettingLayout;
      LinearLayout dvrSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (dvrSettingLayout == null) {
        break missingId;
      }

      id = R.id.dvrUpgradeBtn;
      ButtonLayout dvrUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (dvrUpgradeBtn == null) {
        break missingId;
      }

      id = R.id.dvrUrgentVideoBtn;
      ButtonLayout dvrUrgentVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (dvrUrgentVideoBtn == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeeded.
      return new DrivingRecorderSettingActivityBinding((LinearLayout) rootView, dvrFormatBtn,
          dvrIdBtn, dvrInfoLayout, dvrMirrorLayout, dvrMirrorSwitchBtn, dvrMirrorTv, dvrNameBtn,
          dvrPropLayout, dvrRatioBtn, dvrRecordingDurationBtn, dvrResetBtn, dvrSettingLayout,
          dvrUpgradeBtn, dvrUrgentVideoBtn);
    }
    // Converts the failed id to its resource name for the exception text, for example one ending
    // in id/dvrResetBtn if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
