/*
 * Holds typed references to the views of the car_launch_dashboard_ble_settings_activity layout, so
 * callers reach them without doing their own lookups. Both inflate overloads build the view tree
 * from that layout and pass its root to bind. bind finds each required child by ID, casts it to
 * its declared type and hands all of them to the private constructor. The title bar is wrapped in
 * its own BaseTitlebarNewBinding instead of being kept as a plain view. Instances come only from
 * bind, so every field is set once and never reassigned.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.AccuracyThreeNodesToggleButton;
import com.vallaren.cloud.modules.carmanager.view.CarLaunchStepItemContainer;
import com.vallaren.cloud.view.compat.StatusBarView;
import com.vallaren.view.SwitchButton;

public final class CarLaunchDashboardBleSettingsActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts it to LinearLayout, so a layout whose top element is
   * another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout autoUnlockSettingLayout;

  @NonNull
  public final TextView autoUnlockSettingTipTv;

  @NonNull
  public final TextView autoUnlockTimeCloseTv;

  @NonNull
  public final TextView autoUnlockTimeFarTv;

  @NonNull
  public final TextView autoUnlockTimeMiddleTv;

  @NonNull
  public final TextView betaTv;

  @NonNull
  public final TextView bleSensingHelpTv;

  @NonNull
  public final LinearLayout launchModeContainerLayout;

  @NonNull
  public final RelativeLayout menuLayout;

  @NonNull
  public final TextView menuLayoutDesc;

  /**
   * Same object as rootView: bind fills it by casting the root itself rather than by an ID lookup.
   */
  @NonNull
  public final LinearLayout rootContentView;

  @NonNull
  public final ConstraintLayout smartLaunchModeLayout;

  /**
   * Declared as plain View, so bind does no cast and accepts any view type under this ID.
   */
  @NonNull
  public final View smartLaunchModeLine;

  @NonNull
  public final TextView smartLaunchModeName;

  @NonNull
  public final CarLaunchStepItemContainer smartLaunchModeStep;

  @NonNull
  public final TextView smartModeLabelTv;

  @NonNull
  public final SwitchButton smartModeLaunchMenuSwitchBtn;

  @NonNull
  public final StatusBarView statusBar;

  /**
   * Nested binding built by BaseTitlebarNewBinding.bind from the view found under title_layout, so
   * the title bar's children are reached through it.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final AccuracyThreeNodesToggleButton toggleBtn;

  /**
   * Private so that objects come only from bind, which has already checked each argument for null;
   * the constructor itself only stores them.
   */
  private CarLaunchDashboardBleSettingsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout autoUnlockSettingLayout, @NonNull TextView autoUnlockSettingTipTv,
      @NonNull TextView autoUnlockTimeCloseTv, @NonNull TextView autoUnlockTimeFarTv,
      @NonNull TextView autoUnlockTimeMiddleTv, @NonNull TextView betaTv,
      @NonNull TextView bleSensingHelpTv, @NonNull LinearLayout launchModeContainerLayout,
      @NonNull RelativeLayout menuLayout, @NonNull TextView menuLayoutDesc,
      @NonNull LinearLayout rootContentView, @NonNull ConstraintLayout smartLaunchModeLayout,
      @NonNull View smartLaunchModeLine, @NonNull TextView smartLaunchModeName,
      @NonNull CarLaunchStepItemContainer smartLaunchModeStep, @NonNull TextView smartModeLabelTv,
      @NonNull SwitchButton smartModeLaunchMenuSwitchBtn, @NonNull StatusBarView statusBar,
      @NonNull BaseTitlebarNewBinding titleLayout,
      @NonNull AccuracyThreeNodesToggleButton toggleBtn) {
    this.rootView = rootView;
    this.autoUnlockSettingLayout = autoUnlockSettingLayout;
    this.autoUnlockSettingTipTv = autoUnlockSettingTipTv;
    this.autoUnlockTimeCloseTv = autoUnlockTimeCloseTv;
    this.autoUnlockTimeFarTv = autoUnlockTimeFarTv;
    this.autoUnlockTimeMiddleTv = autoUnlockTimeMiddleTv;
    this.betaTv = betaTv;
    this.bleSensingHelpTv = bleSensingHelpTv;
    this.launchModeContainerLayout = launchModeContainerLayout;
    this.menuLayout = menuLayout;
    this.menuLayoutDesc = menuLayoutDesc;
    this.rootContentView = rootContentView;
    this.smartLaunchModeLayout = smartLaunchModeLayout;
    this.smartLaunchModeLine = smartLaunchModeLine;
    this.smartLaunchModeName = smartLaunchModeName;
    this.smartLaunchModeStep = smartLaunchModeStep;
    this.smartModeLabelTv = smartModeLabelTv;
    this.smartModeLaunchMenuSwitchBtn = smartModeLaunchMenuSwitchBtn;
    this.statusBar = statusBar;
    this.titleLayout = titleLayout;
    this.toggleBtn = toggleBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind.
    return rootView;
  }

  @NonNull
  public static CarLaunchDashboardBleSettingsActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the root element's layout_ attributes, so a
    // caller adding this root somewhere must set its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLaunchDashboardBleSettingsActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching so that inflate returns the layout's own root rather than
    // the parent, while the parent still supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.car_launch_dashboard_ble_settings_activity, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLaunchDashboardBleSettingsActivityBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; each step assigns it before searching, so after a
    // break it names the view that was not found.
    int id;
    // Breaking out of this labelled block is the only way to reach the error path below; the
    // success path returns from inside it.
    missingId: {
      id = R.id.autoUnlockSettingLayout;
      // findViewById searches rootView and its descendants; if the view under this ID is of
      // another type, the cast throws ClassCastException instead of the missing-view error.
      FrameLayout autoUnlockSettingLayout = (FrameLayout) rootView.findViewById(id);
      if (autoUnlockSettingLayout == null) {
        break missingId;
      }

      id = R.id.autoUnlockSettingTipTv;
      TextView autoUnlockSettingTipTv = (TextView) rootView.findViewById(id);
      if (autoUnlockSettingTipTv == null) {
        break missingId;
      }

      id = R.id.autoUnlockTimeCloseTv;
      TextView autoUnlockTimeCloseTv = (TextView) rootView.findViewById(id);
      if (autoUnlockTimeCloseTv == null) {
        break missingId;
      }

      id = R.id.autoUnlockTimeFarTv;
      TextView autoUnlockTimeFarTv = (TextView) rootView.findViewById(id);
      if (autoUnlockTimeFarTv == null) {
        break missingId;
      }

      id = R.id.autoUnlockTimeMiddleTv;
      TextView autoUnlockTimeMiddleTv = (TextView) rootView.findViewById(id);
      if (autoUnlockTimeMiddleTv == null) {
        break missingId;
      }

      id = R.id.betaTv;
      TextView betaTv = (TextView) rootView.findViewById(id);
      if (betaTv == null) {
        break missingId;
      }

      id = R.id.bleSensingHelpTv;
      TextView bleSensingHelpTv = (TextView) rootView.findViewById(id);
      if (bleSensingHelpTv == null) {
        break missingId;
      }

      id = R.id.launchModeContainerLayout;
      LinearLayout launchModeContainerLayout = (LinearLayout) rootView.findViewById(id);
      if (launchModeContainerLayout == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      RelativeLayout menuLayout = (RelativeLayout) rootView.findViewById(id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.menuLayoutDesc;
      TextView menuLayoutDesc = (TextView) rootView.findViewById(id);
      if (menuLayoutDesc == null) {
        break missingId;
      }

      // No lookup here: the root is the content view, so this cast fails if the layout's top
      // element is not a LinearLayout.
      LinearLayout rootContentView = (LinearLayout) rootView;

      id = R.id.smartLaunchModeLayout;
      ConstraintLayout smartLaunchModeLayout = (ConstraintLayout) rootView.findViewById(id);
      if (smartLaunchModeLayout == null) {
        break missingId;
      }

      id = R.id.smartLaunchModeLine;
      View smartLaunchModeLine = rootView.findViewById(id);
      if (smartLaunchModeLine == null) {
        break missingId;
      }

      id = R.id.smartLaunchModeName;
      TextView smartLaunchModeName = (TextView) rootView.findViewById(id);
      if (smartLaunchModeName == null) {
        break missingId;
      }

      id = R.id.smartLaunchModeStep;
      CarLaunchStepItemContainer smartLaunchModeStep = (CarLaunchStepItemContainer) rootView.findViewById(id);
      if (smartLaunchModeStep == null) {
        break missingId;
      }

      id = R.id.smartModeLabelTv;
      TextView smartModeLabelTv = (TextView) rootView.findViewById(id);
      if (smartModeLabelTv == null) {
        break missingId;
      }

      id = R.id.smartModeLaunchMenuSwitchBtn;
      SwitchButton smartModeLaunchMenuSwitchBtn = (SwitchButton) rootView.findViewById(id);
      if (smartModeLaunchMenuSwitchBtn == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarView statusBar = (StatusBarView) rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      // Runs before toggleBtn is checked, so any exception from the nested bind is raised ahead of
      // a missing toggleBtn.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.toggleBtn;
      AccuracyThreeNodesToggleButton toggleBtn = (AccuracyThreeNodesToggleButton) rootView.findViewById(id);
      if (toggleBtn == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; arguments follow the constructor's parameter
      // order, and the root appears twice, as rootView and as rootContentView.
      return new CarLaunchDashboardBleSettingsActivityBinding((LinearLayout) rootView,
          autoUnlockSettingLayout, autoUnlockSettingTipTv, autoUnlockTimeCloseTv,
          autoUnlockTimeFarTv, autoUnlockTimeMiddleTv, betaTv, bleSensingHelpTv,
          launchModeContainerLayout, menuLayout, menuLayoutDesc, rootContentView,
          smartLaunchModeLayout, smartLaunchModeLine, smartLaunchModeName, smartLaunchModeStep,
          smartModeLabelTv, smartModeLaunchMenuSwitchBtn, statusBar, binding_titleLayout,
          toggleBtn);
    }
    // Turns the numeric ID into its full resource name; for example a missing betaTv gives a
    // message ending in "<package>:id/betaTv".
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing ID in lookup order; views after it are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
