/*
 * Gives typed access to the views of the riding_map_route_favorite_layout layout: a background, a
 * leading icon and four text views. inflate builds the tree from the layout resource and hands the
 * root to bind. bind looks up each child by id and then builds the immutable holder through the
 * private constructor. A missing child stops binding with an exception that names its id, so no
 * field is ever left null.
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

public final class RidingMapRouteFavoriteLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final TextView businessTv;

  @NonNull
  public final TextView houseTv;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final TextView otherTv;

  @NonNull
  public final TextView shopTv;

  private RidingMapRouteFavoriteLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bg, @NonNull TextView businessTv, @NonNull TextView houseTv,
      @NonNull AppCompatImageView leftIcon, @NonNull TextView otherTv, @NonNull TextView shopTv) {
    this.rootView = rootView;
    this.bg = bg;
    this.businessTv = businessTv;
    this.houseTv = houseTv;
    this.leftIcon = leftIcon;
    this.otherTv = otherTv;
    this.shopTv = shopTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidingMapRouteFavoriteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidingMapRouteFavoriteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done explicitly below, so bind
    // always gets the inflated root. Passing true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.riding_map_route_favorite_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidingMapRouteFavoriteLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each successful lookup falls through to the return. Any break leaves id holding the resource
    // that failed, and the code after the block turns it into the message.
    missingId: {
      // Lookups run in alphabetical order of id name, not field order. When several views are
      // missing, the shop text view is reported first.
      id = R.id.ridingMapRoutFavoriteShopTv;
      TextView shopTv = ViewBindings.findChildViewById(rootView, id);
      if (shopTv == null) {
        break missingId;
      }

      id = R.id.ridingMapRouteFavoriteBg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.ridingMapRouteFavoriteBusinessTv;
      TextView businessTv = ViewBindings.findChildViewById(rootView, id);
      if (businessTv == null) {
        break missingId;
      }

      id = R.id.ridingMapRouteFavoriteHouseTv;
      TextView houseTv = ViewBindings.findChildViewById(rootView, id);
      if (houseTv == null) {
        break missingId;
      }

      id = R.id.ridingMapRouteFavoriteOtherTv;
      TextView otherTv = ViewBindings.findChildViewById(rootView, id);
      if (otherTv == null) {
        break missingId;
      }

      id = R.id.ridingMapRouteLeftIcon;
      AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root is another type throws
      // ClassCastException here.
      return new RidingMapRouteFavoriteLayoutBinding((ConstraintLayout) rootView, bg, businessTv,
          houseTv, leftIcon, otherTv, shopTv);
    }
    // Reached only by a break. getResourceName converts the failing numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
