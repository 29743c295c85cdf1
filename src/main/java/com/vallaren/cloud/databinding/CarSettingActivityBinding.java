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

/**
 * Holds the views of R.layout.car_setting_activity. Every field is non-null once bind succeeds.
 */
public final class CarSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View settingSoundCl;

  @NonNull
  public final View settingReviseCl;

  @NonNull
  public final View settingSafetyCl;

  @NonNull
  public final View settingBetaCl;

  @NonNull
  public final View settingLampCl;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View titleBar;

  @NonNull
  public final View settingAppearanceCl;

  private CarSettingActivityBinding(@NonNull LinearLayout rootView, @NonNull View settingSoundCl,
      @NonNull View settingReviseCl, @NonNull View settingSafetyCl, @NonNull View settingBetaCl,
      @NonNull View settingLampCl, @NonNull LinearLayout contentLayout, @NonNull View titleBar,
      @NonNull View settingAppearanceCl) {
    this.rootView = rootView;
    this.settingSoundCl = settingSoundCl;
    this.settingReviseCl = settingReviseCl;
    this.settingSafetyCl = settingSafetyCl;
    this.settingBetaCl = settingBetaCl;
    this.settingLampCl = settingLampCl;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
    this.settingAppearanceCl = settingAppearanceCl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarSettingActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.settingSoundCl;
      View settingSoundCl = ViewBindings.findChildViewById(rootView, id);
      if (settingSoundCl == null) {
        break missingId;
      }

      id = R.id.settingReviseCl;
      View settingReviseCl = ViewBindings.findChildViewById(rootView, id);
      if (settingReviseCl == null) {
        break missingId;
      }

      id = R.id.settingSafetyCl;
      View settingSafetyCl = ViewBindings.findChildViewById(rootView, id);
      if (settingSafetyCl == null) {
        break missingId;
      }

      id = R.id.settingBetaCl;
      View settingBetaCl = ViewBindings.findChildViewById(rootView, id);
      if (settingBetaCl == null) {
        break missingId;
      }

      id = R.id.settingLampCl;
      View settingLampCl = ViewBindings.findChildViewById(rootView, id);
      if (settingLampCl == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.settingAppearanceCl;
      View settingAppearanceCl = ViewBindings.findChildViewById(rootView, id);
      if (settingAppearanceCl == null) {
        break missingId;
      }

      return new CarSettingActivityBinding((LinearLayout) rootView, settingSoundCl, settingReviseCl,
          settingSafetyCl, settingBetaCl, settingLampCl, contentLayout, titleBar,
          settingAppearanceCl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
