/*
 * Gives typed access to the views of the skate_manager_main_activity layout: rows of ButtonLayout
 * entries, section titles and layouts, a ViewStub, and an included title bar. inflate creates the
 * tree and forwards the root to bind. bind resolves each required child by id in a fixed order,
 * wraps the title bar in its own BaseTitlebarNewBinding, and passes everything to the private
 * constructor. If any lookup fails, bind stops at that point and throws an exception naming the
 * missing id. The root ConstraintLayout is stored twice, once privately for getRoot and once as
 * the public rootView field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;

/**
 * A built instance never has null fields, because bind only calls the constructor after every
 * lookup has succeeded.
 */
public final class SkateManagerMainActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. It refers to the same ConstraintLayout as the public rootView field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ButtonLayout batteryCyclesBtn;

  /**
   * Filled from the layout id batteryInfo through the constructor parameter batteryInfo, unlike
   * most other fields, whose names match their ids.
   */
  @NonNull
  public final ButtonLayout batteryInfoBtn;

  @NonNull
  public final ButtonLayout batteryNumberBtn;

  @NonNull
  public final ButtonLayout batteryTypeTitleBtn;

  @NonNull
  public final TextView carConfigTitleTv;

  @NonNull
  public final ButtonLayout carFrameValueBtn;

  @NonNull
  public final LinearLayout carInfoLayout;

  @NonNull
  public final ButtonLayout carNameBtn;

  @NonNull
  public final LinearLayout carPropLayout;

  @NonNull
  public final TextView carSettingTitleTv;

  @NonNull
  public final LinearLayout carSettingsLayout;

  @NonNull
  public final ButtonLayout carTypeBtn;

  @NonNull
  public final ButtonLayout cruiseBtn;

  @NonNull
  public final ButtonLayout customModeBtn;

  @NonNull
  public final ButtonLayout energyRecoveryBtn;

  @NonNull
  public final ButtonLayout fastLockBtn;

  @NonNull
  public final ButtonLayout noZeroStartBtn;

  @NonNull
  public final ButtonLayout otaUpgradeBtn;

  @NonNull
  public final TextView resetSettingBtn;

  /**
   * This is the same instance as rootView_. Both come from casting the view given to bind, so
   * callers may use either one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the stub as it is during bind. When a ViewStub is inflated, it replaces itself in
   * its parent, so this field keeps pointing to the stub and not to the view that replaces it.
   */
  @NonNull
  public final ViewStub snQrcodeScreenShootViewStub;

  @NonNull
  public final ButtonLayout snValueBtn;

  @NonNull
  public final ButtonLayout speedUnitBtn;

  /**
   * A nested binding rather than a View. The title bar's root is reached through
   * titleLayout.getRoot().
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final TextView tvBleSynTime;

  @NonNull
  public final TextView unbindBtn;

  /**
   * Takes 27 arguments, and many neighbours share the type ButtonLayout or TextView. Swapping two
   * in the call at the end of bind would still compile but would wire fields to the wrong views,
   * so the order here and in that call must match.
   */
  private SkateManagerMainActivityBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ButtonLayout batteryCyclesBtn, @NonNull ButtonLayout batteryInfo,
      @NonNull ButtonLayout batteryNumberBtn, @NonNull ButtonLayout batteryTypeTitleBtn,
      @NonNull TextView carConfigTitleTv, @NonNull ButtonLayout carFrameValueBtn,
      @NonNull LinearLayout carInfoLayout, @NonNull ButtonLayout carNameBtn,
      @NonNull LinearLayout carPropLayout, @NonNull TextView carSettingTitleTv,
      @NonNull LinearLayout carSettingsLayout, @NonNull ButtonLayout carTypeBtn,
      @NonNull ButtonLayout cruiseBtn, @NonNull ButtonLayout customModeBtn,
      @NonNull ButtonLayout energyRecoveryBtn, @NonNull ButtonLayout fastLockBtn,
      @NonNull ButtonLayout noZeroStartBtn, @NonNull ButtonLayout otaUpgradeBtn,
      @NonNull TextView resetSettingBtn, @NonNull ConstraintLayout rootView,
      @NonNull ViewStub snQrcodeScreenShootViewStub, @NonNull ButtonLayout snValueBtn,
      @NonNull ButtonLayout speedUnitBtn, @NonNull BaseTitlebarNewBinding titleLayout,
      @NonNull TextView tvBleSynTime, @NonNull TextView unbindBtn) {
    this.rootView_ = rootView_;
    this.batteryCyclesBtn = batteryCyclesBtn;
    this.batteryInfoBtn = batteryInfo;
    this.batteryNumberBtn = batteryNumberBtn;
    this.batteryTypeTitleBtn = batteryTypeTitleBtn;
    this.carConfigTitleTv = carConfigTitleTv;
    this.carFrameValueBtn = carFrameValueBtn;
    this.carInfoLayout = carInfoLayout;
    this.carNameBtn = carNameBtn;
    this.carPropLayout = carPropLayout;
    this.carSettingTitleTv = carSettingTitleTv;
    this.carSettingsLayout = carSettingsLayout;
    this.carTypeBtn = carTypeBtn;
    this.cruiseBtn = cruiseBtn;
    this.customModeBtn = customModeBtn;
    this.energyRecoveryBtn = energyRecoveryBtn;
    this.fastLockBtn = fastLockBtn;
    this.noZeroStartBtn = noZeroStartBtn;
    this.otaUpgradeBtn = otaUpgradeBtn;
    this.resetSettingBtn = resetSettingBtn;
    this.rootView = rootView;
    this.snQrcodeScreenShootViewStub = snQrcodeScreenShootViewStub;
    this.snValueBtn = snValueBtn;
    this.speedUnitBtn = speedUnitBtn;
    this.titleLayout = titleLayout;
    this.tvBleSynTime = tvBleSynTime;
    this.unbindBtn = unbindBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the private copy of the root. The public rootView field holds the same object.
    return rootView_;
  }

  @NonNull
  public static SkateManagerMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkateManagerMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params for the root. The view is added to it on
    // the next line, only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.skate_manager_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkateManagerMainActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Each step stores its id before searching, so a break leaves id pointing at the first child
    // the search did not find. Lookups cover children of the root only, not the root itself.
    missingId: {
      id = R.id.batteryCyclesBtn;
      ButtonLayout batteryCyclesBtn = ViewBindings.findChildViewById(rootView, id);
      if (batteryCyclesBtn == null) {
        break missingId;
      }

      // The layout id here is batteryInfo, while the field is batteryInfoBtn. The lookup has to
      // follow the layout's name, not the field's.
      id = R.id.batteryInfo;
      ButtonLayout batteryInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (batteryInfoBtn == null) {
        break missingId;
      }

      id = R.id.batteryNumberBtn;
      ButtonLayout batteryNumberBtn = ViewBindings.findChildViewById(rootView, id);
      if (batteryNumberBtn == null) {
        break missingId;
      }

      id = R.id.batteryTypeTitleBtn;
      ButtonLayout batteryTypeTitleBtn = ViewBindings.findChildViewById(rootView, id);
      if (batteryTypeTitleBtn == null) {
        break missingId;
      }

      id = R.id.carConfigTitleTv;
      TextView carConfigTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (carConfigTitleTv == null) {
        break missingId;
      }

      id = R.id.carFrameValueBtn;
      ButtonLayout carFrameValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (carFrameValueBtn == null) {
        break missingId;
      }

      id = R.id.carInfoLayout;
      LinearLayout carInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (carInfoLayout == null) {
        break missingId;
      }

      id = R.id.carNameBtn;
      ButtonLayout carNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (carNameBtn == null) {
        break missingId;
      }

      id = R.id.carPropLayout;
      LinearLayout carPropLayout = ViewBindings.findChildViewById(rootView, id);
      if (carPropLayout == null) {
        break missingId;
      }

      id = R.id.carSettingTitleTv;
      TextView carSettingTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (carSettingTitleTv == null) {
        break missingId;
      }

      id = R.id.carSettingsLayout;
      LinearLayout carSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (carSettingsLayout == null) {
        break missingId;
      }

      id = R.id.carTypeBtn;
      ButtonLayout carTypeBtn = ViewBindings.findChildViewById(rootView, id);
      if (carTypeBtn == null) {
        break missingId;
      }

      id = R.id.cruiseBtn;
      ButtonLayout cruiseBtn = ViewBindings.findChildViewById(rootView, id);
      if (cruiseBtn == null) {
        break missingId;
      }

      id = R.id.customModeBtn;
      ButtonLayout customModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (customModeBtn == null) {
        break missingId;
      }

      id = R.id.energyRecoveryBtn;
      ButtonLayout energyRecoveryBtn = ViewBindings.findChildViewById(rootView, id);
      if (energyRecoveryBtn == null) {
        break missingId;
      }

      id = R.id.fastLockBtn;
      ButtonLayout fastLockBtn = ViewBindings.findChildViewById(rootView, id);
      if (fastLockBtn == null) {
        break missingId;
      }

      id = R.id.noZeroStartBtn;
      ButtonLayout noZeroStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (noZeroStartBtn == null) {
        break missingId;
      }

      id = R.id.otaUpgradeBtn;
      ButtonLayout otaUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (otaUpgradeBtn == null) {
        break missingId;
      }

      id = R.id.resetSettingBtn;
      TextView resetSettingBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetSettingBtn == null) {
        break missingId;
      }

      // The root is cast here rather than looked up. A root that is not a ConstraintLayout throws
      // ClassCastException before the remaining lookups run, not the missing-view exception.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;
      id = R.id.snQrcodeScreenShootViewStub;
      // bind expects the stub to still be in the tree under this id. Binding after the stub has
      // been inflated makes this lookup return null.
      ViewStub snQrcodeScreenShootViewStub = ViewBindings.findChildViewById(rootView, id);
      if (snQrcodeScreenShootViewStub == null) {
        break missingId;
      }

      id = R.id.snValueBtn;
      ButtonLayout snValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (snValueBtn == null) {
        break missingId;
      }

      id = R.id.speedUnitBtn;
      ButtonLayout speedUnitBtn = ViewBindings.findChildViewById(rootView, id);
      if (speedUnitBtn == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // The included title bar is found as a plain View. Checking its own children is left to
      // BaseTitlebarNewBinding.bind on the next line.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.tvBleSynTime;
      TextView tvBleSynTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBleSynTime == null) {
        break missingId;
      }

      id = R.id.unbindBtn;
      TextView unbindBtn = ViewBindings.findChildViewById(rootView, id);
      if (unbindBtn == null) {
        break missingId;
      }

      // The root is cast twice, here and into the rootView_ local, so the constructor's first
      // argument and its rootView argument are the same object.
      return new SkateManagerMainActivityBinding((ConstraintLayout) rootView, batteryCyclesBtn,
          batteryInfoBtn, batteryNumberBtn, batteryTypeTitleBtn, carConfigTitleTv,
          carFrameValueBtn, carInfoLayout, carNameBtn, carPropLayout, carSettingTitleTv,
          carSettingsLayout, carTypeBtn, cruiseBtn, customModeBtn, energyRecoveryBtn, fastLockBtn,
          noZeroStartBtn, otaUpgradeBtn, resetSettingBtn, rootView_, snQrcodeScreenShootViewStub,
          snValueBtn, speedUnitBtn, binding_titleLayout, tvBleSynTime, unbindBtn);
    }
    // The message carries the full resource name of the failed lookup. For example, a missing
    // unbindBtn gives "Missing required view with ID: <package>:id/unbindBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
