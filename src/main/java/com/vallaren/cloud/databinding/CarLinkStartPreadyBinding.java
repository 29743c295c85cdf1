/*
 * Binds the views of the car_link_start_pready layout to typed fields, so callers reach them
 * without repeated lookups. Either inflate overload creates the layout and passes its root to
 * bind. bind finds each required child by id and throws a NullPointerException naming the first
 * one that is absent. Otherwise it builds one holder whose fields cannot be reassigned, and
 * getRoot returns the same root view that bind received.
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
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.CardSwitchLayout2;

public final class CarLinkStartPreadyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonLayout blPReadySeat;

  @NonNull
  public final ConstraintLayout clPReady;

  @NonNull
  public final CardSwitchLayout2 cslPReadyAuto;

  @NonNull
  public final CardSwitchLayout2 cslPReadySeat;

  @NonNull
  public final CardSwitchLayout2 cslPReadySideOld;

  @NonNull
  public final ImageView ivPReady;

  @NonNull
  public final TextView tvPReadyHint;

  @NonNull
  public final TextView tvPReadyLabel;

  @NonNull
  public final TextView tvPReadyNumber;

  /**
   * Private, so every instance comes through bind, which has already checked that none of these
   * views is null.
   */
  private CarLinkStartPreadyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonLayout blPReadySeat, @NonNull ConstraintLayout clPReady,
      @NonNull CardSwitchLayout2 cslPReadyAuto,
      @NonNull CardSwitchLayout2 cslPReadySeat, @NonNull CardSwitchLayout2 cslPReadySideOld,
      @NonNull ImageView ivPReady, @NonNull TextView tvPReadyHint, @NonNull TextView tvPReadyLabel,
      @NonNull TextView tvPReadyNumber) {
    this.rootView = rootView;
    this.blPReadySeat = blPReadySeat;
    this.clPReady = clPReady;
    this.cslPReadyAuto = cslPReadyAuto;
    this.cslPReadySeat = cslPReadySeat;
    this.cslPReadySideOld = cslPReadySideOld;
    this.ivPReady = ivPReady;
    this.tvPReadyHint = tvPReadyHint;
    this.tvPReadyLabel = tvPReadyLabel;
    this.tvPReadyNumber = tvPReadyNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkStartPreadyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkStartPreadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root receives layout params that match it. Attaching is
    // done by hand below, so inflate returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.car_link_start_pready, parent, false);
    // If attachToParent is true and the parent is null, addView fails with a NullPointerException,
    // so callers must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkStartPreadyBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to the error below.
    int id;
    // Each step writes its id into id before searching, so after a break id still holds the
    // missing one. For example, if the first five views are found and ivPReady is absent, the
    // block stops there and the message names ivPReady.
    missingId: {
      id = R.id.blPReadySeat;
      ButtonLayout blPReadySeat = ViewBindings.findChildViewById(rootView, id);
      if (blPReadySeat == null) {
        break missingId;
      }

      // The root itself fills clPReady instead of a child lookup. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout clPReady = (ConstraintLayout) rootView;

      id = R.id.cslPReadyAuto;
      CardSwitchLayout2 cslPReadyAuto = ViewBindings.findChildViewById(rootView, id);
      if (cslPReadyAuto == null) {
        break missingId;
      }

      id = R.id.cslPReadySeat;
      CardSwitchLayout2 cslPReadySeat = ViewBindings.findChildViewById(rootView, id);
      if (cslPReadySeat == null) {
        break missingId;
      }

      id = R.id.cslPReadySideOld;
      CardSwitchLayout2 cslPReadySideOld = ViewBindings.findChildViewById(rootView, id);
      if (cslPReadySideOld == null) {
        break missingId;
      }

      id = R.id.ivPReady;
      ImageView ivPReady = ViewBindings.findChildViewById(rootView, id);
      if (ivPReady == null) {
        break missingId;
      }

      id = R.id.tvPReadyHint;
      TextView tvPReadyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPReadyHint == null) {
        break missingId;
      }

      id = R.id.tvPReadyLabel;
      TextView tvPReadyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPReadyLabel == null) {
        break missingId;
      }

      id = R.id.tvPReadyNumber;
      TextView tvPReadyNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPReadyNumber == null) {
        break missingId;
      }

      return new CarLinkStartPreadyBinding((ConstraintLayout) rootView, blPReadySeat, clPReady,
          cslPReadyAuto, cslPReadySeat, cslPReadySideOld, ivPReady, tvPReadyHint, tvPReadyLabel,
          tvPReadyNumber);
    }
    // Reached only through a break. getResourceName gives the full name, in the form
    // package:id/tvPReadyHint, which keeps the thrown message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
