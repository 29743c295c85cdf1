/*
 * Binds the periphery_devices_item layout, whose FrameLayout root holds one
 * PeripheryDevicesItemView, and exposes that view as a field; inflate builds the layout and bind
 * checks the single required child.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.periphery.view.PeripheryDevicesItemView;

public final class PeripheryDevicesItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PeripheryDevicesItemView peripheryDeviceItemView;

  private PeripheryDevicesItemBinding(@NonNull FrameLayout rootView,
      @NonNull PeripheryDevicesItemView peripheryDeviceItemView) {
    this.rootView = rootView;
    this.peripheryDeviceItemView = peripheryDeviceItemView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeripheryDevicesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeripheryDevicesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is added by hand so that bind gets the root, not the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.periphery_devices_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeripheryDevicesItemBinding bind(@NonNull View rootView) {
    // With only one required view no labeled block is needed: a missing child throws at once,
    // naming its resource.
    PeripheryDevicesItemView peripheryDeviceItemView = ViewBindings.findChildViewById(rootView,
        R.id.peripheryDeviceItemView);
    if (peripheryDeviceItemView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.peripheryDeviceItemView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout, or the cast throws ClassCastException.
    return new PeripheryDevicesItemBinding((FrameLayout) rootView, peripheryDeviceItemView);
  }
}
