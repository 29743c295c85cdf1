/*
 * Holds typed references to the views of the battery_manager_main_smart_activity layout, whose
 * root is a FrameLayout. inflate inflates that layout and passes the root to bind, and callers
 * with an inflated root can call bind directly. bind looks up sixteen child views by ID in a fixed
 * order and reuses the root as rootContentView. It then calls the private constructor with all of
 * them, or it throws with the name of the first missing ID. All fields are final once constructed.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class BatteryManagerMainSmartActivityBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the same object as rootContentView because bind passes
   * the cast rootView into both.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LinearLayout afterSaleLayout;

  @NonNull
  public final ButtonLayout bccuVersionValueBtn;

  @NonNull
  public final ButtonLayout bmsIdValueBtn;

  @NonNull
  public final ButtonLayout bmsVerisonValueBtn;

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
  public final ButtonLayout carTypeBtn;

  @NonNull
  public final ButtonLayout gpsRefreshTimeValueBtn;

  @NonNull
  public final ButtonLayout gsmRefreshTimeValueBtn;

  @NonNull
  public final LinearLayout permissionLayout;

  /**
   * Filled from the root view itself, not from an ID lookup.
   */
  @NonNull
  public final FrameLayout rootContentView;

  @NonNull
  public final TextView unbindBtn;

  @NonNull
  public final ButtonLayout warrantyCoverBtn;

  @NonNull
  public final ButtonLayout warrantyDeadLineValueBtn;

  private BatteryManagerMainSmartActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout afterSaleLayout, @NonNull ButtonLayout bccuVersionValueBtn,
      @NonNull ButtonLayout bmsIdValueBtn, @NonNull ButtonLayout bmsVerisonValueBtn,
      @NonNull ButtonLayout carIdBtn, @NonNull LinearLayout carInfoLayout,
      @NonNull ScrollView carManagerBg, @NonNull ButtonLayout carNameBtn,
      @NonNull LinearLayout carPropLayout, @NonNull ButtonLayout carTypeBtn,
      @NonNull ButtonLayout gpsRefreshTimeValueBtn, @NonNull ButtonLayout gsmRefreshTimeValueBtn,
      @NonNull LinearLayout permissionLayout, @NonNull FrameLayout rootContentView,
      @NonNull TextView unbindBtn, @NonNull ButtonLayout warrantyCoverBtn,
      @NonNull ButtonLayout warrantyDeadLineValueBtn) {
    this.root = rootView;
    this.afterSaleLayout = afterSaleLayout;
    this.bccuVersionValueBtn = bccuVersionValueBtn;
    this.bmsIdValueBtn = bmsIdValueBtn;
    this.bmsVerisonValueBtn = bmsVerisonValueBtn;
    this.carIdBtn = carIdBtn;
    this.carInfoLayout = carInfoLayout;
    this.carManagerBg = carManagerBg;
    this.carNameBtn = carNameBtn;
    this.carPropLayout = carPropLayout;
    this.carTypeBtn = carTypeBtn;
    this.gpsRefreshTimeValueBtn = gpsRefreshTimeValueBtn;
    this.gsmRefreshTimeValueBtn = gsmRefreshTimeValueBtn;
    this.permissionLayout = permissionLayout;
    this.rootContentView = rootContentView;
    this.unbindBtn = unbindBtn;
    this.warrantyCoverBtn = warrantyCoverBtn;
    this.warrantyDeadLineValueBtn = warrantyDeadLineValueBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BatteryManagerMainSmartActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryManagerMainSmartActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that LayoutInflater only uses parent to build layout params, and
    // attaching happens below. attachToParent true needs a non-null parent, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.battery_manager_main_smart_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required ID missing from the inflated layout makes this call throw from bind.
    return bind(root);
  }

  @NonNull
  public static BatteryManagerMainSmartActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // id is assigned before every lookup, so when a break leaves the block, id names the view that
    // was not found. The throw after the block is reached only through such a break.
    missingId: {
      // Order matters for reporting: if both bccuVersionValueBtn and gsmRefreshTimeValueBtn are
      // absent, bccuVersionValueBtn is found missing first and is named in the message.
      id = R.id.afterSaleLayout;
      LinearLayout afterSaleLayout = ViewBindings.findChildViewById(rootView, id);
      if (afterSaleLayout == null) {
        break missingId;
      }

      id = R.id.bccuVersionValueBtn;
      ButtonLayout bccuVersionValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (bccuVersionValueBtn == null) {
        break missingId;
      }

      id = R.id.bmsIdValueBtn;
      ButtonLayout bmsIdValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (bmsIdValueBtn == null) {
        break missingId;
      }

      id = R.id.bmsVerisonValueBtn;
      ButtonLayout bmsVerisonValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (bmsVerisonValueBtn == null) {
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

      id = R.id.carTypeBtn;
      ButtonLayout carTypeBtn = ViewBindings.findChildViewById(rootView, id);
      if (carTypeBtn == null) {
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

      id = R.id.permissionLayout;
      LinearLayout permissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionLayout == null) {
        break missingId;
      }

      // A cast, not a lookup. A root of another type throws ClassCastException here, once the
      // thirteen lookups above have succeeded, rather than the missing-view exception.
      FrameLayout rootContentView = (FrameLayout) rootView;

      id = R.id.unbindBtn;
      TextView unbindBtn = ViewBindings.findChildViewById(rootView, id);
      if (unbindBtn == null) {
        break missingId;
      }

      id = R.id.warrantyCoverBtn;
      ButtonLayout warrantyCoverBtn = ViewBindings.findChildViewById(rootView, id);
      if (warrantyCoverBtn == null) {
        break missingId;
      }

      id = R.id.warrantyDeadLineValueBtn;
      ButtonLayout warrantyDeadLineValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (warrantyDeadLineValueBtn == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view; the extra cast of rootView gives
      // the root field the same FrameLayout as rootContentView.
      return new BatteryManagerMainSmartActivityBinding((FrameLayout) rootView, afterSaleLayout,
          bccuVersionValueBtn, bmsIdValueBtn, bmsVerisonValueBtn, carIdBtn, carInfoLayout,
          carManagerBg, carNameBtn, carPropLayout, carTypeBtn, gpsRefreshTimeValueBtn,
          gsmRefreshTimeValueBtn, permissionLayout, rootContentView, unbindBtn, warrantyCoverBtn,
          warrantyDeadLineValueBtn);
    }
    // getResourceName returns the package:type/entry form of the failed ID, for example one ending
    // in id/gpsRefreshTimeValueBtn.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message includes the resource name, so the absent view is identified where
    // binding fails rather than at a later null use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
