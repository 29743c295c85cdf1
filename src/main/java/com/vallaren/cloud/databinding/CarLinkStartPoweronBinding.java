/*
 * Binds the power-on section layout, R.layout.car_link_start_poweron, to four CardSwitchLayout2
 * switches, an image and four text views, plus the root ConstraintLayout. inflate creates the
 * hierarchy, and bind fetches every child by id before calling the private constructor. The
 * lookups run in a set order. The first one that returns null ends bind with a
 * NullPointerException naming that id, so a returned binding has every child field filled.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.CardSwitchLayout2;

public final class CarLinkStartPoweronBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Holds the root itself, assigned in bind before any lookup, so it is the same view getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout powerOnLayout;

  @NonNull
  public final CardSwitchLayout2 postureSwitch;

  @NonNull
  public final CardSwitchLayout2 seatSwitch;

  @NonNull
  public final CardSwitchLayout2 sideSwitch;

  /**
   * One of four switches that share the CardSwitchLayout2 type. Which view each one receives
   * depends only on the argument order in bind.
   */
  @NonNull
  public final CardSwitchLayout2 sideOldSwitch;

  @NonNull
  public final ImageView powerOnImage;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView hintBleText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView numberText;

  /**
   * The root arrives twice, as rootView and as clPowerOn, because bind passes the same cast view
   * for both.
   */
  private CarLinkStartPoweronBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPowerOn, @NonNull CardSwitchLayout2 cslPowerOnPosture,
      @NonNull CardSwitchLayout2 cslPowerOnSeat, @NonNull CardSwitchLayout2 cslPowerOnSide,
      @NonNull CardSwitchLayout2 cslPowerOnSideOld, @NonNull ImageView ivPowerOn,
      @NonNull TextView tvPowerOnHint, @NonNull TextView tvPowerOnHintBle,
      @NonNull TextView tvPowerOnLabel, @NonNull TextView tvPowerOnNumber) {
    this.rootLayout = rootView;
    this.powerOnLayout = clPowerOn;
    this.postureSwitch = cslPowerOnPosture;
    this.seatSwitch = cslPowerOnSeat;
    this.sideSwitch = cslPowerOnSide;
    this.sideOldSwitch = cslPowerOnSideOld;
    this.powerOnImage = ivPowerOn;
    this.hintText = tvPowerOnHint;
    this.hintBleText = tvPowerOnHintBle;
    this.labelText = tvPowerOnLabel;
    this.numberText = tvPowerOnNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CarLinkStartPoweronBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkStartPoweronBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false at inflation; any attaching is done by the branch below, using the parent as
    // given.
    View root = inflater.inflate(R.layout.car_link_start_poweron, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkStartPoweronBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // The first step of this block is a cast, not a lookup, so a root that is not a
    // ConstraintLayout throws ClassCastException before id is ever assigned.
    missingId: {
      ConstraintLayout clPowerOn = (ConstraintLayout) rootView;

      id = R.id.cslPowerOnPosture;
      CardSwitchLayout2 cslPowerOnPosture = ViewBindings.findChildViewById(rootView, id);
      if (cslPowerOnPosture == null) {
        break missingId;
      }

      id = R.id.cslPowerOnSeat;
      CardSwitchLayout2 cslPowerOnSeat = ViewBindings.findChildViewById(rootView, id);
      if (cslPowerOnSeat == null) {
        break missingId;
      }

      id = R.id.cslPowerOnSide;
      CardSwitchLayout2 cslPowerOnSide = ViewBindings.findChildViewById(rootView, id);
      if (cslPowerOnSide == null) {
        break missingId;
      }

      id = R.id.cslPowerOnSideOld;
      CardSwitchLayout2 cslPowerOnSideOld = ViewBindings.findChildViewById(rootView, id);
      if (cslPowerOnSideOld == null) {
        break missingId;
      }

      id = R.id.ivPowerOn;
      ImageView ivPowerOn = ViewBindings.findChildViewById(rootView, id);
      if (ivPowerOn == null) {
        break missingId;
      }

      id = R.id.tvPowerOnHint;
      TextView tvPowerOnHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerOnHint == null) {
        break missingId;
      }

      id = R.id.tvPowerOnHintBle;
      TextView tvPowerOnHintBle = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerOnHintBle == null) {
        break missingId;
      }

      id = R.id.tvPowerOnLabel;
      TextView tvPowerOnLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerOnLabel == null) {
        break missingId;
      }

      id = R.id.tvPowerOnNumber;
      TextView tvPowerOnNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerOnNumber == null) {
        break missingId;
      }

      // Arguments must match the constructor order: the root twice, the four switches, the image,
      // then the tvPowerOnHint, tvPowerOnHintBle, tvPowerOnLabel and tvPowerOnNumber texts.
      return new CarLinkStartPoweronBinding((ConstraintLayout) rootView, clPowerOn,
          cslPowerOnPosture, cslPowerOnSeat, cslPowerOnSide, cslPowerOnSideOld, ivPowerOn,
          tvPowerOnHint, tvPowerOnHintBle, tvPowerOnLabel, tvPowerOnNumber);
    }
    // With id left at the failed lookup, for example tvPowerOnLabel, the message names that view's
    // resource rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
