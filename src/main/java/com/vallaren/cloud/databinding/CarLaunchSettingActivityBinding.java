/*
 * Gives typed access to the views of the car_launch_setting_activity layout. The inflate overloads
 * create the view tree and pass its root to bind. bind runs nineteen ID lookups in field order
 * plus one cast of the root, then passes every result to the private constructor. If any lookup
 * finds nothing, bind stops at that view and throws with its resource name, so a binding either
 * has all fields set or is never created.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.CarLaunchStepItemContainer;
import com.vallaren.cloud.view.ButtonLayout;
import com.view.ThreeNodesToggleButton;

public final class CarLaunchSettingActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind requires it to be a LinearLayout and casts it without
   * checking.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView betaTv;

  @NonNull
  public final TextView bleSensingHelpTv;

  /**
   * Typed as ButtonLayout, so the layout must declare that exact class, or a subclass, under
   * bleSensingState, or bind throws ClassCastException.
   */
  @NonNull
  public final ButtonLayout bleSensingState;

  @NonNull
  public final LinearLayout launchModeContainerLayout;

  @NonNull
  public final LinearLayout normalLaunchModeLayout;

  /**
   * Plain View: bind takes whatever view type sits under this ID without casting.
   */
  @NonNull
  public final View normalLaunchModeLine;

  @NonNull
  public final TextView normalLaunchModeName;

  @NonNull
  public final CarLaunchStepItemContainer normalLaunchModeStep;

  @NonNull
  public final FrameLayout powerOffSettingLayout;

  @NonNull
  public final TextView powerOffSettingTipTv;

  /**
   * The three powerOffTime fields are looked up in the order 10s, 15s, 5s; if the 5s and 10s views
   * are both missing, the error names powerOffTime10sTv.
   */
  @NonNull
  public final TextView powerOffTime10sTv;

  @NonNull
  public final TextView powerOffTime15sTv;

  @NonNull
  public final TextView powerOffTime5sTv;

  @NonNull
  public final TextView powerOffTimeTv;

  /**
   * Same object as rootView, filled by casting the root instead of by an ID lookup.
   */
  @NonNull
  public final LinearLayout rootContentView;

  @NonNull
  public final ConstraintLayout smartLaunchModeLayout;

  @NonNull
  public final View smartLaunchModeLine;

  @NonNull
  public final TextView smartLaunchModeName;

  @NonNull
  public final CarLaunchStepItemContainer smartLaunchModeStep;

  @NonNull
  public final ThreeNodesToggleButton toggleBtn;

  /**
   * Private so that bind is the only source of instances and has already checked each argument for
   * null.
   */
  private CarLaunchSettingActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView betaTv,
      @NonNull TextView bleSensingHelpTv, @NonNull ButtonLayout bleSensingState,
      @NonNull LinearLayout launchModeContainerLayout,
      @NonNull LinearLayout normalLaunchModeLayout, @NonNull View normalLaunchModeLine,
      @NonNull TextView normalLaunchModeName,
      @NonNull CarLaunchStepItemContainer normalLaunchModeStep,
      @NonNull FrameLayout powerOffSettingLayout, @NonNull TextView powerOffSettingTipTv,
      @NonNull TextView powerOffTime10sTv, @NonNull TextView powerOffTime15sTv,
      @NonNull TextView powerOffTime5sTv, @NonNull TextView powerOffTimeTv,
      @NonNull LinearLayout rootContentView, @NonNull ConstraintLayout smartLaunchModeLayout,
      @NonNull View smartLaunchModeLine, @NonNull TextView smartLaunchModeName,
      @NonNull CarLaunchStepItemContainer smartLaunchModeStep, @NonNull ThreeNodesToggleButton toggleBtn) {
    this.rootView = rootView;
    this.betaTv = betaTv;
    this.bleSensingHelpTv = bleSensingHelpTv;
    this.bleSensingState = bleSensingState;
    this.launchModeContainerLayout = launchModeContainerLayout;
    this.normalLaunchModeLayout = normalLaunchModeLayout;
    this.normalLaunchModeLine = normalLaunchModeLine;
    this.normalLaunchModeName = normalLaunchModeName;
    this.normalLaunchModeStep = normalLaunchModeStep;
    this.powerOffSettingLayout = powerOffSettingLayout;
    this.powerOffSettingTipTv = powerOffSettingTipTv;
    this.powerOffTime10sTv = powerOffTime10sTv;
    this.powerOffTime15sTv = powerOffTime15sTv;
    this.powerOffTime5sTv = powerOffTime5sTv;
    this.powerOffTimeTv = powerOffTimeTv;
    this.rootContentView = rootContentView;
    this.smartLaunchModeLayout = smartLaunchModeLayout;
    this.smartLaunchModeLine = smartLaunchModeLine;
    this.smartLaunchModeName = smartLaunchModeName;
    this.smartLaunchModeStep = smartLaunchModeStep;
    this.toggleBtn = toggleBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received.
    return rootView;
  }

  @NonNull
  public static CarLaunchSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout_ attributes are ignored and the caller
    // must supply layout params when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLaunchSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose so the returned view is the layout's root rather than the parent,
    // while a non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.car_launch_setting_activity, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, because addView is called on parent
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLaunchSettingActivityBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup breaks out, id still holds the ID that was not
    // found.
    int id;
    // The labelled block ends in a return on success; a break is the only path to the exception
    // below.
    missingId: {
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

      id = R.id.bleSensingState;
      // findViewById also matches rootView itself; the cast raises ClassCastException if the found
      // view is not a ButtonLayout.
      ButtonLayout bleSensingState = (ButtonLayout) rootView.findViewById(id);
      if (bleSensingState == null) {
        break missingId;
      }

      id = R.id.launchModeContainerLayout;
      LinearLayout launchModeContainerLayout = (LinearLayout) rootView.findViewById(id);
      if (launchModeContainerLayout == null) {
        break missingId;
      }

      id = R.id.normalLaunchModeLayout;
      LinearLayout normalLaunchModeLayout = (LinearLayout) rootView.findViewById(id);
      if (normalLaunchModeLayout == null) {
        break missingId;
      }

      id = R.id.normalLaunchModeLine;
      View normalLaunchModeLine = rootView.findViewById(id);
      if (normalLaunchModeLine == null) {
        break missingId;
      }

      id = R.id.normalLaunchModeName;
      TextView normalLaunchModeName = (TextView) rootView.findViewById(id);
      if (normalLaunchModeName == null) {
        break missingId;
      }

      id = R.id.normalLaunchModeStep;
      CarLaunchStepItemContainer normalLaunchModeStep = (CarLaunchStepItemContainer) rootView.findViewById(id);
      if (normalLaunchModeStep == null) {
        break missingId;
      }

      id = R.id.powerOffSettingLayout;
      FrameLayout powerOffSettingLayout = (FrameLayout) rootView.findViewById(id);
      if (powerOffSettingLayout == null) {
        break missingId;
      }

      id = R.id.powerOffSettingTipTv;
      TextView powerOffSettingTipTv = (TextView) rootView.findViewById(id);
      if (powerOffSettingTipTv == null) {
        break missingId;
      }

      id = R.id.powerOffTime10sTv;
      TextView powerOffTime10sTv = (TextView) rootView.findViewById(id);
      if (powerOffTime10sTv == null) {
        break missingId;
      }

      id = R.id.powerOffTime15sTv;
      TextView powerOffTime15sTv = (TextView) rootView.findViewById(id);
      if (powerOffTime15sTv == null) {
        break missingId;
      }

      id = R.id.powerOffTime5sTv;
      TextView powerOffTime5sTv = (TextView) rootView.findViewById(id);
      if (powerOffTime5sTv == null) {
        break missingId;
      }

      id = R.id.powerOffTimeTv;
      TextView powerOffTimeTv = (TextView) rootView.findViewById(id);
      if (powerOffTimeTv == null) {
        break missingId;
      }

      // The root itself is the content view, so no lookup is needed, but the cast fails if the top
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

      id = R.id.toggleBtn;
      // Last lookup; a missing toggleBtn is reported only if all earlier views were found.
      ThreeNodesToggleButton toggleBtn = (ThreeNodesToggleButton) rootView.findViewById(id);
      if (toggleBtn == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; arguments match the constructor's parameter
      // order, so adding a view means changing both in step.
      return new CarLaunchSettingActivityBinding((LinearLayout) rootView, betaTv, bleSensingHelpTv,
          bleSensingState, launchModeContainerLayout, normalLaunchModeLayout, normalLaunchModeLine,
          normalLaunchModeName, normalLaunchModeStep, powerOffSettingLayout, powerOffSettingTipTv,
          powerOffTime10sTv, powerOffTime15sTv, powerOffTime5sTv, powerOffTimeTv, rootContentView,
          smartLaunchModeLayout, smartLaunchModeLine, smartLaunchModeName, smartLaunchModeStep,
          toggleBtn);
    }
    // getResourceName yields the full name, such as "<package>:id/toggleBtn", so the message names
    // the layout ID and not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying the first missing ID; later views are never
    // searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
