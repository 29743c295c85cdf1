/*
 * Binds the car_link_start_unlock layout to typed fields: a ButtonLayout, three
 * CarLinkFuncItemLayout items, a SwitchButton and two text views, plus the root as clUnLock.
 * Callers inflate through either overload or call bind on an existing root. bind searches for each
 * child by id and throws a NullPointerException naming the first one not found, so a holder is
 * returned only when every field is set.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carlink.view.CarLinkFuncItemLayout;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.view.SwitchButton;

public final class CarLinkStartUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonLayout blUnLockSetting;

  /**
   * cfil1 to cfil3 are three fields of one type, told apart only by the id each lookup uses.
   */
  @NonNull
  public final CarLinkFuncItemLayout cfil1;

  @NonNull
  public final CarLinkFuncItemLayout cfil2;

  @NonNull
  public final CarLinkFuncItemLayout cfil3;

  @NonNull
  public final ConstraintLayout clUnLock;

  @NonNull
  public final SwitchButton sbUnLock;

  @NonNull
  public final TextView tvUnLockLabel;

  @NonNull
  public final TextView tvUnLockNumber;

  private CarLinkStartUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonLayout blUnLockSetting,
      @NonNull CarLinkFuncItemLayout cfil1, @NonNull CarLinkFuncItemLayout cfil2,
      @NonNull CarLinkFuncItemLayout cfil3, @NonNull ConstraintLayout clUnLock,
      @NonNull SwitchButton sbUnLock,
      @NonNull TextView tvUnLockLabel, @NonNull TextView tvUnLockNumber) {
    this.rootView = rootView;
    this.blUnLockSetting = blUnLockSetting;
    this.cfil1 = cfil1;
    this.cfil2 = cfil2;
    this.cfil3 = cfil3;
    this.clUnLock = clUnLock;
    this.sbUnLock = sbUnLock;
    this.tvUnLockLabel = tvUnLockLabel;
    this.tvUnLockNumber = tvUnLockNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkStartUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkStartUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with the parent's layout params but not attached, so the same bind path
    // runs whether or not attaching follows.
    View root = inflater.inflate(R.layout.car_link_start_unlock, parent, false);
    // If this flag is true and the parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkStartUnlockBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to the error below.
    int id;
    // Each id is stored before its lookup, so the error path below can name the view that was
    // missing.
    missingId: {
      id = R.id.blUnLockSetting;
      ButtonLayout blUnLockSetting = ViewBindings.findChildViewById(rootView, id);
      if (blUnLockSetting == null) {
        break missingId;
      }

      id = R.id.cfil1;
      CarLinkFuncItemLayout cfil1 = ViewBindings.findChildViewById(rootView, id);
      if (cfil1 == null) {
        break missingId;
      }

      id = R.id.cfil2;
      CarLinkFuncItemLayout cfil2 = ViewBindings.findChildViewById(rootView, id);
      if (cfil2 == null) {
        break missingId;
      }

      id = R.id.cfil3;
      CarLinkFuncItemLayout cfil3 = ViewBindings.findChildViewById(rootView, id);
      if (cfil3 == null) {
        break missingId;
      }

      // The root doubles as clUnLock. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      ConstraintLayout clUnLock = (ConstraintLayout) rootView;

      id = R.id.sbUnLock;
      SwitchButton sbUnLock = ViewBindings.findChildViewById(rootView, id);
      if (sbUnLock == null) {
        break missingId;
      }

      id = R.id.tvUnLockLabel;
      TextView tvUnLockLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUnLockLabel == null) {
        break missingId;
      }

      id = R.id.tvUnLockNumber;
      TextView tvUnLockNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvUnLockNumber == null) {
        break missingId;
      }

      return new CarLinkStartUnlockBinding((ConstraintLayout) rootView, blUnLockSetting, cfil1,
          cfil2, cfil3, clUnLock, sbUnLock, tvUnLockLabel, tvUnLockNumber);
    }
    // Reached only by a break. For instance, a layout without sbUnLock produces a message ending
    // in its full name, package:id/sbUnLock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
