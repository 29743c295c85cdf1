/*
 * Binds car_wifi_config_public_net_info, a layout whose root is a single TextView. bind performs
 * no child lookups and exposes that root both through getRoot and as infoText.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class CarWifiConfigPublicNetInfoBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView infoText;

  private CarWifiConfigPublicNetInfoBinding(@NonNull TextView rootView,
      @NonNull TextView infoText) {
    this.rootView = rootView;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CarWifiConfigPublicNetInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarWifiConfigPublicNetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.car_wifi_config_public_net_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarWifiConfigPublicNetInfoBinding bind(@NonNull View rootView) {
    // Explicit null check, since there is no lookup here that would fail first. A null root throws
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException. infoText and rootView end up as the
    // same object.
    TextView infoText = (TextView) rootView;

    return new CarWifiConfigPublicNetInfoBinding((TextView) rootView, infoText);
  }
}
