/*
 * Gives typed access to the views of the car_manager_gova_main_activity layout, whose root must be
 * a FrameLayout. inflate builds the tree and hands its root to bind. bind looks up each required
 * view in alphabetical order of its id name and fails at the first one that is absent, reporting
 * that view's name. The included title bar is not stored as a raw view: bind wraps it in its own
 * BaseTitlebarNewBinding, so callers reach its children through the nested titleLayout field. A
 * finished instance holds only non-null, final references and has no mutable state.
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

public final class CarManagerGovaMainActivityBinding implements ViewBinding {
  /**
   * Exposed through getRoot; rootContentView refers to the same FrameLayout, because bind takes
   * both from a cast of the root rather than an id lookup.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonLayout addBindUserBtn;

  @NonNull
  public final ButtonLayout batterySpecValueBtn;

  @NonNull
  public final ButtonLayout bindManagerBtn;

  @NonNull
  public final ButtonLayout carFrameValueBtn;

  @NonNull
  public final ButtonLayout carIdBtn;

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
  public final TextView collectorResetBtn;

  @NonNull
  public final ButtonLayout ecuVersionValueBtn;

  /**
   * Kept as a plain View, so only View-level operations such as visibility or background apply
   * without a cast.
   */
  @NonNull
  public final View gpsLine;

  @NonNull
  public final ButtonLayout gpsRefreshTimeValueBtn;

  @NonNull
  public final LinearLayout gpsSettingsBtnLayout;

  /**
   * References the stub, not its content; after inflation the stub leaves the hierarchy and this
   * field keeps pointing to the detached stub.
   */
  @NonNull
  public final ViewStub gpsSettingsViewStub;

  @NonNull
  public final ButtonLayout gsmRefreshTimeValueBtn;

  @NonNull
  public final ButtonLayout motorNumberValueBtn;

  @NonNull
  public final ButtonLayout otaUpgradeBtn;

  @NonNull
  public final LinearLayout permissionLayout;

  @NonNull
  public final TextView resetSettingBtn;

  @NonNull
  public final FrameLayout rootContentView;

  @NonNull
  public final ButtonLayout smartServiceBtn;

  /**
   * Same stub rule as gpsSettingsViewStub: the content inflated from it has to be reached through
   * what ViewStub.inflate returns, not through this field.
   */
  @NonNull
  public final ViewStub snQrcodeScreenShootViewStub;

  @NonNull
  public final ButtonLayout snValueBtn;

  @NonNull
  public final ButtonLayout timeZoneBtn;

  /**
   * Nested binding for the included title bar layout; its own fields give typed access to the
   * title bar's children.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final TextView unbindBtn;

  @NonNull
  public final ButtonLayout wifiConfigBtn;

  /**
   * Private, so the only way to get an instance is bind, after every argument has passed its null
   * check; the body just stores references.
   */
  private CarManagerGovaMainActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ButtonLayout addBindUserBtn, @NonNull ButtonLayout batterySpecValueBtn,
      @NonNull ButtonLayout bindManagerBtn, @NonNull ButtonLayout carFrameValueBtn,
      @NonNull ButtonLayout carIdBtn, @NonNull LinearLayout carInfoLayout,
      @NonNull ScrollView carManagerBg, @NonNull ButtonLayout carNameBtn,
      @NonNull LinearLayout carPropLayout, @NonNull LinearLayout carSettingsLayout,
      @NonNull ButtonLayout carTypeBtn, @NonNull TextView collectorResetBtn,
      @NonNull ButtonLayout ecuVersionValueBtn, @NonNull View gpsLine,
      @NonNull ButtonLayout gpsRefreshTimeValueBtn, @NonNull LinearLayout gpsSettingsBtnLayout,
      @NonNull ViewStub gpsSettingsViewStub, @NonNull ButtonLayout gsmRefreshTimeValueBtn,
      @NonNull ButtonLayout motorNumberValueBtn, @NonNull ButtonLayout otaUpgradeBtn,
      @NonNull LinearLayout permissionLayout, @NonNull TextView resetSettingBtn,
      @NonNull FrameLayout rootContentView, @NonNull ButtonLayout smartServiceBtn,
      @NonNull ViewStub snQrcodeScreenShootViewStub, @NonNull ButtonLayout snValueBtn,
      @NonNull ButtonLayout timeZoneBtn, @NonNull BaseTitlebarNewBinding titleLayout,
      @NonNull TextView unbindBtn, @NonNull ButtonLayout wifiConfigBtn) {
    this.rootView = rootView;
    this.addBindUserBtn = addBindUserBtn;
    this.batterySpecValueBtn = batterySpecValueBtn;
    this.bindManagerBtn = bindManagerBtn;
    this.carFrameValueBtn = carFrameValueBtn;
    this.carIdBtn = carIdBtn;
    this.carInfoLayout = carInfoLayout;
    this.carManagerBg = carManagerBg;
    this.carNameBtn = carNameBtn;
    this.carPropLayout = carPropLayout;
    this.carSettingsLayout = carSettingsLayout;
    this.carTypeBtn = carTypeBtn;
    this.collectorResetBtn = collectorResetBtn;
    this.ecuVersionValueBtn = ecuVersionValueBtn;
    this.gpsLine = gpsLine;
    this.gpsRefreshTimeValueBtn = gpsRefreshTimeValueBtn;
    this.gpsSettingsBtnLayout = gpsSettingsBtnLayout;
    this.gpsSettingsViewStub = gpsSettingsViewStub;
    this.gsmRefreshTimeValueBtn = gsmRefreshTimeValueBtn;
    this.motorNumberValueBtn = motorNumberValueBtn;
    this.otaUpgradeBtn = otaUpgradeBtn;
    this.permissionLayout = permissionLayout;
    this.resetSettingBtn = resetSettingBtn;
    this.rootContentView = rootContentView;
    this.smartServiceBtn = smartServiceBtn;
    this.snQrcodeScreenShootViewStub = snQrcodeScreenShootViewStub;
    this.snValueBtn = snValueBtn;
    this.timeZoneBtn = timeZoneBtn;
    this.titleLayout = titleLayout;
    this.unbindBtn = unbindBtn;
    this.wifiConfigBtn = wifiConfigBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the root comes back detached and without parent-generated
   * layout params.
   */
  @NonNull
  public static CarManagerGovaMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarManagerGovaMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root afterwards, because inflating with attach set
    // to true returns the parent rather than the new root. A given parent still shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.car_manager_gova_main_activity, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarManagerGovaMainActivityBinding bind(@NonNull View rootView) {
    // Updated just before each lookup, so after an early break it names the first view that could
    // not be found.
    int id;
    // Every lookup that fails breaks out of this block to the error code below. Success returns
    // from inside, so nothing after the block runs when all views are present.
    missingId: {
      id = R.id.addBindUserBtn;
      // The lookup searches below rootView and returns null when nothing has this id. The generic
      // return is cast to the variable's type, so a view of another class throws
      // ClassCastException instead of being skipped.
      ButtonLayout addBindUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBindUserBtn == null) {
        break missingId;
      }

      // Order matters only for error reporting: a layout missing both batterySpecValueBtn and
      // wifiConfigBtn reports batterySpecValueBtn, because checking stops there.
      id = R.id.batterySpecValueBtn;
      ButtonLayout batterySpecValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (batterySpecValueBtn == null) {
        break missingId;
      }

      id = R.id.bindManagerBtn;
      ButtonLayout bindManagerBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindManagerBtn == null) {
        break missingId;
      }

      id = R.id.carFrameValueBtn;
      ButtonLayout carFrameValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (carFrameValueBtn == null) {
        break missingId;
      }

      id = R.id.carIdBtn;
      ButtonLayout carIdBtn = ViewBindings.findChildViewById(rootView, id);
      if (carIdBtn == null) {
        break missingId;
      }

      id = R.id.carInfoLayout;
      LinearLayout carInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (carInfoLayout == null) {
        break missingId;
      }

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

      id = R.id.collectorResetBtn;
      TextView collectorResetBtn = ViewBindings.findChildViewById(rootView, id);
      if (collectorResetBtn == null) {
        break missingId;
      }

      id = R.id.ecuVersionValueBtn;
      ButtonLayout ecuVersionValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (ecuVersionValueBtn == null) {
        break missingId;
      }

      id = R.id.gpsLine;
      // Typed as View, so any view with this id is accepted; only its absence can fail this step.
      View gpsLine = ViewBindings.findChildViewById(rootView, id);
      if (gpsLine == null) {
        break missingId;
      }

      id = R.id.gpsRefreshTimeValueBtn;
      ButtonLayout gpsRefreshTimeValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (gpsRefreshTimeValueBtn == null) {
        break missingId;
      }

      id = R.id.gpsSettingsBtnLayout;
      LinearLayout gpsSettingsBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (gpsSettingsBtnLayout == null) {
        break missingId;
      }

      id = R.id.gpsSettingsViewStub;
      // If this tree's stub was already inflated, the stub is no longer in the hierarchy and this
      // lookup can fail, so bind must see the tree before that happens.
      ViewStub gpsSettingsViewStub = ViewBindings.findChildViewById(rootView, id);
      if (gpsSettingsViewStub == null) {
        break missingId;
      }

      id = R.id.gsmRefreshTimeValueBtn;
      ButtonLayout gsmRefreshTimeValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (gsmRefreshTimeValueBtn == null) {
        break missingId;
      }

      id = R.id.motorNumberValueBtn;
      ButtonLayout motorNumberValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (motorNumberValueBtn == null) {
        break missingId;
      }

      id = R.id.otaUpgradeBtn;
      ButtonLayout otaUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (otaUpgradeBtn == null) {
        break missingId;
      }

      id = R.id.permissionLayout;
      LinearLayout permissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionLayout == null) {
        break missingId;
      }

      id = R.id.resetSettingBtn;
      TextView resetSettingBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetSettingBtn == null) {
        break missingId;
      }

      // The root supplies rootContentView by a cast, not a lookup; a root that is not a
      // FrameLayout fails here with ClassCastException.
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

      id = R.id.timeZoneBtn;
      ButtonLayout timeZoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneBtn == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // Found as a plain View first, so the null check and the missing-id message work the same as
      // for the other views.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Hands the included layout to its own binding class, so the title bar's inner views are
      // bound there, not in this method.
      BaseTitlebarNewBinding titleLayoutBinding = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.unbindBtn;
      TextView unbindBtn = ViewBindings.findChildViewById(rootView, id);
      if (unbindBtn == null) {
        break missingId;
      }

      id = R.id.wifiConfigBtn;
      ButtonLayout wifiConfigBtn = ViewBindings.findChildViewById(rootView, id);
      if (wifiConfigBtn == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, with the same root passed twice: once
      // as rootView and once as rootContentView.
      return new CarManagerGovaMainActivityBinding((FrameLayout) rootView, addBindUserBtn,
          batterySpecValueBtn, bindManagerBtn, carFrameValueBtn, carIdBtn, carInfoLayout,
          carManagerBg, carNameBtn, carPropLayout, carSettingsLayout, carTypeBtn, collectorResetBtn,
          ecuVersionValueBtn, gpsLine, gpsRefreshTimeValueBtn, gpsSettingsBtnLayout,
          gpsSettingsViewStub, gsmRefreshTimeValueBtn, motorNumberValueBtn, otaUpgradeBtn,
          permissionLayout, resetSettingBtn, rootContentView, smartServiceBtn,
          snQrcodeScreenShootViewStub, snValueBtn, timeZoneBtn, titleLayoutBinding, unbindBtn,
          wifiConfigBtn);
    }
    // Converts the saved numeric id into its resource name, so the message shows for example
    // "<package>:id/timeZoneBtn" rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
