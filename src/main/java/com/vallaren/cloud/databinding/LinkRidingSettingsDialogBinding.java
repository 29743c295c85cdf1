/*
 * Holds typed references to the views of the link_riding_settings_dialog layout that this binding
 * exposes, so callers reach the dialog's switches, labels, icons and rows without repeated
 * lookups. Callers either inflate the layout through one of the two inflate methods, which both
 * end in bind, or hand an already inflated root straight to bind. bind resolves each id in a fixed
 * order and throws a NullPointerException naming the first id it cannot find. A constructed
 * binding therefore never holds a null field, and it keeps no state beyond these final view
 * references.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.SwitchButtonLayout;

/**
 * Implements ViewBinding so generic code can reach the layout through getRoot. Instances come only
 * from bind, because the constructor is private.
 */
public final class LinkRidingSettingsDialogBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. It is typed FrameLayout because bind casts the root it
   * receives to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below is final and set once by the constructor. Each refers to the view that
   * bind found under the root by the resource id of the same name.
   */
  @NonNull
  public final RelativeLayout autoColorLayout;

  @NonNull
  public final TextView backgroundRunSettingsDesc;

  @NonNull
  public final ButtonLayout backgroundRunSettingsLayout;

  /**
   * Typed as plain View, so bind only checks that a view with this id exists, whatever its class.
   * The same holds for the other View-typed lines.
   */
  @NonNull
  public final View colorModeLine1;

  @NonNull
  public final View colorModeLine2;

  @NonNull
  public final View colorModeLine3;

  @NonNull
  public final RelativeLayout darkColorLayout;

  @NonNull
  public final RelativeLayout eleCarLayout;

  @NonNull
  public final ImageView ivAutoMode;

  @NonNull
  public final ImageView ivDarkMode;

  @NonNull
  public final ImageView ivEleCar;

  @NonNull
  public final ImageView ivLightMode;

  @NonNull
  public final ImageView ivMarsMode;

  @NonNull
  public final ImageView ivMoonMode;

  @NonNull
  public final ImageView ivMotoCar;

  @NonNull
  public final RelativeLayout lightColorLayout;

  @NonNull
  public final RelativeLayout marsTileOverlayLayout;

  @NonNull
  public final RelativeLayout moonTileOverlayLayout;

  @NonNull
  public final RelativeLayout motoCarLayout;

  @NonNull
  public final View navLine1;

  @NonNull
  public final TextView ridingAppearanceLabel;

  @NonNull
  public final LinearLayout ridingColorModeLayout;

  @NonNull
  public final TextView ridingDisplayLabel;

  @NonNull
  public final TextView ridingDoppelgangerDesc;

  /**
   * Declared as the app's own SwitchButtonLayout class, so the matching view in the layout must be
   * of that class or a subclass for bind to succeed.
   */
  @NonNull
  public final SwitchButtonLayout ridingDoppelgangerSwitchBtn;

  @NonNull
  public final SwitchButtonLayout ridingKeepScreenSwitchBtn;

  @NonNull
  public final LinearLayout ridingNavLL;

  @NonNull
  public final TextView ridingNavLabel;

  @NonNull
  public final LinearLayout ridingNavLayout;

  @NonNull
  public final SwitchButtonLayout ridingNavSb;

  @NonNull
  public final ImageView ridingSettingsClose;

  @NonNull
  public final NestedScrollView ridingSettingsScorllView;

  @NonNull
  public final TextView ridingSettingsTitleTv;

  @NonNull
  public final ButtonLayout ridingWifiConfig;

  @NonNull
  public final TextView ridingWifiLabel;

  @NonNull
  public final View tileOverlayLine;

  @NonNull
  public final TextView tvAutoMode;

  @NonNull
  public final TextView tvDarkMode;

  @NonNull
  public final TextView tvEleCar;

  @NonNull
  public final TextView tvLightMode;

  @NonNull
  public final TextView tvMarsMode;

  @NonNull
  public final TextView tvMoonMode;

  @NonNull
  public final TextView tvMotoCar;

  /**
   * Private, so bind is the only caller and every argument has already passed its null check
   * there. The parameter order must match the argument list at the end of bind exactly. Many
   * neighbouring parameters share a type, so a swapped pair would still compile but wire the wrong
   * views.
   */
  private LinkRidingSettingsDialogBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout autoColorLayout, @NonNull TextView backgroundRunSettingsDesc,
      @NonNull ButtonLayout backgroundRunSettingsLayout, @NonNull View colorModeLine1,
      @NonNull View colorModeLine2, @NonNull View colorModeLine3,
      @NonNull RelativeLayout darkColorLayout, @NonNull RelativeLayout eleCarLayout,
      @NonNull ImageView ivAutoMode, @NonNull ImageView ivDarkMode, @NonNull ImageView ivEleCar,
      @NonNull ImageView ivLightMode, @NonNull ImageView ivMarsMode, @NonNull ImageView ivMoonMode,
      @NonNull ImageView ivMotoCar, @NonNull RelativeLayout lightColorLayout,
      @NonNull RelativeLayout marsTileOverlayLayout, @NonNull RelativeLayout moonTileOverlayLayout,
      @NonNull RelativeLayout motoCarLayout, @NonNull View navLine1,
      @NonNull TextView ridingAppearanceLabel, @NonNull LinearLayout ridingColorModeLayout,
      @NonNull TextView ridingDisplayLabel, @NonNull TextView ridingDoppelgangerDesc,
      @NonNull SwitchButtonLayout ridingDoppelgangerSwitchBtn,
      @NonNull SwitchButtonLayout ridingKeepScreenSwitchBtn, @NonNull LinearLayout ridingNavLL,
      @NonNull TextView ridingNavLabel, @NonNull LinearLayout ridingNavLayout,
      @NonNull SwitchButtonLayout ridingNavSb, @NonNull ImageView ridingSettingsClose,
      @NonNull NestedScrollView ridingSettingsScorllView,
      @NonNull TextView ridingSettingsTitleTv, @NonNull ButtonLayout ridingWifiConfig,
      @NonNull TextView ridingWifiLabel, @NonNull View tileOverlayLine,
      @NonNull TextView tvAutoMode, @NonNull TextView tvDarkMode, @NonNull TextView tvEleCar,
      @NonNull TextView tvLightMode, @NonNull TextView tvMarsMode, @NonNull TextView tvMoonMode,
      @NonNull TextView tvMotoCar) {
    // Only references are stored; the views stay owned by the inflated hierarchy under rootView.
    this.rootView = rootView;
    this.autoColorLayout = autoColorLayout;
    this.backgroundRunSettingsDesc = backgroundRunSettingsDesc;
    this.backgroundRunSettingsLayout = backgroundRunSettingsLayout;
    this.colorModeLine1 = colorModeLine1;
    this.colorModeLine2 = colorModeLine2;
    this.colorModeLine3 = colorModeLine3;
    this.darkColorLayout = darkColorLayout;
    this.eleCarLayout = eleCarLayout;
    this.ivAutoMode = ivAutoMode;
    this.ivDarkMode = ivDarkMode;
    this.ivEleCar = ivEleCar;
    this.ivLightMode = ivLightMode;
    this.ivMarsMode = ivMarsMode;
    this.ivMoonMode = ivMoonMode;
    this.ivMotoCar = ivMotoCar;
    this.lightColorLayout = lightColorLayout;
    this.marsTileOverlayLayout = marsTileOverlayLayout;
    this.moonTileOverlayLayout = moonTileOverlayLayout;
    this.motoCarLayout = motoCarLayout;
    this.navLine1 = navLine1;
    this.ridingAppearanceLabel = ridingAppearanceLabel;
    this.ridingColorModeLayout = ridingColorModeLayout;
    this.ridingDisplayLabel = ridingDisplayLabel;
    this.ridingDoppelgangerDesc = ridingDoppelgangerDesc;
    this.ridingDoppelgangerSwitchBtn = ridingDoppelgangerSwitchBtn;
    this.ridingKeepScreenSwitchBtn = ridingKeepScreenSwitchBtn;
    this.ridingNavLL = ridingNavLL;
    this.ridingNavLabel = ridingNavLabel;
    this.ridingNavLayout = ridingNavLayout;
    this.ridingNavSb = ridingNavSb;
    this.ridingSettingsClose = ridingSettingsClose;
    this.ridingSettingsScorllView = ridingSettingsScorllView;
    this.ridingSettingsTitleTv = ridingSettingsTitleTv;
    this.ridingWifiConfig = ridingWifiConfig;
    this.ridingWifiLabel = ridingWifiLabel;
    this.tileOverlayLine = tileOverlayLine;
    this.tvAutoMode = tvAutoMode;
    this.tvDarkMode = tvDarkMode;
    this.tvEleCar = tvEleCar;
    this.tvLightMode = tvLightMode;
    this.tvMarsMode = tvMarsMode;
    this.tvMoonMode = tvMoonMode;
    this.tvMotoCar = tvMotoCar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that bind received, typed narrower than the View the
    // ViewBinding contract asks for.
    return rootView;
  }

  @NonNull
  public static LinkRidingSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container. The caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkRidingSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so LayoutInflater returns the new
    // layout root rather than parent. A non-null parent still supplies layout params for that
    // root.
    View root = inflater.inflate(R.layout.link_riding_settings_dialog, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it. The root is
    // added after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as a root supplied from outside.
    return bind(root);
  }

  /**
   * Looks up every required view beneath rootView, one id at a time, and builds the binding only
   * if all are present. It returns a new binding on each call; nothing is cached.
   */
  @NonNull
  public static LinkRidingSettingsDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // just failed.
    int id;
    // Any missing view leaves this block by break. Only when every lookup succeeds does the return
    // inside it run, so the code after the block is reached only on failure.
    missingId: {
      id = R.id.autoColorLayout;
      // findChildViewById is generic, so this assignment casts the result to RelativeLayout. A
      // view with this id but of another class throws ClassCastException here rather than the
      // missing-view exception.
      RelativeLayout autoColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoColorLayout == null) {
        break missingId;
      }

      id = R.id.backgroundRunSettingsDesc;
      TextView backgroundRunSettingsDesc = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRunSettingsDesc == null) {
        break missingId;
      }

      id = R.id.backgroundRunSettingsLayout;
      ButtonLayout backgroundRunSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRunSettingsLayout == null) {
        break missingId;
      }

      id = R.id.colorModeLine1;
      View colorModeLine1 = ViewBindings.findChildViewById(rootView, id);
      if (colorModeLine1 == null) {
        break missingId;
      }

      id = R.id.colorModeLine2;
      View colorModeLine2 = ViewBindings.findChildViewById(rootView, id);
      if (colorModeLine2 == null) {
        break missingId;
      }

      id = R.id.colorModeLine3;
      View colorModeLine3 = ViewBindings.findChildViewById(rootView, id);
      if (colorModeLine3 == null) {
        break missingId;
      }

      id = R.id.darkColorLayout;
      RelativeLayout darkColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (darkColorLayout == null) {
        break missingId;
      }

      id = R.id.eleCarLayout;
      RelativeLayout eleCarLayout = ViewBindings.findChildViewById(rootView, id);
      if (eleCarLayout == null) {
        break missingId;
      }

      // Lookups run in declaration order, which decides which id gets reported. If ivAutoMode and
      // tvMotoCar are both absent, the break happens here with id set to R.id.ivAutoMode, and
      // tvMotoCar is never checked.
      id = R.id.ivAutoMode;
      ImageView ivAutoMode = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoMode == null) {
        break missingId;
      }

      id = R.id.ivDarkMode;
      ImageView ivDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (ivDarkMode == null) {
        break missingId;
      }

      id = R.id.ivEleCar;
      ImageView ivEleCar = ViewBindings.findChildViewById(rootView, id);
      if (ivEleCar == null) {
        break missingId;
      }

      id = R.id.ivLightMode;
      ImageView ivLightMode = ViewBindings.findChildViewById(rootView, id);
      if (ivLightMode == null) {
        break missingId;
      }

      id = R.id.ivMarsMode;
      ImageView ivMarsMode = ViewBindings.findChildViewById(rootView, id);
      if (ivMarsMode == null) {
        break missingId;
      }

      id = R.id.ivMoonMode;
      ImageView ivMoonMode = ViewBindings.findChildViewById(rootView, id);
      if (ivMoonMode == null) {
        break missingId;
      }

      id = R.id.ivMotoCar;
      ImageView ivMotoCar = ViewBindings.findChildViewById(rootView, id);
      if (ivMotoCar == null) {
        break missingId;
      }

      id = R.id.lightColorLayout;
      RelativeLayout lightColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (lightColorLayout == null) {
        break missingId;
      }

      id = R.id.marsTileOverlayLayout;
      RelativeLayout marsTileOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (marsTileOverlayLayout == null) {
        break missingId;
      }

      id = R.id.moonTileOverlayLayout;
      RelativeLayout moonTileOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (moonTileOverlayLayout == null) {
        break missingId;
      }

      id = R.id.motoCarLayout;
      RelativeLayout motoCarLayout = ViewBindings.findChildViewById(rootView, id);
      if (motoCarLayout == null) {
        break missingId;
      }

      id = R.id.navLine1;
      View navLine1 = ViewBindings.findChildViewById(rootView, id);
      if (navLine1 == null) {
        break missingId;
      }

      id = R.id.ridingAppearanceLabel;
      TextView ridingAppearanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (ridingAppearanceLabel == null) {
        break missingId;
      }

      id = R.id.ridingColorModeLayout;
      LinearLayout ridingColorModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (ridingColorModeLayout == null) {
        break missingId;
      }

      id = R.id.ridingDisplayLabel;
      TextView ridingDisplayLabel = ViewBindings.findChildViewById(rootView, id);
      if (ridingDisplayLabel == null) {
        break missingId;
      }

      id = R.id.ridingDoppelgangerDesc;
      TextView ridingDoppelgangerDesc = ViewBindings.findChildViewById(rootView, id);
      if (ridingDoppelgangerDesc == null) {
        break missingId;
      }

      id = R.id.ridingDoppelgangerSwitchBtn;
      // As with the other typed lookups, a view with this id that is not a SwitchButtonLayout
      // throws ClassCastException at this assignment.
      SwitchButtonLayout ridingDoppelgangerSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (ridingDoppelgangerSwitchBtn == null) {
        break missingId;
      }

      id = R.id.ridingKeepScreenSwitchBtn;
      SwitchButtonLayout ridingKeepScreenSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (ridingKeepScreenSwitchBtn == null) {
        break missingId;
      }

      id = R.id.ridingNavLL;
      LinearLayout ridingNavLL = ViewBindings.findChildViewById(rootView, id);
      if (ridingNavLL == null) {
        break missingId;
      }

      id = R.id.ridingNavLabel;
      TextView ridingNavLabel = ViewBindings.findChildViewById(rootView, id);
      if (ridingNavLabel == null) {
        break missingId;
      }

      id = R.id.ridingNavLayout;
      LinearLayout ridingNavLayout = ViewBindings.findChildViewById(rootView, id);
      if (ridingNavLayout == null) {
        break missingId;
      }

      id = R.id.ridingNavSb;
      SwitchButtonLayout ridingNavSb = ViewBindings.findChildViewById(rootView, id);
      if (ridingNavSb == null) {
        break missingId;
      }

      id = R.id.ridingSettingsClose;
      ImageView ridingSettingsClose = ViewBindings.findChildViewById(rootView, id);
      if (ridingSettingsClose == null) {
        break missingId;
      }

      id = R.id.ridingSettingsScorllView;
      // The field keeps this exact name because it mirrors the id in the layout; renaming the id
      // changes both R.id and this line.
      NestedScrollView ridingSettingsScorllView = ViewBindings.findChildViewById(rootView, id);
      if (ridingSettingsScorllView == null) {
        break missingId;
      }

      id = R.id.ridingSettingsTitleTv;
      TextView ridingSettingsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (ridingSettingsTitleTv == null) {
        break missingId;
      }

      id = R.id.ridingWifiConfig;
      ButtonLayout ridingWifiConfig = ViewBindings.findChildViewById(rootView, id);
      if (ridingWifiConfig == null) {
        break missingId;
      }

      id = R.id.ridingWifiLabel;
      TextView ridingWifiLabel = ViewBindings.findChildViewById(rootView, id);
      if (ridingWifiLabel == null) {
        break missingId;
      }

      id = R.id.tileOverlayLine;
      View tileOverlayLine = ViewBindings.findChildViewById(rootView, id);
      if (tileOverlayLine == null) {
        break missingId;
      }

      id = R.id.tvAutoMode;
      TextView tvAutoMode = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoMode == null) {
        break missingId;
      }

      id = R.id.tvDarkMode;
      TextView tvDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkMode == null) {
        break missingId;
      }

      id = R.id.tvEleCar;
      TextView tvEleCar = ViewBindings.findChildViewById(rootView, id);
      if (tvEleCar == null) {
        break missingId;
      }

      id = R.id.tvLightMode;
      TextView tvLightMode = ViewBindings.findChildViewById(rootView, id);
      if (tvLightMode == null) {
        break missingId;
      }

      id = R.id.tvMarsMode;
      TextView tvMarsMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMarsMode == null) {
        break missingId;
      }

      id = R.id.tvMoonMode;
      TextView tvMoonMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMoonMode == null) {
        break missingId;
      }

      // This is the last lookup. Passing it means every required id resolved to a non-null view.
      id = R.id.tvMotoCar;
      TextView tvMotoCar = ViewBindings.findChildViewById(rootView, id);
      if (tvMotoCar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. A root of any other class that still
      // contains every id passes all lookups and then throws ClassCastException here.
      return new LinkRidingSettingsDialogBinding((FrameLayout) rootView, autoColorLayout,
          backgroundRunSettingsDesc, backgroundRunSettingsLayout, colorModeLine1, colorModeLine2,
          colorModeLine3, darkColorLayout, eleCarLayout, ivAutoMode, ivDarkMode, ivEleCar,
          ivLightMode, ivMarsMode, ivMoonMode, ivMotoCar, lightColorLayout, marsTileOverlayLayout,
          moonTileOverlayLayout, motoCarLayout, navLine1, ridingAppearanceLabel,
          ridingColorModeLayout, ridingDisplayLabel, ridingDoppelgangerDesc,
          ridingDoppelgangerSwitchBtn, ridingKeepScreenSwitchBtn, ridingNavLL, ridingNavLabel,
          ridingNavLayout, ridingNavSb, ridingSettingsClose, ridingSettingsScorllView,
          ridingSettingsTitleTv, ridingWifiConfig, ridingWifiLabel, tileOverlayLine, tvAutoMode,
          tvDarkMode, tvEleCar, tvLightMode, tvMarsMode, tvMoonMode, tvMotoCar);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message shows a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never get a partly filled binding. Only the
    // first missing id is named, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
