/*
 * Binds the views of layout app_widget_info_map_comm_4x4 to typed, final fields so callers reach
 * them without id lookups. Either inflate overload builds the tree from that layout and hands its
 * root to bind. bind looks up the eight required children in field order and stops at the first
 * one that is absent. A holder is built only once every child is found, so no field of a returned
 * binding is null.
 */
package com.vallaren.appwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.appwidget.R;

public final class AppWidgetInfoMapComm4x4Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * ivBg is a child found by its own id here, not the root itself as in the small layouts'
   * bindings.
   */
  @NonNull
  public final RelativeLayout ivBg;

  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final ImageView ivMap;

  @NonNull
  public final TextView strutV;

  @NonNull
  public final TextView tvBottomHint;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvUpdateTime;

  private AppWidgetInfoMapComm4x4Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ivBg, @NonNull ImageView ivCar, @NonNull ImageView ivMap,
      @NonNull TextView strutV, @NonNull TextView tvBottomHint, @NonNull TextView tvHint,
      @NonNull TextView tvNickName, @NonNull TextView tvUpdateTime) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivCar = ivCar;
    this.ivMap = ivMap;
    this.strutV = strutV;
    this.tvBottomHint = tvBottomHint;
    this.tvHint = tvHint;
    this.tvNickName = tvNickName;
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetInfoMapComm4x4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetInfoMapComm4x4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater apply parent's layout params to
    // the root; any attaching is done separately below, and bind receives the inflated root
    // itself.
    View root = inflater.inflate(R.layout.app_widget_info_map_comm_4x4, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout with a missing child throws only after its root was
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static AppWidgetInfoMapComm4x4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Lookups run in the order of the fields, so with both ivMap and tvHint absent the error names
    // ivMap, not tvHint.
    missingId: {
      id = R.id.ivBg;
      // The generic lookup result is checked against the declared type, so a view of another class
      // under this id fails with ClassCastException rather than yielding null.
      RelativeLayout ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivCar;
      ImageView ivCar = ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      id = R.id.ivMap;
      ImageView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      id = R.id.strutV;
      TextView strutV = ViewBindings.findChildViewById(rootView, id);
      if (strutV == null) {
        break missingId;
      }

      id = R.id.tvBottomHint;
      TextView tvBottomHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomHint == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvUpdateTime;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      return new AppWidgetInfoMapComm4x4Binding((RelativeLayout) rootView, ivBg, ivCar, ivMap,
          strutV, tvBottomHint, tvHint, tvNickName, tvUpdateTime);
    }
    // getResourceName gives the id's readable name in package:id/entry form, e.g. ending in
    // id/strutV when strutV is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
