/*
 * Wraps a layout that is a single TextView, so the label field and the root are one object and
 * bind needs no child lookups.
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

public final class CarLinkSettingDrivingModeConfigBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvConfigLabel;

  private CarLinkSettingDrivingModeConfigBinding(@NonNull TextView rootView,
      @NonNull TextView tvConfigLabel) {
    this.rootView = rootView;
    this.tvConfigLabel = tvConfigLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingDrivingModeConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingDrivingModeConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only gives layout params; the addView below does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.car_link_setting_driving_mode_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingDrivingModeConfigBinding bind(@NonNull View rootView) {
    // Explicit check despite @NonNull, so a null passed from Java fails here with the argument
    // name instead of being cast and stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here; there is no missing-ID message
    // in this binding.
    TextView tvConfigLabel = (TextView) rootView;

    return new CarLinkSettingDrivingModeConfigBinding((TextView) rootView, tvConfigLabel);
  }
}
