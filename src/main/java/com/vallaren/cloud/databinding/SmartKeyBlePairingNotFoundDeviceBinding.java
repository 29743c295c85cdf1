/*
 * Inflates the smart_key_ble_pairing_not_found_device layout and wraps only its root, since no
 * child view is bound. Both inflate overloads finish in bind, which checks the root and casts it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class SmartKeyBlePairingNotFoundDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  private SmartKeyBlePairingNotFoundDeviceBinding(@NonNull LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SmartKeyBlePairingNotFoundDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartKeyBlePairingNotFoundDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.smart_key_ble_pairing_not_found_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartKeyBlePairingNotFoundDeviceBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missingId block; the only failures are this null check and
    // the cast below, which throws ClassCastException for a root that is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SmartKeyBlePairingNotFoundDeviceBinding((LinearLayout) rootView);
  }
}
