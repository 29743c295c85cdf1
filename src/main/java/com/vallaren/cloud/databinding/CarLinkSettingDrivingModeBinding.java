/*
 * Wraps a driving-mode row whose root is a LinearLayout holding a check image, a logo image and a
 * name label. inflate builds the row and delegates to bind. bind resolves the check, logo and name
 * by ID in that order and throws naming the first ID not found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarLinkSettingDrivingModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivModeCheck;

  @NonNull
  public final ImageView ivModeLogo;

  @NonNull
  public final LinearLayout modeLayout;

  @NonNull
  public final TextView tvModeName;

  private CarLinkSettingDrivingModeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivModeCheck, @NonNull ImageView ivModeLogo,
      @NonNull LinearLayout modeLayout, @NonNull TextView tvModeName) {
    this.rootView = rootView;
    this.ivModeCheck = ivModeCheck;
    this.ivModeLogo = ivModeLogo;
    this.modeLayout = modeLayout;
    this.tvModeName = tvModeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingDrivingModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingDrivingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.car_link_setting_driving_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingDrivingModeBinding bind(@NonNull View rootView) {
    // id holds the view ID looked up last, which is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.ivModeCheck;
      ImageView ivModeCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivModeCheck == null) {
        break missingId;
      }

      id = R.id.ivModeLogo;
      ImageView ivModeLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivModeLogo == null) {
        break missingId;
      }

      // modeLayout is the root itself, taken between the two lookups; a root that is not a
      // LinearLayout throws ClassCastException here, before tvModeName is checked.
      LinearLayout modeLayout = (LinearLayout) rootView;

      id = R.id.tvModeName;
      TextView tvModeName = ViewBindings.findChildViewById(rootView, id);
      if (tvModeName == null) {
        break missingId;
      }

      return new CarLinkSettingDrivingModeBinding((LinearLayout) rootView, ivModeCheck, ivModeLogo,
          modeLayout, tvModeName);
    }
    // id still holds the ID that failed, so if only tvModeName is missing the message names
    // tvModeName, because the root cast left id unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
