/*
 * Binds the bind_select_activity layout, whose root is a ConstraintLayout, to nine typed child
 * views. The layout IDs are snake_case, such as bind_ble_bg, and they map to camelCase fields such
 * as bindBleBg. inflate inflates the layout and passes the root to bind. bind looks up all nine
 * IDs in a fixed order and throws with the first missing one, or passes them all to the private
 * constructor.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.skate.binding.widget.SkateBindTitleView;

public final class BindSelectActivityBinding implements ViewBinding {
  /**
   * getRoot returns this field. It is set from rootView cast to ConstraintLayout, and no other
   * field holds the root.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView bindBle;

  /**
   * Typed as plain View, so any view carrying the bind_ble_bg ID satisfies the lookup; the same
   * holds for bindScanBg.
   */
  @NonNull
  public final View bindBleBg;

  @NonNull
  public final TextView bindBleDesc;

  @NonNull
  public final ImageView bindBleIcon;

  @NonNull
  public final TextView bindScan;

  @NonNull
  public final View bindScanBg;

  @NonNull
  public final ImageView bindScanCar;

  @NonNull
  public final TextView bindScanDesc;

  /**
   * SkateBindTitleView is a project view type; the lookup returns whatever carries bind_title, and
   * the assignment expects this type.
   */
  @NonNull
  public final SkateBindTitleView bindTitle;

  private BindSelectActivityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bindBle,
      @NonNull View bindBleBg, @NonNull TextView bindBleDesc, @NonNull ImageView bindBleIcon,
      @NonNull TextView bindScan, @NonNull View bindScanBg, @NonNull ImageView bindScanCar,
      @NonNull TextView bindScanDesc, @NonNull SkateBindTitleView bindTitle) {
    this.root = rootView;
    this.bindBle = bindBle;
    this.bindBleBg = bindBleBg;
    this.bindBleDesc = bindBleDesc;
    this.bindBleIcon = bindBleIcon;
    this.bindScan = bindScan;
    this.bindScanBg = bindScanBg;
    this.bindScanCar = bindScanCar;
    this.bindScanDesc = bindScanDesc;
    this.bindTitle = bindTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BindSelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root receives no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindSelectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only informs layout params, and attaching is done below.
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.bind_select_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindSelectActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // A break can only happen after id is set, so the throw after the block always names the ID
    // whose lookup returned null.
    missingId: {
      // Lookups follow this order: if bind_ble_icon and bind_title are both absent, bind_ble_icon
      // is reported because it is checked earlier.
      id = R.id.bind_ble;
      TextView bindBle = ViewBindings.findChildViewById(rootView, id);
      if (bindBle == null) {
        break missingId;
      }

      id = R.id.bind_ble_bg;
      View bindBleBg = ViewBindings.findChildViewById(rootView, id);
      if (bindBleBg == null) {
        break missingId;
      }

      id = R.id.bind_ble_desc;
      TextView bindBleDesc = ViewBindings.findChildViewById(rootView, id);
      if (bindBleDesc == null) {
        break missingId;
      }

      id = R.id.bind_ble_icon;
      ImageView bindBleIcon = ViewBindings.findChildViewById(rootView, id);
      if (bindBleIcon == null) {
        break missingId;
      }

      id = R.id.bind_scan;
      TextView bindScan = ViewBindings.findChildViewById(rootView, id);
      if (bindScan == null) {
        break missingId;
      }

      id = R.id.bind_scan_bg;
      View bindScanBg = ViewBindings.findChildViewById(rootView, id);
      if (bindScanBg == null) {
        break missingId;
      }

      id = R.id.bind_scan_car;
      ImageView bindScanCar = ViewBindings.findChildViewById(rootView, id);
      if (bindScanCar == null) {
        break missingId;
      }

      id = R.id.bind_scan_desc;
      TextView bindScanDesc = ViewBindings.findChildViewById(rootView, id);
      if (bindScanDesc == null) {
        break missingId;
      }

      id = R.id.bind_title;
      SkateBindTitleView bindTitle = ViewBindings.findChildViewById(rootView, id);
      if (bindTitle == null) {
        break missingId;
      }

      // Unlike the other bindings, the root is cast only here. A root that is not a
      // ConstraintLayout throws ClassCastException after all nine lookups have succeeded.
      return new BindSelectActivityBinding((ConstraintLayout) rootView, bindBle, bindBleBg,
          bindBleDesc, bindBleIcon, bindScan, bindScanBg, bindScanCar, bindScanDesc, bindTitle);
    }
    // getResourceName turns the failed ID into its package:type/entry name, for example one ending
    // in id/bind_scan_car.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the absent view where binding fails, rather than leaving a null field to
    // be found later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
