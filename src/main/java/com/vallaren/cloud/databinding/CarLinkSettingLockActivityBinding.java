/*
 * Holds typed references to the views of the car_link_setting_lock_activity layout so callers
 * reach them without repeated lookups. Either inflate overload creates the view tree and hands its
 * root to bind. bind looks up each required child by ID in a fixed order and wraps the title bar's
 * subtree in its own BaseTitlebarNewBinding. Only after all of that does it call the private
 * constructor. Any missing child aborts binding with an exception, so a returned instance has
 * every field set. The root LinearLayout is stored twice, as rootLayout behind getRoot and as the
 * public rootView field.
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
import com.vallaren.cloud.modules.carmanager.view.RectSeekBar;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.CardSwitchLayout2;

public final class CarLinkSettingLockActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as the public rootView field, because bind passes
   * the cast root view for both constructor arguments.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView autoUnlockSettingTipTv;

  @NonNull
  public final ButtonLayout bleCalibrateBtn;

  @NonNull
  public final TextView bleCalibrateHint;

  @NonNull
  public final TextView carLinkAutoUnlockCloseTv;

  @NonNull
  public final TextView carLinkAutoUnlockFarTv;

  @NonNull
  public final TextView carLinkAutoUnlockMiddleTv;

  @NonNull
  public final TextView carLinkAutoUnlockSettingHint;

  @NonNull
  public final RelativeLayout carLinkAutoUnlockSettingLayout;

  @NonNull
  public final TextView carLinkBleDesc;

  @NonNull
  public final ButtonLayout carLinkBleSensingState;

  @NonNull
  public final LinearLayout carLinkDescBleLayout;

  @NonNull
  public final RelativeLayout carLinkPowerOffSettingLayout;

  @NonNull
  public final TextView carLinkPowerOffTime10sTv;

  @NonNull
  public final TextView carLinkPowerOffTime15sTv;

  @NonNull
  public final TextView carLinkPowerOffTime5sTv;

  @NonNull
  public final RectSeekBar carLinkPowerOffTimeToggleBtn;

  @NonNull
  public final RectSeekBar carLinkUnlockDistanceToggleBtn;

  @NonNull
  public final CardSwitchLayout2 cslCloserDistance;

  @NonNull
  public final TextView powerOffSettingTipTv;

  /**
   * Same instance as rootLayout, exposed as a public field. bind never searches for the layout's
   * root; it only casts the view it was given.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Binding for the included title bar, built in bind from the child found under R.id.titleLayout,
   * so callers reach the title bar's views through this object rather than a plain view reference.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  /**
   * Only bind calls this, and each argument goes to the field of the same name. The exceptions are
   * rootView, which goes to rootLayout, and rootView2, which goes to the public rootView field.
   */
  private CarLinkSettingLockActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView autoUnlockSettingTipTv, @NonNull ButtonLayout bleCalibrateBtn,
      @NonNull TextView bleCalibrateHint, @NonNull TextView carLinkAutoUnlockCloseTv,
      @NonNull TextView carLinkAutoUnlockFarTv, @NonNull TextView carLinkAutoUnlockMiddleTv,
      @NonNull TextView carLinkAutoUnlockSettingHint,
      @NonNull RelativeLayout carLinkAutoUnlockSettingLayout, @NonNull TextView carLinkBleDesc,
      @NonNull ButtonLayout carLinkBleSensingState, @NonNull LinearLayout carLinkDescBleLayout,
      @NonNull RelativeLayout carLinkPowerOffSettingLayout,
      @NonNull TextView carLinkPowerOffTime10sTv, @NonNull TextView carLinkPowerOffTime15sTv,
      @NonNull TextView carLinkPowerOffTime5sTv,
      @NonNull RectSeekBar carLinkPowerOffTimeToggleBtn,
      @NonNull RectSeekBar carLinkUnlockDistanceToggleBtn,
      @NonNull CardSwitchLayout2 cslCloserDistance, @NonNull TextView powerOffSettingTipTv,
      @NonNull LinearLayout rootView2, @NonNull BaseTitlebarNewBinding titleLayout) {
    this.rootLayout = rootView;
    this.autoUnlockSettingTipTv = autoUnlockSettingTipTv;
    this.bleCalibrateBtn = bleCalibrateBtn;
    this.bleCalibrateHint = bleCalibrateHint;
    this.carLinkAutoUnlockCloseTv = carLinkAutoUnlockCloseTv;
    this.carLinkAutoUnlockFarTv = carLinkAutoUnlockFarTv;
    this.carLinkAutoUnlockMiddleTv = carLinkAutoUnlockMiddleTv;
    this.carLinkAutoUnlockSettingHint = carLinkAutoUnlockSettingHint;
    this.carLinkAutoUnlockSettingLayout = carLinkAutoUnlockSettingLayout;
    this.carLinkBleDesc = carLinkBleDesc;
    this.carLinkBleSensingState = carLinkBleSensingState;
    this.carLinkDescBleLayout = carLinkDescBleLayout;
    this.carLinkPowerOffSettingLayout = carLinkPowerOffSettingLayout;
    this.carLinkPowerOffTime10sTv = carLinkPowerOffTime10sTv;
    this.carLinkPowerOffTime15sTv = carLinkPowerOffTime15sTv;
    this.carLinkPowerOffTime5sTv = carLinkPowerOffTime5sTv;
    this.carLinkPowerOffTimeToggleBtn = carLinkPowerOffTimeToggleBtn;
    this.carLinkUnlockDistanceToggleBtn = carLinkUnlockDistanceToggleBtn;
    this.cslCloserDistance = cslCloserDistance;
    this.powerOffSettingTipTv = powerOffSettingTipTv;
    this.rootView = rootView2;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CarLinkSettingLockActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingLockActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent is still used to
    // build layout params. Attaching is done by hand below, so bind runs on the same root either
    // way.
    View root = inflater.inflate(R.layout.car_link_setting_lock_activity, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingLockActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Labeled block. Each step assigns id before its lookup, so a break leaves id holding the
    // resource that was absent. Control then jumps past the return to the throw at the end.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first in the
      // sequence is reported. For example, if both bleCalibrateHint and powerOffSettingTipTv are
      // absent, the message names bleCalibrateHint.
      id = R.id.autoUnlockSettingTipTv;
      TextView autoUnlockSettingTipTv = ViewBindings.findChildViewById(rootView, id);
      if (autoUnlockSettingTipTv == null) {
        break missingId;
      }

      id = R.id.bleCalibrateBtn;
      ButtonLayout bleCalibrateBtn = ViewBindings.findChildViewById(rootView, id);
      if (bleCalibrateBtn == null) {
        break missingId;
      }

      id = R.id.bleCalibrateHint;
      TextView bleCalibrateHint = ViewBindings.findChildViewById(rootView, id);
      if (bleCalibrateHint == null) {
        break missingId;
      }

      id = R.id.carLinkAutoUnlockCloseTv;
      TextView carLinkAutoUnlockCloseTv = ViewBindings.findChildViewById(rootView, id);
      if (carLinkAutoUnlockCloseTv == null) {
        break missingId;
      }

      id = R.id.carLinkAutoUnlockFarTv;
      TextView carLinkAutoUnlockFarTv = ViewBindings.findChildViewById(rootView, id);
      if (carLinkAutoUnlockFarTv == null) {
        break missingId;
      }

      id = R.id.carLinkAutoUnlockMiddleTv;
      TextView carLinkAutoUnlockMiddleTv = ViewBindings.findChildViewById(rootView, id);
      if (carLinkAutoUnlockMiddleTv == null) {
        break missingId;
      }

      id = R.id.carLinkAutoUnlockSettingHint;
      TextView carLinkAutoUnlockSettingHint = ViewBindings.findChildViewById(rootView, id);
      if (carLinkAutoUnlockSettingHint == null) {
        break missingId;
      }

      id = R.id.carLinkAutoUnlockSettingLayout;
      RelativeLayout carLinkAutoUnlockSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (carLinkAutoUnlockSettingLayout == null) {
        break missingId;
      }

      id = R.id.carLinkBleDesc;
      TextView carLinkBleDesc = ViewBindings.findChildViewById(rootView, id);
      if (carLinkBleDesc == null) {
        break missingId;
      }

      id = R.id.carLinkBleSensingState;
      ButtonLayout carLinkBleSensingState = ViewBindings.findChildViewById(rootView, id);
      if (carLinkBleSensingState == null) {
        break missingId;
      }

      id = R.id.carLinkDescBleLayout;
      LinearLayout carLinkDescBleLayout = ViewBindings.findChildViewById(rootView, id);
      if (carLinkDescBleLayout == null) {
        break missingId;
      }

      id = R.id.carLinkPowerOffSettingLayout;
      RelativeLayout carLinkPowerOffSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (carLinkPowerOffSettingLayout == null) {
        break missingId;
      }

      id = R.id.carLinkPowerOffTime10sTv;
      TextView carLinkPowerOffTime10sTv = ViewBindings.findChildViewById(rootView, id);
      if (carLinkPowerOffTime10sTv == null) {
        break missingId;
      }

      id = R.id.carLinkPowerOffTime15sTv;
      TextView carLinkPowerOffTime15sTv = ViewBindings.findChildViewById(rootView, id);
      if (carLinkPowerOffTime15sTv == null) {
        break missingId;
      }

      id = R.id.carLinkPowerOffTime5sTv;
      TextView carLinkPowerOffTime5sTv = ViewBindings.findChildViewById(rootView, id);
      if (carLinkPowerOffTime5sTv == null) {
        break missingId;
      }

      id = R.id.carLinkPowerOffTimeToggleBtn;
      RectSeekBar carLinkPowerOffTimeToggleBtn = ViewBindings.findChildViewById(rootView, id);
      if (carLinkPowerOffTimeToggleBtn == null) {
        break missingId;
      }

      // This view is looked up under a snake_case ID, unlike its neighbours, while its field and
      // local keep the name carLinkUnlockDistanceToggleBtn.
      id = R.id.car_link_unlock_distance_toggle_btn;
      RectSeekBar carLinkUnlockDistanceToggleBtn = ViewBindings.findChildViewById(rootView, id);
      if (carLinkUnlockDistanceToggleBtn == null) {
        break missingId;
      }

      id = R.id.cslCloserDistance;
      CardSwitchLayout2 cslCloserDistance = ViewBindings.findChildViewById(rootView, id);
      if (cslCloserDistance == null) {
        break missingId;
      }

      id = R.id.powerOffSettingTipTv;
      TextView powerOffSettingTipTv = ViewBindings.findChildViewById(rootView, id);
      if (powerOffSettingTipTv == null) {
        break missingId;
      }

      // The root is cast, not searched for. A layout whose root is not a LinearLayout fails here
      // with ClassCastException instead of the missing-view message, and before titleLayout is
      // checked.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.titleLayout;
      // Fetched as a plain View because only its subtree matters here. Its own children are bound
      // by BaseTitlebarNewBinding.bind on the next step.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The result of the nested bind, not the raw view, is what the constructor stores in
      // titleLayout.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      return new CarLinkSettingLockActivityBinding((LinearLayout) rootView,
          autoUnlockSettingTipTv, bleCalibrateBtn, bleCalibrateHint, carLinkAutoUnlockCloseTv,
          carLinkAutoUnlockFarTv, carLinkAutoUnlockMiddleTv, carLinkAutoUnlockSettingHint,
          carLinkAutoUnlockSettingLayout, carLinkBleDesc, carLinkBleSensingState,
          carLinkDescBleLayout, carLinkPowerOffSettingLayout, carLinkPowerOffTime10sTv,
          carLinkPowerOffTime15sTv, carLinkPowerOffTime5sTv, carLinkPowerOffTimeToggleBtn,
          carLinkUnlockDistanceToggleBtn, cslCloserDistance, powerOffSettingTipTv, rootView2,
          binding_titleLayout);
    }
    // Reached only through a break. getResourceName turns the stored numeric ID into its
    // package:type/name form, so the message identifies the absent view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
