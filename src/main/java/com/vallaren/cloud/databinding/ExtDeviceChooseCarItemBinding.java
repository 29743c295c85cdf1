/*
 * Binds one row of the device choose car list: a check mark, an invalid-state background, an icon
 * and three text views for name, reason and sku. inflate builds the row layout, and bind fetches
 * the six children in a fixed order, throwing on the first one that is absent. The row's own root
 * is also stored as contentLayout, so getRoot and that field return the same instance.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ExtDeviceChooseCarItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checkedIcon;

  /**
   * Typed only as View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View invalidBackground;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView reasonText;

  @NonNull
  public final TextView skuText;

  /**
   * The same ConstraintLayout instance that getRoot returns, not a separate child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Constructor parameters keep the layout id names, and each is stored under a different field
   * name, for example extDeviceBindSku in skuText and parentLayout in contentLayout.
   */
  private ExtDeviceChooseCarItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView extDeviceBindChecked, @NonNull View extDeviceBindInvalidBg,
      @NonNull AppCompatImageView extDeviceBindIv, @NonNull TextView extDeviceBindName,
      @NonNull TextView extDeviceBindReason, @NonNull TextView extDeviceBindSku,
      @NonNull ConstraintLayout parentLayout) {
    this.rootView = rootView;
    this.checkedIcon = extDeviceBindChecked;
    this.invalidBackground = extDeviceBindInvalidBg;
    this.icon = extDeviceBindIv;
    this.nameText = extDeviceBindName;
    this.reasonText = extDeviceBindReason;
    this.skuText = extDeviceBindSku;
    this.contentLayout = parentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtDeviceChooseCarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build the row root's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtDeviceChooseCarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the row detached. When attachToParent is true, the row is added to parent
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.ext_device_choose_car_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtDeviceChooseCarItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.extDeviceBindChecked;
      AppCompatImageView extDeviceBindChecked = ViewBindings.findChildViewById(rootView, id);
      if (extDeviceBindChecked == null) {
        break missingId;
      }

      id = R.id.extDeviceBindInvalidBg;
      // Looked up as a plain View, so any view type carrying this id passes the check.
      View extDeviceBindInvalidBg = ViewBindings.findChildViewById(rootView, id);
      if (extDeviceBindInvalidBg == null) {
        break missingId;
      }

      id = R.id.extDeviceBindIv;
      AppCompatImageView extDeviceBindIv = ViewBindings.findChildViewById(rootView, id);
      if (extDeviceBindIv == null) {
        break missingId;
      }

      id = R.id.extDeviceBindName;
      TextView extDeviceBindName = ViewBindings.findChildViewById(rootView, id);
      if (extDeviceBindName == null) {
        break missingId;
      }

      id = R.id.extDeviceBindReason;
      TextView extDeviceBindReason = ViewBindings.findChildViewById(rootView, id);
      if (extDeviceBindReason == null) {
        break missingId;
      }

      id = R.id.extDeviceBindSku;
      TextView extDeviceBindSku = ViewBindings.findChildViewById(rootView, id);
      if (extDeviceBindSku == null) {
        break missingId;
      }

      // Reached only after all six lookups pass. The cast throws ClassCastException when the root
      // is another type.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      return new ExtDeviceChooseCarItemBinding((ConstraintLayout) rootView, extDeviceBindChecked,
          extDeviceBindInvalidBg, extDeviceBindIv, extDeviceBindName, extDeviceBindReason,
          extDeviceBindSku, parentLayout);
    }
    // The last assigned id names the view that was not found. For example, a missing
    // extDeviceBindReason stops the checks before extDeviceBindSku, so only the reason id is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
