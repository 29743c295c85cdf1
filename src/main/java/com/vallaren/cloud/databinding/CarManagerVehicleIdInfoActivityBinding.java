/*
 * Gives typed access to sixteen required child views of a LinearLayout-rooted layout: TextViews, a
 * ListView, a ScrollView and several nested LinearLayouts. Callers either inflate the layout with
 * one of the two inflate overloads or pass an existing root to bind. Both routes end in bind,
 * which looks the ids up one by one in a fixed order and stops at the first absent one. Only bind
 * calls the private constructor, and only after all sixteen lookups returned a view, so no
 * instance holds an unset field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.car_manager_vehicle_id_info_activity. Every field is non-null once bind succeeds.
 */
public final class CarManagerVehicleIdInfoActivityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the same object bind received, narrowed to LinearLayout by
   * the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentDateText;

  @NonNull
  public final ListView recordListView;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView detailsLabel;

  @NonNull
  public final LinearLayout bannerLayout;

  @NonNull
  public final LinearLayout warningLayout;

  @NonNull
  public final TextView detailsTitle;

  @NonNull
  public final TextView skuText;

  @NonNull
  public final TextView motorIdText;

  @NonNull
  public final TextView snText;

  @NonNull
  public final TextView frameIdText;

  @NonNull
  public final TextView purchaseTitle;

  @NonNull
  public final LinearLayout purchaseLayout;

  @NonNull
  public final TextView purchaseDateText;

  @NonNull
  public final TextView purchaseFromText;

  private CarManagerVehicleIdInfoActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentDateText, @NonNull ListView recordListView,
      @NonNull ScrollView contentScrollView, @NonNull LinearLayout detailsLayout,
      @NonNull TextView detailsLabel, @NonNull LinearLayout bannerLayout,
      @NonNull LinearLayout warningLayout, @NonNull TextView detailsTitle,
      @NonNull TextView skuText, @NonNull TextView motorIdText, @NonNull TextView snText,
      @NonNull TextView frameIdText, @NonNull TextView purchaseTitle,
      @NonNull LinearLayout purchaseLayout, @NonNull TextView purchaseDateText,
      @NonNull TextView purchaseFromText) {
    this.rootView = rootView;
    this.currentDateText = currentDateText;
    this.recordListView = recordListView;
    this.contentScrollView = contentScrollView;
    this.detailsLayout = detailsLayout;
    this.detailsLabel = detailsLabel;
    this.bannerLayout = bannerLayout;
    this.warningLayout = warningLayout;
    this.detailsTitle = detailsTitle;
    this.skuText = skuText;
    this.motorIdText = motorIdText;
    this.snText = snText;
    this.frameIdText = frameIdText;
    this.purchaseTitle = purchaseTitle;
    this.purchaseLayout = purchaseLayout;
    this.purchaseDateText = purchaseDateText;
    this.purchaseFromText = purchaseFromText;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use layout-specific
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with a null parent. The root gets no container layout
   * params and is left detached.
   */
  @NonNull
  public static CarManagerVehicleIdInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that the inflater returns the layout's own root, which
   * bind needs; with true it would return parent instead. A non-null parent still lends its layout
   * params. Attaching is then done by hand, which needs a non-null parent whenever attachToParent
   * is true.
   */
  @NonNull
  public static CarManagerVehicleIdInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_manager_vehicle_id_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarManagerVehicleIdInfoActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces sixteen separate throws. Any failed lookup breaks out to the
    // single error path below, carrying the id that failed.
    missingId: {
      // The id is assigned before the lookup so that the error path can name it. The result is
      // assigned straight to a TextView, so a view with this id but of another type fails with
      // ClassCastException rather than taking the missing-view path.
      id = R.id.currentDateText;
      TextView currentDateText = ViewBindings.findChildViewById(rootView, id);
      if (currentDateText == null) {
        break missingId;
      }

      // Lookups run strictly in this order. If both currentDateText and recordListView were
      // missing, only currentDateText would be reported, and recordListView would never be looked
      // up.
      id = R.id.recordListView;
      ListView recordListView = ViewBindings.findChildViewById(rootView, id);
      if (recordListView == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.detailsLabel;
      TextView detailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsLabel == null) {
        break missingId;
      }

      id = R.id.bannerLayout;
      LinearLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.warningLayout;
      LinearLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
      if (warningLayout == null) {
        break missingId;
      }

      id = R.id.detailsTitle;
      TextView detailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitle == null) {
        break missingId;
      }

      id = R.id.skuText;
      TextView skuText = ViewBindings.findChildViewById(rootView, id);
      if (skuText == null) {
        break missingId;
      }

      id = R.id.motorIdText;
      TextView motorIdText = ViewBindings.findChildViewById(rootView, id);
      if (motorIdText == null) {
        break missingId;
      }

      id = R.id.snText;
      TextView snText = ViewBindings.findChildViewById(rootView, id);
      if (snText == null) {
        break missingId;
      }

      id = R.id.frameIdText;
      TextView frameIdText = ViewBindings.findChildViewById(rootView, id);
      if (frameIdText == null) {
        break missingId;
      }

      id = R.id.purchaseTitle;
      TextView purchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTitle == null) {
        break missingId;
      }

      id = R.id.purchaseLayout;
      LinearLayout purchaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLayout == null) {
        break missingId;
      }

      id = R.id.purchaseDateText;
      TextView purchaseDateText = ViewBindings.findChildViewById(rootView, id);
      if (purchaseDateText == null) {
        break missingId;
      }

      id = R.id.purchaseFromText;
      TextView purchaseFromText = ViewBindings.findChildViewById(rootView, id);
      if (purchaseFromText == null) {
        break missingId;
      }

      // All sixteen views were found. The cast then requires the root itself to be a LinearLayout,
      // or ClassCastException is thrown even though no child was missing.
      return new CarManagerVehicleIdInfoActivityBinding((LinearLayout) rootView, currentDateText,
          recordListView, contentScrollView, detailsLayout, detailsLabel, bannerLayout,
          warningLayout, detailsTitle, skuText, motorIdText, snText, frameIdText, purchaseTitle,
          purchaseLayout, purchaseDateText, purchaseFromText);
    }
    // Reached only through a break, so id is the lookup that failed. getResourceName turns the int
    // into package:id/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
