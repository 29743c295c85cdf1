package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.car_link_setting_activity. Every field is non-null once bind succeeds.
 */
public final class CarLinkSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox carLinkSmartModeLaunchMenuSwitchBtn;

  @NonNull
  public final View carlinkPhoneKey;

  @NonNull
  public final View carlinkOppoKey;

  @NonNull
  public final View settingLockBl;

  @NonNull
  public final View settingSoundCl;

  @NonNull
  public final View settingReviseCl;

  @NonNull
  public final View settingLampCl;

  @NonNull
  public final View settingAppearanceCl;

  @NonNull
  public final View settingSafetyCl;

  @NonNull
  public final View settingBetaCl;

  @NonNull
  public final LinearLayout carKeyLayout;

  @NonNull
  public final View carlinkGuideFram;

  @NonNull
  public final ImageView carlinkGuideClose;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View titleBar;

  @NonNull
  public final TextView smartKeyTitle;

  private CarLinkSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox carLinkSmartModeLaunchMenuSwitchBtn, @NonNull View carlinkPhoneKey,
      @NonNull View carlinkOppoKey, @NonNull View settingLockBl, @NonNull View settingSoundCl,
      @NonNull View settingReviseCl, @NonNull View settingLampCl, @NonNull View settingAppearanceCl,
      @NonNull View settingSafetyCl, @NonNull View settingBetaCl,
      @NonNull LinearLayout carKeyLayout, @NonNull View carlinkGuideFram,
      @NonNull ImageView carlinkGuideClose, @NonNull LinearLayout contentLayout,
      @NonNull View titleBar, @NonNull TextView smartKeyTitle) {
    this.rootView = rootView;
    this.carLinkSmartModeLaunchMenuSwitchBtn = carLinkSmartModeLaunchMenuSwitchBtn;
    this.carlinkPhoneKey = carlinkPhoneKey;
    this.carlinkOppoKey = carlinkOppoKey;
    this.settingLockBl = settingLockBl;
    this.settingSoundCl = settingSoundCl;
    this.settingReviseCl = settingReviseCl;
    this.settingLampCl = settingLampCl;
    this.settingAppearanceCl = settingAppearanceCl;
    this.settingSafetyCl = settingSafetyCl;
    this.settingBetaCl = settingBetaCl;
    this.carKeyLayout = carKeyLayout;
    this.carlinkGuideFram = carlinkGuideFram;
    this.carlinkGuideClose = carlinkGuideClose;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
    this.smartKeyTitle = smartKeyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_link_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.carLinkSmartModeLaunchMenuSwitchBtn;
      CheckBox carLinkSmartModeLaunchMenuSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (carLinkSmartModeLaunchMenuSwitchBtn == null) {
        break missingId;
      }

      id = R.id.carlinkPhoneKey;
      View carlinkPhoneKey = ViewBindings.findChildViewById(rootView, id);
      if (carlinkPhoneKey == null) {
        break missingId;
      }

      id = R.id.carlinkOppoKey;
      View carlinkOppoKey = ViewBindings.findChildViewById(rootView, id);
      if (carlinkOppoKey == null) {
        break missingId;
      }

      id = R.id.settingLockBl;
      View settingLockBl = ViewBindings.findChildViewById(rootView, id);
      if (settingLockBl == null) {
        break missingId;
      }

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

      id = R.id.settingLampCl;
      View settingLampCl = ViewBindings.findChildViewById(rootView, id);
      if (settingLampCl == null) {
        break missingId;
      }

      id = R.id.settingAppearanceCl;
      View settingAppearanceCl = ViewBindings.findChildViewById(rootView, id);
      if (settingAppearanceCl == null) {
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

      id = R.id.carKeyLayout;
      LinearLayout carKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (carKeyLayout == null) {
        break missingId;
      }

      id = R.id.carlinkGuideFram;
      View carlinkGuideFram = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideFram == null) {
        break missingId;
      }

      id = R.id.carlinkGuideClose;
      ImageView carlinkGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideClose == null) {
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

      id = R.id.smartKeyTitle;
      TextView smartKeyTitle = ViewBindings.findChildViewById(rootView, id);
      if (smartKeyTitle == null) {
        break missingId;
      }

      return new CarLinkSettingActivityBinding((LinearLayout) rootView,
          carLinkSmartModeLaunchMenuSwitchBtn, carlinkPhoneKey, carlinkOppoKey, settingLockBl,
          settingSoundCl, settingReviseCl, settingLampCl, settingAppearanceCl, settingSafetyCl,
          settingBetaCl, carKeyLayout, carlinkGuideFram, carlinkGuideClose, contentLayout, titleBar,
          smartKeyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
