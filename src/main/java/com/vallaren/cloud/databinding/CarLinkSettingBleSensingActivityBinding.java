/*
 * Binds the car_link_setting_ble_sensing_activity layout to typed fields: a LinearLayout root,
 * plus one LinearLayout child and three SettingItemChooseLayout children. Both inflate overloads
 * end in bind. bind either returns an instance with every field set or throws, so no field of a
 * constructed binding is null. The only state is these final view references, fixed at
 * construction.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SettingItemChooseLayout;

public final class CarLinkSettingBleSensingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bleSensingDeviceChooseItem;

  @NonNull
  public final SettingItemChooseLayout phoneBleKey;

  @NonNull
  public final SettingItemChooseLayout remoteCtrlAndPhoneBleKey;

  @NonNull
  public final SettingItemChooseLayout remoteCtrlKey;

  private CarLinkSettingBleSensingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bleSensingDeviceChooseItem,
      @NonNull SettingItemChooseLayout phoneBleKey,
      @NonNull SettingItemChooseLayout remoteCtrlAndPhoneBleKey,
      @NonNull SettingItemChooseLayout remoteCtrlKey) {
    this.rootView = rootView;
    this.bleSensingDeviceChooseItem = bleSensingDeviceChooseItem;
    this.phoneBleKey = phoneBleKey;
    this.remoteCtrlAndPhoneBleKey = remoteCtrlAndPhoneBleKey;
    this.remoteCtrlKey = remoteCtrlKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingBleSensingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the inflated root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingBleSensingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so parent only supplies layout params
    // here and addView below adds the root. A true attachToParent therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.car_link_setting_ble_sensing_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingBleSensingActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in this order and stop at the first null. If both phoneBleKey and remoteCtrlKey
    // are absent, only phoneBleKey is named in the error.
    missingId: {
      id = R.id.bleSensingDeviceChooseItem;
      LinearLayout bleSensingDeviceChooseItem = ViewBindings.findChildViewById(rootView, id);
      if (bleSensingDeviceChooseItem == null) {
        break missingId;
      }

      id = R.id.phoneBleKey;
      SettingItemChooseLayout phoneBleKey = ViewBindings.findChildViewById(rootView, id);
      if (phoneBleKey == null) {
        break missingId;
      }

      id = R.id.remoteCtrlAndPhoneBleKey;
      SettingItemChooseLayout remoteCtrlAndPhoneBleKey = ViewBindings.findChildViewById(rootView, id);
      if (remoteCtrlAndPhoneBleKey == null) {
        break missingId;
      }

      id = R.id.remoteCtrlKey;
      SettingItemChooseLayout remoteCtrlKey = ViewBindings.findChildViewById(rootView, id);
      if (remoteCtrlKey == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root view is not a LinearLayout.
      return new CarLinkSettingBleSensingActivityBinding((LinearLayout) rootView,
          bleSensingDeviceChooseItem, phoneBleKey, remoteCtrlAndPhoneBleKey, remoteCtrlKey);
    }
    // getResourceName gives the package-qualified name, for example one ending in id/phoneBleKey.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
