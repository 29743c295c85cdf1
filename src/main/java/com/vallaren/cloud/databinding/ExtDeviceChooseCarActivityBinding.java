/*
 * Binds the device choose car screen. inflate builds the layout, and bind gathers the confirm
 * button, the device list and the title bar include into one object. bind stops at the first
 * absent child and throws, so a returned binding has all three views set.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ExtDeviceChooseCarActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final RecyclerView deviceListView;

  @NonNull
  public final BaseTitlebarV2Binding titleLayout;

  /**
   * Parameters carry the layout id names while the fields use other names: extDeviceBindConfirmBtn
   * becomes confirmButton and ridingBindDeviceListRv becomes deviceListView.
   */
  private ExtDeviceChooseCarActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView extDeviceBindConfirmBtn, @NonNull RecyclerView ridingBindDeviceListRv,
      @NonNull BaseTitlebarV2Binding titleLayout) {
    this.rootView = rootView;
    this.confirmButton = extDeviceBindConfirmBtn;
    this.deviceListView = ridingBindDeviceListRv;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtDeviceChooseCarActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtDeviceChooseCarActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent true and a null parent, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.ext_device_choose_car_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtDeviceChooseCarActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.extDeviceBindConfirmBtn;
      TextView extDeviceBindConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (extDeviceBindConfirmBtn == null) {
        break missingId;
      }

      id = R.id.ridingBindDeviceListRv;
      RecyclerView ridingBindDeviceListRv = ViewBindings.findChildViewById(rootView, id);
      if (ridingBindDeviceListRv == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The title view is wrapped in its own binding, so titleLayout exposes that binding rather
      // than the View.
      BaseTitlebarV2Binding binding_titleLayout = BaseTitlebarV2Binding.bind(titleLayout);

      // The root is cast only after all lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new ExtDeviceChooseCarActivityBinding((ConstraintLayout) rootView,
          extDeviceBindConfirmBtn, ridingBindDeviceListRv, binding_titleLayout);
    }
    // getResourceName turns the failing numeric id into its name, for example the name of
    // ridingBindDeviceListRv when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
