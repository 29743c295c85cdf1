/*
 * Holds typed references to the views of the battery_manager_main_normal_activity layout, whose
 * root is a FrameLayout. Callers either use inflate, which inflates the layout and passes the root
 * to bind, or call bind directly on a root that is already inflated. The private constructor is
 * reached only from bind. bind looks up fifteen child views by ID in a fixed order and uses the
 * root itself for rootContentView. It then either builds the binding from all of them or throws,
 * naming the first ID it could not find. Every field is final, so a binding keeps pointing at the
 * views found when it was bound.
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

public final class BatteryManagerMainNormalActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast rootView into this field and into
   * rootContentView, so both refer to one FrameLayout.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LinearLayout afterSaleLayout;

  @NonNull
  public final TextView afterSaleSubtitleTv;

  @NonNull
  public final ButtonLayout belongToCarBtn;

  @NonNull
  public final ButtonLayout bmsIdValueBtn;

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
  public final LinearLayout permissionLayout;

  @NonNull
  public final ButtonLayout presentedWarrantyDeadlineValueBtn;

  /**
   * Not looked up by ID; it is filled with the root view itself.
   */
  @NonNull
  public final FrameLayout rootContentView;

  @NonNull
  public final TextView unbindBtn;

  @NonNull
  public final ButtonLayout warrantyCoverBtn;

  @NonNull
  public final ButtonLayout warrantyDeadLineValueBtn;

  private BatteryManagerMainNormalActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout afterSaleLayout, @NonNull TextView afterSaleSubtitleTv,
      @NonNull ButtonLayout belongToCarBtn, @NonNull ButtonLayout bmsIdValueBtn,
      @NonNull ButtonLayout carIdBtn, @NonNull LinearLayout carInfoLayout,
      @NonNull ScrollView carManagerBg, @NonNull ButtonLayout carNameBtn,
      @NonNull LinearLayout carPropLayout, @NonNull ButtonLayout carTypeBtn,
      @NonNull LinearLayout permissionLayout,
      @NonNull ButtonLayout presentedWarrantyDeadlineValueBtn,
      @NonNull FrameLayout rootContentView, @NonNull TextView unbindBtn,
      @NonNull ButtonLayout warrantyCoverBtn, @NonNull ButtonLayout warrantyDeadLineValueBtn) {
    this.root = rootView;
    this.afterSaleLayout = afterSaleLayout;
    this.afterSaleSubtitleTv = afterSaleSubtitleTv;
    this.belongToCarBtn = belongToCarBtn;
    this.bmsIdValueBtn = bmsIdValueBtn;
    this.carIdBtn = carIdBtn;
    this.carInfoLayout = carInfoLayout;
    this.carManagerBg = carManagerBg;
    this.carNameBtn = carNameBtn;
    this.carPropLayout = carPropLayout;
    this.carTypeBtn = carTypeBtn;
    this.permissionLayout = permissionLayout;
    this.presentedWarrantyDeadlineValueBtn = presentedWarrantyDeadlineValueBtn;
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
  public static BatteryManagerMainNormalActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryManagerMainNormalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
    // parent, while attaching is left to the step below. A true attachToParent therefore needs a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.battery_manager_main_normal_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout file lacks any required ID, this call throws the exception raised in bind.
    return bind(root);
  }

  @NonNull
  public static BatteryManagerMainNormalActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Each lookup sets id before testing its result. A break therefore leaves id holding the ID
    // that failed, and control drops to the throw after the block; the only other way out is the
    // return.
    missingId: {
      // Lookups run in this fixed order, so if carIdBtn and unbindBtn are both absent, carIdBtn is
      // checked first and is the one reported.
      id = R.id.afterSaleLayout;
      LinearLayout afterSaleLayout = ViewBindings.findChildViewById(rootView, id);
      if (afterSaleLayout == null) {
        break missingId;
      }

      id = R.id.afterSaleSubtitleTv;
      TextView afterSaleSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (afterSaleSubtitleTv == null) {
        break missingId;
      }

      id = R.id.belongToCarBtn;
      ButtonLayout belongToCarBtn = ViewBindings.findChildViewById(rootView, id);
      if (belongToCarBtn == null) {
        break missingId;
      }

      id = R.id.bmsIdValueBtn;
      ButtonLayout bmsIdValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (bmsIdValueBtn == null) {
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

      id = R.id.permissionLayout;
      LinearLayout permissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionLayout == null) {
        break missingId;
      }

      id = R.id.presentedWarrantyDeadlineValueBtn;
      ButtonLayout presentedWarrantyDeadlineValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (presentedWarrantyDeadlineValueBtn == null) {
        break missingId;
      }

      // The root is cast rather than looked up. If it is not a FrameLayout, a ClassCastException
      // is thrown here, after the twelve lookups above have passed, instead of the missing-view
      // exception.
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

      // Reached only when all fifteen lookups found a view; the second cast of rootView supplies
      // the root field with the same object as rootContentView.
      return new BatteryManagerMainNormalActivityBinding((FrameLayout) rootView, afterSaleLayout,
          afterSaleSubtitleTv, belongToCarBtn, bmsIdValueBtn, carIdBtn, carInfoLayout, carManagerBg,
          carNameBtn, carPropLayout, carTypeBtn, permissionLayout, presentedWarrantyDeadlineValueBtn,
          rootContentView, unbindBtn, warrantyCoverBtn, warrantyDeadLineValueBtn);
    }
    // getResourceName gives the full name in package:type/entry form, so a failed carIdBtn lookup
    // reports a name ending in id/carIdBtn.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, so the caller learns which ID is absent rather than
    // meeting a null later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
