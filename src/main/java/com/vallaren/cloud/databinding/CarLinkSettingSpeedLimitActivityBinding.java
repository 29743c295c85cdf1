package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.car_link_setting_speed_limit_activity. Every field is non-null once bind succeeds.
 */
public final class CarLinkSettingSpeedLimitActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View X0;

  @NonNull
  public final View Z0;

  @NonNull
  public final View Y0;

  @NonNull
  public final CardView k0;

  @NonNull
  public final View K0;

  @NonNull
  public final View W0;

  private CarLinkSettingSpeedLimitActivityBinding(@NonNull LinearLayout rootView, @NonNull View X0,
      @NonNull View Z0, @NonNull View Y0, @NonNull CardView k0, @NonNull View K0, @NonNull View W0) {
    this.rootView = rootView;
    this.X0 = X0;
    this.Z0 = Z0;
    this.Y0 = Y0;
    this.k0 = k0;
    this.K0 = K0;
    this.W0 = W0;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingSpeedLimitActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingSpeedLimitActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_link_setting_speed_limit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingSpeedLimitActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.X0;
      View X0 = ViewBindings.findChildViewById(rootView, id);
      if (X0 == null) {
        break missingId;
      }

      id = R.id.Z0;
      View Z0 = ViewBindings.findChildViewById(rootView, id);
      if (Z0 == null) {
        break missingId;
      }

      id = R.id.Y0;
      View Y0 = ViewBindings.findChildViewById(rootView, id);
      if (Y0 == null) {
        break missingId;
      }

      id = R.id.k0;
      CardView k0 = ViewBindings.findChildViewById(rootView, id);
      if (k0 == null) {
        break missingId;
      }

      id = R.id.K0;
      View K0 = ViewBindings.findChildViewById(rootView, id);
      if (K0 == null) {
        break missingId;
      }

      id = R.id.W0;
      View W0 = ViewBindings.findChildViewById(rootView, id);
      if (W0 == null) {
        break missingId;
      }

      return new CarLinkSettingSpeedLimitActivityBinding((LinearLayout) rootView, X0, Z0, Y0, k0,
          K0, W0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
