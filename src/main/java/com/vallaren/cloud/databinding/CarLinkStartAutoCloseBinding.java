/*
 * Binds the auto-close section layout to typed views. inflate builds
 * R.layout.car_link_start_auto_close, and bind fetches the label button, three CardSwitchLayout2
 * switches and two text views by id. The first lookup that returns null stops bind with a
 * NullPointerException naming that id. Otherwise every view goes to the private constructor.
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
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.CardSwitchLayout2;

public final class CarLinkStartAutoCloseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ButtonLayout labelButton;

  /**
   * Not a child: bind fills this with the root itself, so it is the same view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout autoCloseLayout;

  @NonNull
  public final CardSwitchLayout2 autoCloseSwitch;

  @NonNull
  public final CardSwitchLayout2 postureSwitch;

  @NonNull
  public final CardSwitchLayout2 sideSwitch;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView numberText;

  /**
   * Three parameters share the CardSwitchLayout2 type and two share TextView, so the argument
   * order in bind alone decides which field gets which view.
   */
  private CarLinkStartAutoCloseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonLayout blAutoCloseLabel, @NonNull ConstraintLayout clAutoClose,
      @NonNull CardSwitchLayout2 cslAutoClose, @NonNull CardSwitchLayout2 cslAutoClosePosture,
      @NonNull CardSwitchLayout2 cslAutoCloseSide, @NonNull TextView tvAutoCloseHint,
      @NonNull TextView tvAutoCloseNumber) {
    this.rootLayout = rootView;
    this.labelButton = blAutoCloseLabel;
    this.autoCloseLayout = clAutoClose;
    this.autoCloseSwitch = cslAutoClose;
    this.postureSwitch = cslAutoClosePosture;
    this.sideSwitch = cslAutoCloseSide;
    this.hintText = tvAutoCloseHint;
    this.numberText = tvAutoCloseNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CarLinkStartAutoCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkStartAutoCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that a parent can lend layout params, while adding to it, if
    // asked for, happens in the next step.
    View root = inflater.inflate(R.layout.car_link_start_auto_close, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkStartAutoCloseBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // A break lands after this block with id set to the lookup that failed, so all lookups after
    // it are skipped.
    missingId: {
      id = R.id.blAutoCloseLabel;
      ButtonLayout blAutoCloseLabel = ViewBindings.findChildViewById(rootView, id);
      if (blAutoCloseLabel == null) {
        break missingId;
      }

      // The cast comes before the remaining lookups, so a root of another type throws
      // ClassCastException once blAutoCloseLabel is found, before the other ids are checked.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.cslAutoClose;
      CardSwitchLayout2 cslAutoClose = ViewBindings.findChildViewById(rootView, id);
      if (cslAutoClose == null) {
        break missingId;
      }

      id = R.id.cslAutoClosePosture;
      CardSwitchLayout2 cslAutoClosePosture = ViewBindings.findChildViewById(rootView, id);
      if (cslAutoClosePosture == null) {
        break missingId;
      }

      id = R.id.cslAutoCloseSide;
      CardSwitchLayout2 cslAutoCloseSide = ViewBindings.findChildViewById(rootView, id);
      if (cslAutoCloseSide == null) {
        break missingId;
      }

      id = R.id.tvAutoCloseHint;
      TextView tvAutoCloseHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoCloseHint == null) {
        break missingId;
      }

      id = R.id.tvAutoCloseNumber;
      TextView tvAutoCloseNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoCloseNumber == null) {
        break missingId;
      }

      return new CarLinkStartAutoCloseBinding((ConstraintLayout) rootView, blAutoCloseLabel,
          rootView2, cslAutoClose, cslAutoClosePosture, cslAutoCloseSide, tvAutoCloseHint,
          tvAutoCloseNumber);
    }
    // The message carries the resource name, not the raw integer. For example, it ends in
    // id/tvAutoCloseNumber when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
