/*
 * Gives typed access to the car link settings screen: a smart mode checkbox, a set of
 * CardSwitchLayout2 cards, a ButtonLayout row, key and guide areas, and an included title bar.
 * bind walks sixteen child ids in a fixed order, stops at the first absent one and throws a
 * NullPointerException that names it. The included title bar is not kept as a raw View. Its root
 * is handed to BaseTitlebarNewBinding.bind, and the resulting nested binding is stored, so callers
 * reach its views through titleBar. The inflate overloads only inflate the layout, optionally
 * attach it, and delegate to bind.
 */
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
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.CardSwitchLayout2;

/**
 * Holds the views of R.layout.car_link_setting_activity. Every field is non-null once bind succeeds.
 */
public final class CarLinkSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox carLinkSmartModeLaunchMenuSwitchBtn;

  @NonNull
  public final CardSwitchLayout2 carlinkPhoneKey;

  @NonNull
  public final CardSwitchLayout2 carlinkOppoKey;

  @NonNull
  public final ButtonLayout settingLockBl;

  @NonNull
  public final CardSwitchLayout2 settingSoundCl;

  @NonNull
  public final CardSwitchLayout2 settingReviseCl;

  @NonNull
  public final CardSwitchLayout2 settingLampCl;

  @NonNull
  public final CardSwitchLayout2 settingAppearanceCl;

  @NonNull
  public final CardSwitchLayout2 settingSafetyCl;

  @NonNull
  public final CardSwitchLayout2 settingBetaCl;

  @NonNull
  public final LinearLayout carKeyLayout;

  /**
   * Typed as a plain View, so the layout may use any view class for this id. Callers needing a
   * specific type must cast.
   */
  @NonNull
  public final View carlinkGuideFram;

  @NonNull
  public final ImageView carlinkGuideClose;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Holds the nested binding built from the included title bar, not the included View itself.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBar;

  @NonNull
  public final TextView smartKeyTitle;

  private CarLinkSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox carLinkSmartModeLaunchMenuSwitchBtn, @NonNull CardSwitchLayout2 carlinkPhoneKey,
      @NonNull CardSwitchLayout2 carlinkOppoKey, @NonNull ButtonLayout settingLockBl, @NonNull CardSwitchLayout2 settingSoundCl,
      @NonNull CardSwitchLayout2 settingReviseCl, @NonNull CardSwitchLayout2 settingLampCl, @NonNull CardSwitchLayout2 settingAppearanceCl,
      @NonNull CardSwitchLayout2 settingSafetyCl, @NonNull CardSwitchLayout2 settingBetaCl,
      @NonNull LinearLayout carKeyLayout, @NonNull View carlinkGuideFram,
      @NonNull ImageView carlinkGuideClose, @NonNull LinearLayout contentLayout,
      @NonNull BaseTitlebarNewBinding titleBar, @NonNull TextView smartKeyTitle) {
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
    // Inflating against the parent while passing false leaves the choice of attaching to
    // attachToParent. When it is true, addView runs on the parent, which must then be non-null.
    View root = inflater.inflate(R.layout.car_link_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the first view that failed.
    // For example, if settingLampCl and smartKeyTitle are both absent, the message names
    // settingLampCl.
    missingId: {
      id = R.id.carLinkSmartModeLaunchMenuSwitchBtn;
      CheckBox carLinkSmartModeLaunchMenuSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (carLinkSmartModeLaunchMenuSwitchBtn == null) {
        break missingId;
      }

      id = R.id.carlinkPhoneKey;
      CardSwitchLayout2 carlinkPhoneKey = ViewBindings.findChildViewById(rootView, id);
      if (carlinkPhoneKey == null) {
        break missingId;
      }

      id = R.id.carlinkOppoKey;
      CardSwitchLayout2 carlinkOppoKey = ViewBindings.findChildViewById(rootView, id);
      if (carlinkOppoKey == null) {
        break missingId;
      }

      id = R.id.settingLockBl;
      ButtonLayout settingLockBl = ViewBindings.findChildViewById(rootView, id);
      if (settingLockBl == null) {
        break missingId;
      }

      id = R.id.settingSoundCl;
      CardSwitchLayout2 settingSoundCl = ViewBindings.findChildViewById(rootView, id);
      if (settingSoundCl == null) {
        break missingId;
      }

      id = R.id.settingReviseCl;
      CardSwitchLayout2 settingReviseCl = ViewBindings.findChildViewById(rootView, id);
      if (settingReviseCl == null) {
        break missingId;
      }

      id = R.id.settingLampCl;
      CardSwitchLayout2 settingLampCl = ViewBindings.findChildViewById(rootView, id);
      if (settingLampCl == null) {
        break missingId;
      }

      id = R.id.settingAppearanceCl;
      CardSwitchLayout2 settingAppearanceCl = ViewBindings.findChildViewById(rootView, id);
      if (settingAppearanceCl == null) {
        break missingId;
      }

      id = R.id.settingSafetyCl;
      CardSwitchLayout2 settingSafetyCl = ViewBindings.findChildViewById(rootView, id);
      if (settingSafetyCl == null) {
        break missingId;
      }

      id = R.id.settingBetaCl;
      CardSwitchLayout2 settingBetaCl = ViewBindings.findChildViewById(rootView, id);
      if (settingBetaCl == null) {
        break missingId;
      }

      id = R.id.carKeyLayout;
      LinearLayout carKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (carKeyLayout == null) {
        break missingId;
      }

      id = R.id.carlinkGuideFram;
      // Looked up as a View, so any view class under this id passes the check.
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
      // The include is found by the id on the include tag and is wrapped only after it is found. A
      // missing title bar therefore ends at this break rather than inside the nested bind.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested bind runs before smartKeyTitle is checked, so its work is already done even
      // when smartKeyTitle then turns out absent and this bind throws.
      BaseTitlebarNewBinding binding_titleBar = BaseTitlebarNewBinding.bind(titleBar);

      id = R.id.smartKeyTitle;
      TextView smartKeyTitle = ViewBindings.findChildViewById(rootView, id);
      if (smartKeyTitle == null) {
        break missingId;
      }

      // The wrapped binding_titleBar, not the raw titleBar view, is what the constructor stores.
      return new CarLinkSettingActivityBinding((LinearLayout) rootView,
          carLinkSmartModeLaunchMenuSwitchBtn, carlinkPhoneKey, carlinkOppoKey, settingLockBl,
          settingSoundCl, settingReviseCl, settingLampCl, settingAppearanceCl, settingSafetyCl,
          settingBetaCl, carKeyLayout, carlinkGuideFram, carlinkGuideClose, contentLayout, binding_titleBar,
          smartKeyTitle);
    }
    // Only reached through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
