/*
 * Binds the car_wifi_config_info layout to typed fields. inflate turns the layout resource into a
 * view tree and passes its root to bind. bind looks up each required child by id and stores it in
 * a final field of a new instance. The root itself must be a CarWifiConfigInfoLayout and is
 * exposed twice, through getRoot and as layout. A binding is only built when every field is
 * present; otherwise bind throws before construction.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.CarWifiConfigInfoLayout;
import com.vallaren.cloud.view.ButtonLayout;

public final class CarWifiConfigInfoBinding implements ViewBinding {
  @NonNull
  private final CarWifiConfigInfoLayout rootView;

  @NonNull
  public final ButtonLayout blIp;

  @NonNull
  public final ButtonLayout blMac;

  @NonNull
  public final ButtonLayout blName;

  @NonNull
  public final ButtonLayout blPwd;

  /**
   * Same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final CarWifiConfigInfoLayout layout;

  @NonNull
  public final LinearLayout llInfo1;

  @NonNull
  public final LinearLayout llInfo2;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvInfoDel;

  private CarWifiConfigInfoBinding(@NonNull CarWifiConfigInfoLayout rootView,
      @NonNull ButtonLayout blIp, @NonNull ButtonLayout blMac, @NonNull ButtonLayout blName,
      @NonNull ButtonLayout blPwd, @NonNull CarWifiConfigInfoLayout layout,
      @NonNull LinearLayout llInfo1, @NonNull LinearLayout llInfo2,
      @NonNull TextView tvConfirm, @NonNull TextView tvInfoDel) {
    this.rootView = rootView;
    this.blIp = blIp;
    this.blMac = blMac;
    this.blName = blName;
    this.blPwd = blPwd;
    this.layout = layout;
    this.llInfo1 = llInfo1;
    this.llInfo2 = llInfo2;
    this.tvConfirm = tvConfirm;
    this.tvInfoDel = tvInfoDel;
  }

  @Override
  @NonNull
  public CarWifiConfigInfoLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarWifiConfigInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation: with no parent the root gets no parent-derived layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarWifiConfigInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from the
    // parent without adding the view. Any attaching is done by the addView below, so bind always
    // receives the layout's own root. When attachToParent is true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.car_wifi_config_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarWifiConfigInfoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block while id still names the view that was not found.
    // Only the first absent view in this order is reported, even if several are missing.
    // findChildViewById searches the root's descendants, not the root itself.
    missingId: {
      id = R.id.blIp;
      ButtonLayout blIp = ViewBindings.findChildViewById(rootView, id);
      if (blIp == null) {
        break missingId;
      }

      id = R.id.blMac;
      ButtonLayout blMac = ViewBindings.findChildViewById(rootView, id);
      if (blMac == null) {
        break missingId;
      }

      id = R.id.blName;
      ButtonLayout blName = ViewBindings.findChildViewById(rootView, id);
      if (blName == null) {
        break missingId;
      }

      id = R.id.blPwd;
      ButtonLayout blPwd = ViewBindings.findChildViewById(rootView, id);
      if (blPwd == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root of another type throws ClassCastException here,
      // after the four ButtonLayout checks have passed.
      CarWifiConfigInfoLayout layout = (CarWifiConfigInfoLayout) rootView;

      id = R.id.llInfo1;
      LinearLayout llInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (llInfo1 == null) {
        break missingId;
      }

      id = R.id.llInfo2;
      LinearLayout llInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (llInfo2 == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvInfoDel;
      TextView tvInfoDel = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoDel == null) {
        break missingId;
      }

      return new CarWifiConfigInfoBinding((CarWifiConfigInfoLayout) rootView, blIp, blMac, blName,
          blPwd, layout, llInfo1, llInfo2, tvConfirm, tvInfoDel);
    }
    // Reached only through a break. getResourceName gives the full package:type/name form, so a
    // missing blMac yields a message ending in id/blMac.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
