/*
 * Binds the battery charging settings layout to typed fields: speed labels, a seek bar, a charging
 * limit section, a charging power section and a nested title bar binding. inflate builds the
 * layout unattached, optionally adds it to parent, and passes the root to bind. bind resolves each
 * child by id in a fixed order and stops at the first one missing, throwing with that id's
 * resource name. The title bar is found as a plain view and wrapped by BaseTitlebarNewBinding.bind
 * rather than stored as a view. The root is exposed twice, through getRoot and through the public
 * rootView field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.battery.view.BatteryNoLimitedSeekBar;
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout;
import com.vallaren.cloud.modules.riding.view.RidingDataTextView;
import com.vallaren.cloud.view.CardSwitchLayout;

public final class BatteryChargingSettingsActivityBinding implements ViewBinding {
  /**
   * Backing field for getRoot; it holds the same object as the public rootView field, since bind
   * passes the root cast to ConstraintLayout for both.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  /**
   * 快速充电
   */
  @NonNull
  public final TextView batteryChargingFastLabel;

  @NonNull
  public final TextView batteryChargingMiddleLabel;

  @NonNull
  public final BatteryNoLimitedSeekBar batteryChargingNoLimitedSeekBar;

  @NonNull
  public final TextView batteryChargingSlowLabel;

  /**
   * A ConstraintLayout Group, which controls the visibility of the views it references rather than
   * holding them as children, so hiding it affects views placed elsewhere in the layout.
   */
  @NonNull
  public final Group groupHint;

  /**
   * 限制充电容量
   */
  @NonNull
  public final ConstraintLayout reviseChargingLimitCl;

  @NonNull
  public final RectSeekBarLayout reviseChargingLimitLevel;

  @NonNull
  public final CardSwitchLayout reviseChargingLimitTop;

  @NonNull
  public final ConstraintLayout reviseChargingPowerCl;

  @NonNull
  public final TextView reviseChargingPowerCurrentLabel;

  @NonNull
  public final TextView reviseChargingPowerCurrentValue;

  @NonNull
  public final TextView reviseChargingPowerDesc;

  @NonNull
  public final TextView reviseChargingPowerFaq;

  @NonNull
  public final AppCompatImageView reviseChargingPowerIcon;

  @NonNull
  public final TextView reviseChargingPowerSubDesc;

  @NonNull
  public final TextView reviseChargingPowerSubTitle;

  @NonNull
  public final TextView reviseChargingPowerTimeLabel;

  @NonNull
  public final TextView reviseChargingPowerTimeValue;

  @NonNull
  public final RidingDataTextView reviseChargingPowerValue;

  /**
   * Same object as rootView_; the trailing underscore on the private field is what keeps the two
   * names apart, so renaming either must keep them distinct.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Stored as a nested binding rather than a raw view, so the title bar's own children are reached
   * through this field's members.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  /**
   * Receives the root twice, first as rootView_ and later as rootView; callers in bind pass the
   * same cast root for both.
   */
  private BatteryChargingSettingsActivityBinding(@NonNull ConstraintLayout rootView_,
      @NonNull TextView batteryChargingFastLabel, @NonNull TextView batteryChargingMiddleLabel,
      @NonNull BatteryNoLimitedSeekBar batteryChargingNoLimitedSeekBar,
      @NonNull TextView batteryChargingSlowLabel, @NonNull Group groupHint,
      @NonNull ConstraintLayout reviseChargingLimitCl,
      @NonNull RectSeekBarLayout reviseChargingLimitLevel,
      @NonNull CardSwitchLayout reviseChargingLimitTop,
      @NonNull ConstraintLayout reviseChargingPowerCl,
      @NonNull TextView reviseChargingPowerCurrentLabel,
      @NonNull TextView reviseChargingPowerCurrentValue,
      @NonNull TextView reviseChargingPowerDesc, @NonNull TextView reviseChargingPowerFaq,
      @NonNull AppCompatImageView reviseChargingPowerIcon,
      @NonNull TextView reviseChargingPowerSubDesc,
      @NonNull TextView reviseChargingPowerSubTitle,
      @NonNull TextView reviseChargingPowerTimeLabel,
      @NonNull TextView reviseChargingPowerTimeValue,
      @NonNull RidingDataTextView reviseChargingPowerValue, @NonNull ConstraintLayout rootView,
      @NonNull BaseTitlebarNewBinding titleLayout) {
    this.rootView_ = rootView_;
    this.batteryChargingFastLabel = batteryChargingFastLabel;
    this.batteryChargingMiddleLabel = batteryChargingMiddleLabel;
    this.batteryChargingNoLimitedSeekBar = batteryChargingNoLimitedSeekBar;
    this.batteryChargingSlowLabel = batteryChargingSlowLabel;
    this.groupHint = groupHint;
    this.reviseChargingLimitCl = reviseChargingLimitCl;
    this.reviseChargingLimitLevel = reviseChargingLimitLevel;
    this.reviseChargingLimitTop = reviseChargingLimitTop;
    this.reviseChargingPowerCl = reviseChargingPowerCl;
    this.reviseChargingPowerCurrentLabel = reviseChargingPowerCurrentLabel;
    this.reviseChargingPowerCurrentValue = reviseChargingPowerCurrentValue;
    this.reviseChargingPowerDesc = reviseChargingPowerDesc;
    this.reviseChargingPowerFaq = reviseChargingPowerFaq;
    this.reviseChargingPowerIcon = reviseChargingPowerIcon;
    this.reviseChargingPowerSubDesc = reviseChargingPowerSubDesc;
    this.reviseChargingPowerSubTitle = reviseChargingPowerSubTitle;
    this.reviseChargingPowerTimeLabel = reviseChargingPowerTimeLabel;
    this.reviseChargingPowerTimeValue = reviseChargingPowerTimeValue;
    this.reviseChargingPowerValue = reviseChargingPowerValue;
    this.rootView = rootView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static BatteryChargingSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryChargingSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root itself, which bind needs;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.battery_charging_settings_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryChargingSettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id first, so a break leaves the failing id in place; for example, if
    // reviseChargingPowerFaq is missing, the first twelve lookups pass, the thirteenth fails, and
    // the message names reviseChargingPowerFaq.
    missingId: {
      id = R.id.batteryChargingFastLabel;
      TextView batteryChargingFastLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingFastLabel == null) {
        break missingId;
      }

      id = R.id.batteryChargingMiddleLabel;
      TextView batteryChargingMiddleLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingMiddleLabel == null) {
        break missingId;
      }

      id = R.id.batteryChargingNoLimitedSeekBar;
      // The target type comes from the assignment, so a view with this id but of another class
      // throws ClassCastException here instead of returning null.
      BatteryNoLimitedSeekBar batteryChargingNoLimitedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingNoLimitedSeekBar == null) {
        break missingId;
      }

      id = R.id.batteryChargingSlowLabel;
      TextView batteryChargingSlowLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingSlowLabel == null) {
        break missingId;
      }

      id = R.id.groupHint;
      // The Group must be found like any other view; a layout without it fails bind even though it
      // has no children of its own.
      Group groupHint = ViewBindings.findChildViewById(rootView, id);
      if (groupHint == null) {
        break missingId;
      }

      id = R.id.reviseChargingLimitCl;
      ConstraintLayout reviseChargingLimitCl = ViewBindings.findChildViewById(rootView, id);
      if (reviseChargingLimitCl == null) {
        break missingId;
      }

      id = R.id.reviseChargingLimitLevel;
      RectSeekBarLayout reviseChargingLimitLevel = ViewBindings.findChildViewById(rootView, id);
      if (reviseChargingLimitLevel == null) {
        break missingId;
      }

      id = R.id.reviseChargingLimitTop;
      CardSwitchLayout reviseChargingLimitTop = ViewBindings.findChildViewById(rootView, id);
      if (reviseChargingLimitTop == null) {
        break missingId;
      }

      id = R.id.reviseChargingPowerCl;
      ConstraintLayout reviseChargingPowerCl = ViewBindings.findChildViewById(rootView, id);
      if (reviseChargingPowerCl == null) {
        break missingId;
      }

      id = R.id.reviseChargingPowerCurrentLabel;
      TextView reviseChargingPowerCurrentLabel = ViewBindings.findChildViewById(rootView, id);
      if (reviseChargingPowerCurrentLabel == null) {
        break missingId;
      }

      id = R.id.reviseChargingPowerCurrentValue;
      TextView reviseChargingPowerCurrentValue = ViewBindings.findChildViewById(rootView, id);
      if (reviseChargingPowerCurrentValue == null) {
        break missingId;
      }

      id = R.id.reviseChargingPowerDesc;
      TextView reviseChargingPowerDesc = ViewBindings.findChildViewById(rootView, id);
      if (reviseChargingPowerDesc == null) {
        break missingId;
      }

      id = R.id.reviseChargingPowerFaq;
      TextView reviseChargingPowerFaq = ViewBindings.findChildViewById(rootView, id);
      if (reviseChargingPowerFaq == null) {
        break missingId;
      }

      id = R.id.reviseChargingPowerIcon;
      AppCompatImageView reviseChargingPowerIcon = ViewBindings.findChildViewById(rootView, id);
      if (reviseChargingPowerIcon == null) {
        break missingId;
      }

      id = R.id.reviseChargingPowerSubDesc;
      TextView reviseChargingPowerSubDesc = ViewBindings.findChildViewById(rootView, id);
      if (reviseChargingPowerSubDesc == null) {
        break missingId;
      }

      id = R.id.reviseChargingPowerSubTitle;
      TextView reviseChargingPowerSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviseChargingPowerSubTitle == null) {
        break missingId;
      }

      id = R.id.reviseChargingPowerTimeLabel;
      TextView reviseChargingPowerTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (reviseChargingPowerTimeLabel == null) {
        break missingId;
      }

      id = R.id.reviseChargingPowerTimeValue;
      TextView reviseChargingPowerTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (reviseChargingPowerTimeValue == null) {
        break missingId;
      }

      id = R.id.reviseChargingPowerValue;
      RidingDataTextView reviseChargingPowerValue = ViewBindings.findChildViewById(rootView, id);
      if (reviseChargingPowerValue == null) {
        break missingId;
      }

      // The cast runs before the title bar lookup, so a root of the wrong type fails with
      // ClassCastException even if the title bar is present; rootView2 and the cast in the
      // constructor call give the same object.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.titleLayout;
      // Looked up as a plain View because only its binding is stored, not the view itself.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so any failure inside BaseTitlebarNewBinding.bind leaves
      // this method unchanged, with that class's own message.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      // Passes the root twice, once as the getRoot field and once as rootView2 for the public
      // rootView field.
      return new BatteryChargingSettingsActivityBinding((ConstraintLayout) rootView,
          batteryChargingFastLabel, batteryChargingMiddleLabel, batteryChargingNoLimitedSeekBar,
          batteryChargingSlowLabel, groupHint, reviseChargingLimitCl, reviseChargingLimitLevel,
          reviseChargingLimitTop, reviseChargingPowerCl, reviseChargingPowerCurrentLabel,
          reviseChargingPowerCurrentValue, reviseChargingPowerDesc, reviseChargingPowerFaq,
          reviseChargingPowerIcon, reviseChargingPowerSubDesc, reviseChargingPowerSubTitle,
          reviseChargingPowerTimeLabel, reviseChargingPowerTimeValue, reviseChargingPowerValue,
          rootView2, binding_titleLayout);
    }
    // Reached only after a break; the id still holds the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
