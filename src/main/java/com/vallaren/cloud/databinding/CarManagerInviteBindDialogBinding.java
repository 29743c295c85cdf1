/*
 * Holds direct references to the views of the car_manager_invite_bind_dialog layout: a
 * ConstraintLayout root with one image view and five text views. Both inflate overloads only build
 * the view tree and hand it to bind. bind looks up each child once, so callers read fields instead
 * of searching the tree, and it either returns a fully populated instance or throws. Instances
 * hold nothing beyond these final references.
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

public final class CarManagerInviteBindDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView carNameTv;

  @NonNull
  public final ConstraintLayout dialogView;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final TextView saveTv;

  @NonNull
  public final TextView snTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView weChatTv;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private CarManagerInviteBindDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView carNameTv, @NonNull ConstraintLayout dialogView,
      @NonNull ImageView qrCodeIv, @NonNull TextView saveTv, @NonNull TextView snTv,
      @NonNull TextView titleTv, @NonNull TextView weChatTv) {
    this.rootView = rootView;
    this.carNameTv = carNameTv;
    this.dialogView = dialogView;
    this.qrCodeIv = qrCodeIv;
    this.saveTv = saveTv;
    this.snTv = snTv;
    this.titleTv = titleTv;
    this.weChatTv = weChatTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarManagerInviteBindDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarManagerInviteBindDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so LayoutInflater returns the inflated view rather than
    // the parent. A given parent still supplies the root's layout params. A true attachToParent
    // therefore needs a non-null parent, because addView is called on it next.
    View root = inflater.inflate(R.layout.car_manager_invite_bind_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarManagerInviteBindDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.carNameTv;
      // findChildViewById searches the descendants of rootView, and its result is cast to the
      // variable's type without a check. A view of another class under this id throws
      // ClassCastException rather than the missing-view error.
      TextView carNameTv = ViewBindings.findChildViewById(rootView, id);
      if (carNameTv == null) {
        break missingId;
      }

      // This cast is unchecked and runs only after carNameTv was found, so a root of another type
      // surfaces here as ClassCastException.
      ConstraintLayout dialogView = (ConstraintLayout) rootView;

      id = R.id.qrCodeIv;
      ImageView qrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeIv == null) {
        break missingId;
      }

      id = R.id.saveTv;
      TextView saveTv = ViewBindings.findChildViewById(rootView, id);
      if (saveTv == null) {
        break missingId;
      }

      id = R.id.snTv;
      TextView snTv = ViewBindings.findChildViewById(rootView, id);
      if (snTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.weChatTv;
      TextView weChatTv = ViewBindings.findChildViewById(rootView, id);
      if (weChatTv == null) {
        break missingId;
      }

      return new CarManagerInviteBindDialogBinding((ConstraintLayout) rootView, carNameTv,
          dialogView, qrCodeIv, saveTv, snTv, titleTv, weChatTv);
    }
    // id still holds the last id tried, which is the one that failed. For example, a layout
    // without qrCodeIv leaves R.id.qrCodeIv here, and getResourceName turns it into a name of the
    // form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
