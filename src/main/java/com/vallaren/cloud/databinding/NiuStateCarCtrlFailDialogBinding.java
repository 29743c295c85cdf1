/*
 * Binds the car-control failure dialog's views to typed fields so callers reach them without
 * repeated lookups. Both inflate overloads read the layout and hand the new root to bind. bind
 * finds the eight child views by id in a fixed order and builds the instance through the private
 * constructor. If a child is missing, bind stops at the first absent id and throws a
 * NullPointerException naming it.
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
 * Holds the views of R.layout.niu_state_car_ctrl_fail_dialog. Every field is non-null once bind succeeds.
 */
public final class NiuStateCarCtrlFailDialogBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It stays private and callers reach it through getRoot, typed as
   * LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout carCtrlFailContentLayout;

  @NonNull
  public final ImageView carCtrlFailQaIv;

  @NonNull
  public final ImageView carCtrlFailCloseIv;

  @NonNull
  public final TextView carCtrlFailTitleTv;

  @NonNull
  public final TextView carCtrlFailMsgTv;

  @NonNull
  public final TextView carCtrlFailActionBtn;

  @NonNull
  public final TextView carCtrlFailDescTv;

  @NonNull
  public final ImageView carCtrlFailIv;

  /**
   * Private, so bind is the only way to build an instance, and each argument has already passed
   * its null check there.
   */
  private NiuStateCarCtrlFailDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout carCtrlFailContentLayout, @NonNull ImageView carCtrlFailQaIv,
      @NonNull ImageView carCtrlFailCloseIv, @NonNull TextView carCtrlFailTitleTv,
      @NonNull TextView carCtrlFailMsgTv, @NonNull TextView carCtrlFailActionBtn,
      @NonNull TextView carCtrlFailDescTv, @NonNull ImageView carCtrlFailIv) {
    this.rootView = rootView;
    this.carCtrlFailContentLayout = carCtrlFailContentLayout;
    this.carCtrlFailQaIv = carCtrlFailQaIv;
    this.carCtrlFailCloseIv = carCtrlFailCloseIv;
    this.carCtrlFailTitleTv = carCtrlFailTitleTv;
    this.carCtrlFailMsgTv = carCtrlFailMsgTv;
    this.carCtrlFailActionBtn = carCtrlFailActionBtn;
    this.carCtrlFailDescTv = carCtrlFailDescTv;
    this.carCtrlFailIv = carCtrlFailIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateCarCtrlFailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container
    // until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiuStateCarCtrlFailDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attachToRoot false so LayoutInflater can still build layout params
    // from it. Attaching is done by hand below, so bind always receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.niu_state_car_ctrl_fail_dialog, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiuStateCarCtrlFailDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the view being
    // sought. Success returns from inside, so the code after the block runs only on failure.
    missingId: {
      id = R.id.carCtrlFailContentLayout;
      LinearLayout carCtrlFailContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (carCtrlFailContentLayout == null) {
        break missingId;
      }

      id = R.id.carCtrlFailQaIv;
      ImageView carCtrlFailQaIv = ViewBindings.findChildViewById(rootView, id);
      if (carCtrlFailQaIv == null) {
        break missingId;
      }

      id = R.id.carCtrlFailCloseIv;
      ImageView carCtrlFailCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (carCtrlFailCloseIv == null) {
        break missingId;
      }

      id = R.id.carCtrlFailTitleTv;
      TextView carCtrlFailTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (carCtrlFailTitleTv == null) {
        break missingId;
      }

      id = R.id.carCtrlFailMsgTv;
      TextView carCtrlFailMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (carCtrlFailMsgTv == null) {
        break missingId;
      }

      id = R.id.carCtrlFailActionBtn;
      TextView carCtrlFailActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (carCtrlFailActionBtn == null) {
        break missingId;
      }

      id = R.id.carCtrlFailDescTv;
      TextView carCtrlFailDescTv = ViewBindings.findChildViewById(rootView, id);
      if (carCtrlFailDescTv == null) {
        break missingId;
      }

      id = R.id.carCtrlFailIv;
      ImageView carCtrlFailIv = ViewBindings.findChildViewById(rootView, id);
      if (carCtrlFailIv == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so binding a root that is not a LinearLayout
      // throws ClassCastException.
      return new NiuStateCarCtrlFailDialogBinding((LinearLayout) rootView, carCtrlFailContentLayout,
          carCtrlFailQaIv, carCtrlFailCloseIv, carCtrlFailTitleTv, carCtrlFailMsgTv,
          carCtrlFailActionBtn, carCtrlFailDescTv, carCtrlFailIv);
    }
    // For example, if the first three views are found but carCtrlFailTitleTv is absent, id is
    // R.id.carCtrlFailTitleTv and the message ends with its full resource name in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
