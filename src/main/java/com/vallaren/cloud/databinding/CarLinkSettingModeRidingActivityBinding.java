/*
 * Binds the car_link_setting_mode_riding_activity layout: a RelativeLayout root holding a save
 * card and text, a mode list with hint, a scroll container, a LinearLayout and three included
 * sub-layouts. bind checks each required child in a fixed order. For the two mode panels and the
 * title bar, it hands the found subtree to CarLinkSettingModeRidingMode1Binding,
 * CarLinkSettingModeRidingMode2Binding and BaseTitlebarNewBinding, so the nested bindings are
 * built before the outer one exists. A missing child stops binding with an exception naming its
 * ID.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarLinkSettingModeRidingActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final CardView carLinkSaveRl;

  @NonNull
  public final TextView carLinkSaveTv;

  /**
   * Nested binding for the first mode panel. Its views are reached as layoutMode1.ecvCure and so
   * on, not as fields of this class.
   */
  @NonNull
  public final CarLinkSettingModeRidingMode1Binding layoutMode1;

  @NonNull
  public final CarLinkSettingModeRidingMode2Binding layoutMode2;

  @NonNull
  public final LinearLayout llMode;

  @NonNull
  public final NestedScrollView nsvLayout;

  /**
   * Same object as rootLayout, since bind casts the root and passes it for both constructor
   * arguments.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvMode;

  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final TextView tvModeHint;

  private CarLinkSettingModeRidingActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView carLinkSaveRl, @NonNull TextView carLinkSaveTv,
      @NonNull CarLinkSettingModeRidingMode1Binding layoutMode1,
      @NonNull CarLinkSettingModeRidingMode2Binding layoutMode2, @NonNull LinearLayout llMode,
      @NonNull NestedScrollView nsvLayout, @NonNull RelativeLayout rootView2,
      @NonNull RecyclerView rvMode, @NonNull BaseTitlebarNewBinding titleLayout,
      @NonNull TextView tvModeHint) {
    this.rootLayout = rootView;
    this.carLinkSaveRl = carLinkSaveRl;
    this.carLinkSaveTv = carLinkSaveTv;
    this.layoutMode1 = layoutMode1;
    this.layoutMode2 = layoutMode2;
    this.llMode = llMode;
    this.nsvLayout = nsvLayout;
    this.rootView = rootView2;
    this.rvMode = rvMode;
    this.titleLayout = titleLayout;
    this.tvModeHint = tvModeHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CarLinkSettingModeRidingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingModeRidingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.car_link_setting_mode_riding_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingModeRidingActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step stores id before its lookup, so a break leaves the absent view's ID for the
    // message after the block.
    missingId: {
      id = R.id.carLinkSaveRl;
      CardView carLinkSaveRl = ViewBindings.findChildViewById(rootView, id);
      if (carLinkSaveRl == null) {
        break missingId;
      }

      id = R.id.carLinkSaveTv;
      TextView carLinkSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (carLinkSaveTv == null) {
        break missingId;
      }

      id = R.id.layoutMode1;
      View layoutMode1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMode1 == null) {
        break missingId;
      }
      // CarLinkSettingModeRidingMode1Binding.bind checks the panel's own children, ecvCure through
      // tvLevelLabel4, and throws if one is missing. Such a failure is therefore reported before
      // llMode or any later view here is examined.
      CarLinkSettingModeRidingMode1Binding binding_layoutMode1 = CarLinkSettingModeRidingMode1Binding.bind(layoutMode1);

      id = R.id.layoutMode2;
      View layoutMode2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMode2 == null) {
        break missingId;
      }
      CarLinkSettingModeRidingMode2Binding binding_layoutMode2 = CarLinkSettingModeRidingMode2Binding.bind(layoutMode2);

      id = R.id.llMode;
      LinearLayout llMode = ViewBindings.findChildViewById(rootView, id);
      if (llMode == null) {
        break missingId;
      }

      id = R.id.nsvLayout;
      NestedScrollView nsvLayout = ViewBindings.findChildViewById(rootView, id);
      if (nsvLayout == null) {
        break missingId;
      }

      // A cast, not a lookup. A root that is not a RelativeLayout fails here with
      // ClassCastException, ahead of the rvMode, titleLayout and tvModeHint checks.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.rvMode;
      RecyclerView rvMode = ViewBindings.findChildViewById(rootView, id);
      if (rvMode == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.tvModeHint;
      TextView tvModeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvModeHint == null) {
        break missingId;
      }

      return new CarLinkSettingModeRidingActivityBinding((RelativeLayout) rootView, carLinkSaveRl,
          carLinkSaveTv, binding_layoutMode1, binding_layoutMode2, llMode, nsvLayout, rootView2,
          rvMode, binding_titleLayout, tvModeHint);
    }
    // Reached only via break. The message carries the resource name of the first absent view, for
    // example tvModeHint when only that one is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
