/*
 * Maps the car manager main screen into typed fields: eight ButtonLayout views, three TextViews, a
 * ViewStub and five LinearLayouts under a LinearLayout root. Both inflate overloads end in bind.
 * bind looks up the seventeen ids in a fixed order under the root, breaks at the first absent one,
 * and throws a NullPointerException carrying its resource name. On success every view goes to the
 * private constructor at once, so no instance exists with a view missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;

/**
 * Holds the views of R.layout.car_manager_ty_main_activity. Every field is non-null once bind succeeds.
 */
public final class CarManagerTyMainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonLayout gpsTimeBtn;

  @NonNull
  public final ButtonLayout infoTimeBtn;

  @NonNull
  public final ButtonLayout skuNameBtn;

  @NonNull
  public final ButtonLayout snValueBtn;

  @NonNull
  public final ButtonLayout smartServiceBtn;

  @NonNull
  public final ButtonLayout versionBtn;

  @NonNull
  public final ButtonLayout otaUpgradeBtn;

  /**
   * Refers to the stub as found at bind time. Once the stub is inflated it removes itself from the
   * hierarchy, so this field then points at a detached view. The inflated content must be reached
   * another way, such as the view returned by ViewStub.inflate.
   */
  @NonNull
  public final ViewStub screenshotStub;

  @NonNull
  public final TextView tyCarParamsBtn;

  @NonNull
  public final TextView verifySensorBtn;

  @NonNull
  public final TextView unbindBtn;

  @NonNull
  public final ButtonLayout carNameBtn;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final LinearLayout carInfoLayout;

  @NonNull
  public final LinearLayout carSettingsLayout;

  @NonNull
  public final LinearLayout carPropLayout;

  private CarManagerTyMainActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonLayout gpsTimeBtn, @NonNull ButtonLayout infoTimeBtn,
      @NonNull ButtonLayout skuNameBtn, @NonNull ButtonLayout snValueBtn,
      @NonNull ButtonLayout smartServiceBtn, @NonNull ButtonLayout versionBtn,
      @NonNull ButtonLayout otaUpgradeBtn, @NonNull ViewStub screenshotStub,
      @NonNull TextView tyCarParamsBtn, @NonNull TextView verifySensorBtn,
      @NonNull TextView unbindBtn, @NonNull ButtonLayout carNameBtn,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout containerLayout,
      @NonNull LinearLayout carInfoLayout, @NonNull LinearLayout carSettingsLayout,
      @NonNull LinearLayout carPropLayout) {
    this.rootView = rootView;
    this.gpsTimeBtn = gpsTimeBtn;
    this.infoTimeBtn = infoTimeBtn;
    this.skuNameBtn = skuNameBtn;
    this.snValueBtn = snValueBtn;
    this.smartServiceBtn = smartServiceBtn;
    this.versionBtn = versionBtn;
    this.otaUpgradeBtn = otaUpgradeBtn;
    this.screenshotStub = screenshotStub;
    this.tyCarParamsBtn = tyCarParamsBtn;
    this.verifySensorBtn = verifySensorBtn;
    this.unbindBtn = unbindBtn;
    this.carNameBtn = carNameBtn;
    this.contentLayout = contentLayout;
    this.containerLayout = containerLayout;
    this.carInfoLayout = carInfoLayout;
    this.carSettingsLayout = carSettingsLayout;
    this.carPropLayout = carPropLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarManagerTyMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root has no container-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarManagerTyMainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens in the next step when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.car_manager_ty_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarManagerTyMainActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup share one error path, and id keeps the value of
    // the failing lookup. For example, a missing verifySensorBtn produces a message naming
    // verifySensorBtn even if later ids are also absent.
    missingId: {
      id = R.id.gpsTimeBtn;
      ButtonLayout gpsTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (gpsTimeBtn == null) {
        break missingId;
      }

      id = R.id.infoTimeBtn;
      ButtonLayout infoTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoTimeBtn == null) {
        break missingId;
      }

      id = R.id.skuNameBtn;
      ButtonLayout skuNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (skuNameBtn == null) {
        break missingId;
      }

      id = R.id.snValueBtn;
      ButtonLayout snValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (snValueBtn == null) {
        break missingId;
      }

      id = R.id.smartServiceBtn;
      ButtonLayout smartServiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (smartServiceBtn == null) {
        break missingId;
      }

      id = R.id.versionBtn;
      ButtonLayout versionBtn = ViewBindings.findChildViewById(rootView, id);
      if (versionBtn == null) {
        break missingId;
      }

      id = R.id.otaUpgradeBtn;
      ButtonLayout otaUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (otaUpgradeBtn == null) {
        break missingId;
      }

      id = R.id.screenshotStub;
      // A ViewStub that has already been inflated is no longer in the tree, so binding a root
      // after inflating this stub fails here.
      ViewStub screenshotStub = ViewBindings.findChildViewById(rootView, id);
      if (screenshotStub == null) {
        break missingId;
      }

      id = R.id.tyCarParamsBtn;
      TextView tyCarParamsBtn = ViewBindings.findChildViewById(rootView, id);
      if (tyCarParamsBtn == null) {
        break missingId;
      }

      id = R.id.verifySensorBtn;
      TextView verifySensorBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifySensorBtn == null) {
        break missingId;
      }

      id = R.id.unbindBtn;
      TextView unbindBtn = ViewBindings.findChildViewById(rootView, id);
      if (unbindBtn == null) {
        break missingId;
      }

      id = R.id.carNameBtn;
      ButtonLayout carNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (carNameBtn == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.carInfoLayout;
      LinearLayout carInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (carInfoLayout == null) {
        break missingId;
      }

      id = R.id.carSettingsLayout;
      LinearLayout carSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (carSettingsLayout == null) {
        break missingId;
      }

      id = R.id.carPropLayout;
      LinearLayout carPropLayout = ViewBindings.findChildViewById(rootView, id);
      if (carPropLayout == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root. Any other type throws ClassCastException after
      // all lookups have passed.
      return new CarManagerTyMainActivityBinding((LinearLayout) rootView, gpsTimeBtn, infoTimeBtn,
          skuNameBtn, snValueBtn, smartServiceBtn, versionBtn, otaUpgradeBtn, screenshotStub,
          tyCarParamsBtn, verifySensorBtn, unbindBtn, carNameBtn, contentLayout, containerLayout,
          carInfoLayout, carSettingsLayout, carPropLayout);
    }
    // getResourceName converts the id to its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
