/*
 * Binds the car_manager_main_activity layout: a FrameLayout root whose descendants include a
 * ScrollView, several LinearLayout sections, many rows of the app's ButtonLayout type, plain text
 * actions, two ViewStubs and an included title bar. The two inflate overloads only create the view
 * tree and pass it to bind. bind resolves every field once, in alphabetical field order, and
 * either returns a fully populated instance or throws at the first view it cannot find. The title
 * bar is wrapped in its own BaseTitlebarNewBinding instead of being kept as a raw view, so its
 * children are reached through titleLayout.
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

public final class CarManagerMainActivityBinding implements ViewBinding {
  /**
   * The inflated FrameLayout. getRoot returns it, and rootContentView refers to the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * ButtonLayout is the app's own view type. The layout's view under this id must be that class or
   * a subclass, because bind assigns the lookup result straight to this type.
   */
  @NonNull
  public final ButtonLayout addBindUserBtn;

  @NonNull
  public final ButtonLayout batteryCyclesBtn;

  @NonNull
  public final ButtonLayout batteryNumberBtn;

  @NonNull
  public final ButtonLayout batteryTypeTitleBtn;

  @NonNull
  public final ButtonLayout bindManagerBtn;

  @NonNull
  public final ButtonLayout carFrameValueBtn;

  @NonNull
  public final ButtonLayout carIdBtn;

  @NonNull
  public final LinearLayout carInfoLayout;

  /**
   * Found by id among the root's descendants; it is not the root itself.
   */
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

  /**
   * A TextView rather than a ButtonLayout, like resetSettingBtn and unbindBtn, so the layout must
   * use a TextView or subclass for this id.
   */
  @NonNull
  public final TextView collectorResetBtn;

  @NonNull
  public final ButtonLayout ecuVersionValueBtn;

  /**
   * Typed as plain View, so the layout may use any view class for this id, and its lookup can
   * never fail on type.
   */
  @NonNull
  public final View gpsLine;

  @NonNull
  public final ButtonLayout gpsRefreshTimeValueBtn;

  @NonNull
  public final LinearLayout gpsSettingsBtnLayout;

  /**
   * Holds the stub itself. ViewStub.inflate replaces the stub in its parent with the inflated
   * layout, after which this field still points at the detached stub. Take the inflated view from
   * inflate's return value, and inflate the stub only once.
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

  /**
   * Not a child view. bind assigns the root itself, cast to FrameLayout, so this is the same
   * object as rootView.
   */
  @NonNull
  public final FrameLayout rootContentView;

  @NonNull
  public final ButtonLayout smartServiceBtn;

  /**
   * Same rules as gpsSettingsViewStub: the stub is replaced in the tree on inflate, and this field
   * does not follow the replacement.
   */
  @NonNull
  public final ViewStub snQrcodeScreenShootViewStub;

  @NonNull
  public final ButtonLayout snValueBtn;

  @NonNull
  public final ButtonLayout speedUnitBtn;

  @NonNull
  public final ButtonLayout timeZoneBtn;

  /**
   * A nested binding for the included title bar, not the view itself. bind builds it from the view
   * found under R.id.titleLayout.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final TextView tvBleSynTime;

  @NonNull
  public final TextView unbindBtn;

  @NonNull
  public final ButtonLayout wifiConfigBtn;

  /**
   * Private, so every instance comes from bind, which has checked each argument for null first.
   */
  private CarManagerMainActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ButtonLayout addBindUserBtn, @NonNull ButtonLayout batteryCyclesBtn,
      @NonNull ButtonLayout batteryNumberBtn, @NonNull ButtonLayout batteryTypeTitleBtn,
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
      @NonNull ButtonLayout speedUnitBtn, @NonNull ButtonLayout timeZoneBtn,
      @NonNull BaseTitlebarNewBinding titleLayout, @NonNull TextView tvBleSynTime,
      @NonNull TextView unbindBtn, @NonNull ButtonLayout wifiConfigBtn) {
    this.rootView = rootView;
    this.addBindUserBtn = addBindUserBtn;
    this.batteryCyclesBtn = batteryCyclesBtn;
    this.batteryNumberBtn = batteryNumberBtn;
    this.batteryTypeTitleBtn = batteryTypeTitleBtn;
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
    this.speedUnitBtn = speedUnitBtn;
    this.timeZoneBtn = timeZoneBtn;
    this.titleLayout = titleLayout;
    this.tvBleSynTime = tvBleSynTime;
    this.unbindBtn = unbindBtn;
    this.wifiConfigBtn = wifiConfigBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarManagerMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarManagerMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so LayoutInflater returns the inflated root instead of
    // the parent. A given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.car_manager_main_activity, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarManagerMainActivityBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.addBindUserBtn;
      // Each lookup searches the descendants of rootView by id, and the result is cast to the
      // variable's type without a check. A view of another class under an id throws
      // ClassCastException instead of the missing-view error.
      ButtonLayout addBindUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBindUserBtn == null) {
        break missingId;
      }

      id = R.id.batteryCyclesBtn;
      ButtonLayout batteryCyclesBtn = ViewBindings.findChildViewById(rootView, id);
      if (batteryCyclesBtn == null) {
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
      // Assigned to View, so no cast can fail at this step.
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
      // bind expects the stub not yet inflated. Inflating removes a stub from its parent, and
      // findChildViewById then cannot reach it through the tree.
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

      // Uses the root itself, cast without a check. This runs only after every earlier lookup
      // succeeded, so a root that is not a FrameLayout surfaces here as ClassCastException.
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

      id = R.id.speedUnitBtn;
      ButtonLayout speedUnitBtn = ViewBindings.findChildViewById(rootView, id);
      if (speedUnitBtn == null) {
        break missingId;
      }

      id = R.id.timeZoneBtn;
      ButtonLayout timeZoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneBtn == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // Looked up as a plain View because it is only handed to BaseTitlebarNewBinding.bind, whose
      // result, not this view, becomes the titleLayout field.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The nested binding is built inside the check chain, so if it throws, the remaining views
      // are never looked up.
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

      id = R.id.wifiConfigBtn;
      ButtonLayout wifiConfigBtn = ViewBindings.findChildViewById(rootView, id);
      if (wifiConfigBtn == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The argument order must match the constructor's
      // parameter order exactly: many parameters share the type ButtonLayout, so two swapped
      // arguments would still compile while binding the wrong rows.
      return new CarManagerMainActivityBinding((FrameLayout) rootView, addBindUserBtn,
          batteryCyclesBtn, batteryNumberBtn, batteryTypeTitleBtn, bindManagerBtn,
          carFrameValueBtn, carIdBtn, carInfoLayout, carManagerBg, carNameBtn, carPropLayout,
          carSettingsLayout, carTypeBtn, collectorResetBtn, ecuVersionValueBtn, gpsLine,
          gpsRefreshTimeValueBtn, gpsSettingsBtnLayout, gpsSettingsViewStub, gsmRefreshTimeValueBtn,
          motorNumberValueBtn, otaUpgradeBtn, permissionLayout, resetSettingBtn, rootContentView,
          smartServiceBtn, snQrcodeScreenShootViewStub, snValueBtn, speedUnitBtn, timeZoneBtn,
          binding_titleLayout, tvBleSynTime, unbindBtn, wifiConfigBtn);
    }
    // Runs only after a break, and id holds whatever was assigned last. For example, a layout
    // lacking both otaUpgradeBtn and wifiConfigBtn reports otaUpgradeBtn, because it is checked
    // earlier.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name has the form package:id/entry, so the message names the exact absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
