/*
 * Binds the car_link_start_top layout to typed fields: image views, a CarBleStateView, a
 * TwoTextViewLayout, a nested LinearLayout and two text views. Either inflate overload produces
 * the root and passes it to bind. bind makes eleven lookups by id and takes the root itself as
 * llTop. The first lookup that returns null stops the process with a NullPointerException naming
 * that id, so a returned holder always has every field set.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.view.CarBleStateView;
import com.vallaren.cloud.view.TwoTextViewLayout;

public final class CarLinkStartTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each image field is looked up by its own id. If the view under that id has another class, bind
   * fails with ClassCastException at the assignment rather than skipping it.
   */
  @NonNull
  public final AppCompatImageView bleNotCalibratedView;

  @NonNull
  public final CarBleStateView bleStateView;

  @NonNull
  public final AppCompatImageView ivCarConnect;

  @NonNull
  public final AppCompatImageView ivCarImg;

  @NonNull
  public final AppCompatImageView ivPhone;

  @NonNull
  public final AppCompatImageView ivPhoneMusic;

  @NonNull
  public final AppCompatImageView ivPhoneTel;

  @NonNull
  public final LinearLayout llBleState;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TwoTextViewLayout ttvBleState;

  @NonNull
  public final TextView tvBleConnectHint;

  @NonNull
  public final TextView tvBleStateHint;

  /**
   * Private. bind is the only caller and passes views it has already confirmed are non-null.
   */
  private CarLinkStartTopBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView bleNotCalibratedView, @NonNull CarBleStateView bleStateView,
      @NonNull AppCompatImageView ivCarConnect, @NonNull AppCompatImageView ivCarImg,
      @NonNull AppCompatImageView ivPhone, @NonNull AppCompatImageView ivPhoneMusic,
      @NonNull AppCompatImageView ivPhoneTel, @NonNull LinearLayout llBleState,
      @NonNull LinearLayout llTop, @NonNull TwoTextViewLayout ttvBleState,
      @NonNull TextView tvBleConnectHint, @NonNull TextView tvBleStateHint) {
    this.rootView = rootView;
    this.bleNotCalibratedView = bleNotCalibratedView;
    this.bleStateView = bleStateView;
    this.ivCarConnect = ivCarConnect;
    this.ivCarImg = ivCarImg;
    this.ivPhone = ivPhone;
    this.ivPhoneMusic = ivPhoneMusic;
    this.ivPhoneTel = ivPhoneTel;
    this.llBleState = llBleState;
    this.llTop = llTop;
    this.ttvBleState = ttvBleState;
    this.tvBleConnectHint = tvBleConnectHint;
    this.tvBleStateHint = tvBleStateHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkStartTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkStartTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself, which is what bind needs
    // as its argument.
    View root = inflater.inflate(R.layout.car_link_start_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkStartTopBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to the error below.
    int id;
    // Lookups run in field order. The first null ends the block with id still set to that lookup's
    // id, and no later view is searched.
    missingId: {
      id = R.id.bleNotCalibratedView;
      AppCompatImageView bleNotCalibratedView = ViewBindings.findChildViewById(rootView, id);
      if (bleNotCalibratedView == null) {
        break missingId;
      }

      id = R.id.bleStateView;
      CarBleStateView bleStateView = ViewBindings.findChildViewById(rootView, id);
      if (bleStateView == null) {
        break missingId;
      }

      id = R.id.ivCarConnect;
      AppCompatImageView ivCarConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivCarConnect == null) {
        break missingId;
      }

      id = R.id.ivCarImg;
      AppCompatImageView ivCarImg = ViewBindings.findChildViewById(rootView, id);
      if (ivCarImg == null) {
        break missingId;
      }

      id = R.id.ivPhone;
      AppCompatImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.ivPhoneMusic;
      AppCompatImageView ivPhoneMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneMusic == null) {
        break missingId;
      }

      id = R.id.ivPhoneTel;
      AppCompatImageView ivPhoneTel = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneTel == null) {
        break missingId;
      }

      id = R.id.llBleState;
      LinearLayout llBleState = ViewBindings.findChildViewById(rootView, id);
      if (llBleState == null) {
        break missingId;
      }

      // llTop is the root rather than a child, so it needs no lookup and can never be missing. A
      // root of another class throws ClassCastException here.
      LinearLayout llTop = (LinearLayout) rootView;

      id = R.id.ttvBleState;
      TwoTextViewLayout ttvBleState = ViewBindings.findChildViewById(rootView, id);
      if (ttvBleState == null) {
        break missingId;
      }

      id = R.id.tvBleConnectHint;
      TextView tvBleConnectHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBleConnectHint == null) {
        break missingId;
      }

      id = R.id.tvBleStateHint;
      TextView tvBleStateHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBleStateHint == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView for getRoot and once as llTop.
      return new CarLinkStartTopBinding((LinearLayout) rootView, bleNotCalibratedView, bleStateView,
          ivCarConnect, ivCarImg, ivPhone, ivPhoneMusic, ivPhoneTel, llBleState, llTop,
          ttvBleState, tvBleConnectHint, tvBleStateHint);
    }
    // For example, if ivPhoneMusic is absent, id equals R.id.ivPhoneMusic here and the message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
