/*
 * Gives typed access to the views of the car_manager_accessory_ty_main_activity layout, whose root
 * must be a FrameLayout. The two inflate methods build the view tree and pass its root to bind.
 * bind looks up each required child by id and stops at the first one it cannot find, throwing an
 * exception that names that view. Only when every lookup succeeds does bind call the private
 * constructor, so a built instance never holds a null reference. The instance keeps no other
 * state, and callers read its public final fields directly.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;

public final class CarManagerAccessoryTyMainActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as rootContentView: bind gets both by casting the
   * root view, not by looking up an id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout carInfoLayout;

  @NonNull
  public final ScrollView carManagerBg;

  @NonNull
  public final ButtonLayout carNameBtn;

  @NonNull
  public final LinearLayout carPropLayout;

  @NonNull
  public final LinearLayout carSettingsLayout;

  @NonNull
  public final ButtonLayout carTypeBtn;

  @NonNull
  public final ButtonLayout ecuVersionValueBtn;

  @NonNull
  public final ButtonLayout gpsRefreshTimeValueBtn;

  @NonNull
  public final ButtonLayout gsmRefreshTimeValueBtn;

  @NonNull
  public final ButtonLayout otaUpgradeBtn;

  /**
   * Public alias of the root, so callers can reach the outermost FrameLayout from a field as well
   * as through getRoot.
   */
  @NonNull
  public final FrameLayout rootContentView;

  @NonNull
  public final ButtonLayout smartServiceBtn;

  /**
   * Holds the stub itself; once the stub is inflated, Android swaps it for the inflated content in
   * the hierarchy, and this reference still points to the removed stub.
   */
  @NonNull
  public final ViewStub snQrcodeScreenShootViewStub;

  @NonNull
  public final ButtonLayout snValueBtn;

  @NonNull
  public final TextView unbindBtn;

  @NonNull
  public final ButtonLayout verifySensorBtn;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores the references.
   */
  private CarManagerAccessoryTyMainActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout carInfoLayout, @NonNull ScrollView carManagerBg,
      @NonNull ButtonLayout carNameBtn, @NonNull LinearLayout carPropLayout,
      @NonNull LinearLayout carSettingsLayout, @NonNull ButtonLayout carTypeBtn,
      @NonNull ButtonLayout ecuVersionValueBtn, @NonNull ButtonLayout gpsRefreshTimeValueBtn,
      @NonNull ButtonLayout gsmRefreshTimeValueBtn, @NonNull ButtonLayout otaUpgradeBtn,
      @NonNull FrameLayout rootContentView, @NonNull ButtonLayout smartServiceBtn,
      @NonNull ViewStub snQrcodeScreenShootViewStub, @NonNull ButtonLayout snValueBtn,
      @NonNull TextView unbindBtn, @NonNull ButtonLayout verifySensorBtn) {
    this.rootView = rootView;
    this.carInfoLayout = carInfoLayout;
    this.carManagerBg = carManagerBg;
    this.carNameBtn = carNameBtn;
    this.carPropLayout = carPropLayout;
    this.carSettingsLayout = carSettingsLayout;
    this.carTypeBtn = carTypeBtn;
    this.ecuVersionValueBtn = ecuVersionValueBtn;
    this.gpsRefreshTimeValueBtn = gpsRefreshTimeValueBtn;
    this.gsmRefreshTimeValueBtn = gsmRefreshTimeValueBtn;
    this.otaUpgradeBtn = otaUpgradeBtn;
    this.rootContentView = rootContentView;
    this.smartServiceBtn = smartServiceBtn;
    this.snQrcodeScreenShootViewStub = snQrcodeScreenShootViewStub;
    this.snValueBtn = snValueBtn;
    this.unbindBtn = unbindBtn;
    this.verifySensorBtn = verifySensorBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the returned tree is detached and the caller must add getRoot() to a
   * container itself.
   */
  @NonNull
  public static CarManagerAccessoryTyMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarManagerAccessoryTyMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asked to attach. With a parent, the
    // root still gets layout params generated for that parent, and root stays the inflated view.
    // Passing true would make inflate return the parent instead, which bind cannot use.
    View root = inflater.inflate(R.layout.car_manager_accessory_ty_main_activity, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarManagerAccessoryTyMainActivityBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so that when the block is left early it still holds the id of
    // the view that was missing.
    int id;
    // Breaking out of this labeled block is the failure path. The success path returns from inside
    // it, so the code after the block runs only when a view is absent.
    missingId: {
      id = R.id.carInfoLayout;
      // findChildViewById searches below rootView and returns null when no view has the id. The
      // generic result takes the type of the local variable, so a view of the wrong class fails
      // here with a ClassCastException.
      LinearLayout carInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (carInfoLayout == null) {
        break missingId;
      }

      // Lookups run in this fixed order. If both carManagerBg and unbindBtn were absent, the error
      // would name carManagerBg, the first one reached.
      id = R.id.carManagerBg;
      ScrollView carManagerBg = ViewBindings.findChildViewById(rootView, id);
      if (carManagerBg == null) {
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

      id = R.id.ecuVersionValueBtn;
      ButtonLayout ecuVersionValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (ecuVersionValueBtn == null) {
        break missingId;
      }

      id = R.id.gpsRefreshTimeValueBtn;
      ButtonLayout gpsRefreshTimeValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (gpsRefreshTimeValueBtn == null) {
        break missingId;
      }

      id = R.id.gsmRefreshTimeValueBtn;
      ButtonLayout gsmRefreshTimeValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (gsmRefreshTimeValueBtn == null) {
        break missingId;
      }

      id = R.id.otaUpgradeBtn;
      ButtonLayout otaUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (otaUpgradeBtn == null) {
        break missingId;
      }

      // The root is cast, not looked up, because it is the FrameLayout itself; a root of any other
      // type fails here with a ClassCastException.
      FrameLayout rootContentView = (FrameLayout) rootView;

      id = R.id.smartServiceBtn;
      ButtonLayout smartServiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (smartServiceBtn == null) {
        break missingId;
      }

      id = R.id.snQrcodeScreenShootViewStub;
      ViewStub snQrcodeScreenShootViewStub = ViewBindings.findChildViewById(rootView, id);
      if (snQrcodeScreenShootViewStub == null) {
        break missingId;
      }

      id = R.id.snValueBtn;
      ButtonLayout snValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (snValueBtn == null) {
        break missingId;
      }

      id = R.id.unbindBtn;
      TextView unbindBtn = ViewBindings.findChildViewById(rootView, id);
      if (unbindBtn == null) {
        break missingId;
      }

      id = R.id.verifySensorBtn;
      ButtonLayout verifySensorBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifySensorBtn == null) {
        break missingId;
      }

      return new CarManagerAccessoryTyMainActivityBinding((FrameLayout) rootView, carInfoLayout,
          carManagerBg, carNameBtn, carPropLayout, carSettingsLayout, carTypeBtn, ecuVersionValueBtn,
          gpsRefreshTimeValueBtn, gsmRefreshTimeValueBtn, otaUpgradeBtn, rootContentView,
          smartServiceBtn, snQrcodeScreenShootViewStub, snValueBtn, unbindBtn, verifySensorBtn);
    }
    // getResourceName turns the numeric id into its full resource name, so the message reads like
    // "Missing required view with ID: <package>:id/carTypeBtn".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull contract of bind true for every
    // caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
