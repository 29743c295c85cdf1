/*
 * Maps a LinearLayout-rooted detail screen onto typed fields: title-bar controls, a shop section,
 * a warranty area, a barcode image and a nested header binding. inflate creates the tree and calls
 * bind. bind resolves twenty-one ids in a fixed order and hands the header's view to
 * NiuCardDetailHeaderBinding.bind so that the header's own children are bound as well. The first
 * id that cannot be found ends bind with a NullPointerException naming it, and nothing partly
 * bound is returned.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.activity_niu_card_detail_maintenance. Every field is non-null once bind succeeds.
 */
public final class ActivityNiuCardDetailMaintenanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvRight;

  /**
   * Declared as plain View, like onLineServer and statusBarView, so only View methods are
   * available through this field whatever class the layout uses.
   */
  @NonNull
  public final View shopGo;

  @NonNull
  public final LinearLayout shopCall;

  @NonNull
  public final TextView tvKnowMore;

  @NonNull
  public final TextView shopTitle;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final TextView addressDetail;

  @NonNull
  public final View onLineServer;

  @NonNull
  public final TextView shopNo;

  @NonNull
  public final LinearLayout shopInfoLayout;

  /**
   * A nested binding rather than a view: its root is cardHeader.getRoot(), and its own children
   * were all resolved before this object was built.
   */
  @NonNull
  public final NiuCardDetailHeaderBinding cardHeader;

  @NonNull
  public final FrameLayout warrantyContainer;

  @NonNull
  public final TextView barcodeTitle;

  @NonNull
  public final ImageView ivBarcode;

  @NonNull
  public final View statusBarView;

  /**
   * Found below the root by id, so it is a separate view from the LinearLayout returned by
   * getRoot.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout warrantyLayout;

  @NonNull
  public final LinearLayout shopCardLayout;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvGo;

  /**
   * Twenty-two parameters, many of the same type; the argument list in bind must keep exactly this
   * order, since swapping two TextViews still compiles but puts views into the wrong fields.
   */
  private ActivityNiuCardDetailMaintenanceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack, @NonNull TextView tvRight, @NonNull View shopGo,
      @NonNull LinearLayout shopCall, @NonNull TextView tvKnowMore, @NonNull TextView shopTitle,
      @NonNull TextView addressTitle, @NonNull TextView addressDetail, @NonNull View onLineServer,
      @NonNull TextView shopNo, @NonNull LinearLayout shopInfoLayout,
      @NonNull NiuCardDetailHeaderBinding cardHeader, @NonNull FrameLayout warrantyContainer,
      @NonNull TextView barcodeTitle, @NonNull ImageView ivBarcode, @NonNull View statusBarView,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout warrantyLayout,
      @NonNull LinearLayout shopCardLayout, @NonNull TextView tvCall, @NonNull TextView tvGo) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvRight = tvRight;
    this.shopGo = shopGo;
    this.shopCall = shopCall;
    this.tvKnowMore = tvKnowMore;
    this.shopTitle = shopTitle;
    this.addressTitle = addressTitle;
    this.addressDetail = addressDetail;
    this.onLineServer = onLineServer;
    this.shopNo = shopNo;
    this.shopInfoLayout = shopInfoLayout;
    this.cardHeader = cardHeader;
    this.warrantyContainer = warrantyContainer;
    this.barcodeTitle = barcodeTitle;
    this.ivBarcode = ivBarcode;
    this.statusBarView = statusBarView;
    this.rootLayout = rootLayout;
    this.warrantyLayout = warrantyLayout;
    this.shopCardLayout = shopCardLayout;
    this.tvCall = tvCall;
    this.tvGo = tvGo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNiuCardDetailMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNiuCardDetailMaintenanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent; parent only lends
    // layout params, and addView below needs it non-null when attaching.
    View root = inflater.inflate(R.layout.activity_niu_card_detail_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNiuCardDetailMaintenanceBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so a break leaves the failing id in place. For example,
    // with every view present except barcodeTitle, thirteen lookups (and the nested header bind)
    // succeed, the fourteenth breaks, and the message names barcodeTitle.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.shopGo;
      View shopGo = ViewBindings.findChildViewById(rootView, id);
      if (shopGo == null) {
        break missingId;
      }

      id = R.id.shopCall;
      LinearLayout shopCall = ViewBindings.findChildViewById(rootView, id);
      if (shopCall == null) {
        break missingId;
      }

      id = R.id.tvKnowMore;
      TextView tvKnowMore = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowMore == null) {
        break missingId;
      }

      id = R.id.shopTitle;
      TextView shopTitle = ViewBindings.findChildViewById(rootView, id);
      if (shopTitle == null) {
        break missingId;
      }

      id = R.id.addressTitle;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.addressDetail;
      TextView addressDetail = ViewBindings.findChildViewById(rootView, id);
      if (addressDetail == null) {
        break missingId;
      }

      id = R.id.onLineServer;
      View onLineServer = ViewBindings.findChildViewById(rootView, id);
      if (onLineServer == null) {
        break missingId;
      }

      id = R.id.shopNo;
      TextView shopNo = ViewBindings.findChildViewById(rootView, id);
      if (shopNo == null) {
        break missingId;
      }

      id = R.id.shopInfoLayout;
      LinearLayout shopInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopInfoLayout == null) {
        break missingId;
      }

      id = R.id.cardHeader;
      // The include is first found as a plain View, so a missing include is reported under the
      // cardHeader id by this method.
      View cardHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (cardHeaderView == null) {
        break missingId;
      }
      // The nested bind does its own lookups; a missing inner view makes it throw its own
      // NullPointerException, which leaves this method directly with the inner id rather than any
      // id set here.
      NiuCardDetailHeaderBinding cardHeader = NiuCardDetailHeaderBinding.bind(cardHeaderView);

      // Lookups from here on run only after the header and all of its inner views resolved.
      id = R.id.warrantyContainer;
      FrameLayout warrantyContainer = ViewBindings.findChildViewById(rootView, id);
      if (warrantyContainer == null) {
        break missingId;
      }

      id = R.id.barcodeTitle;
      TextView barcodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTitle == null) {
        break missingId;
      }

      id = R.id.ivBarcode;
      ImageView ivBarcode = ViewBindings.findChildViewById(rootView, id);
      if (ivBarcode == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.warrantyLayout;
      LinearLayout warrantyLayout = ViewBindings.findChildViewById(rootView, id);
      if (warrantyLayout == null) {
        break missingId;
      }

      id = R.id.shopCardLayout;
      LinearLayout shopCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopCardLayout == null) {
        break missingId;
      }

      id = R.id.tvCall;
      TextView tvCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tvGo;
      TextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      // The cast requires the outermost element of the layout to be a LinearLayout; otherwise this
      // throws ClassCastException after all lookups passed.
      return new ActivityNiuCardDetailMaintenanceBinding((LinearLayout) rootView, btnBack, tvRight,
          shopGo, shopCall, tvKnowMore, shopTitle, addressTitle, addressDetail, onLineServer,
          shopNo, shopInfoLayout, cardHeader, warrantyContainer, barcodeTitle, ivBarcode,
          statusBarView, rootLayout, warrantyLayout, shopCardLayout, tvCall, tvGo);
    }
    // getResourceName turns the int id into its full package:id/name form, so the message ends
    // with, for instance, id/barcodeTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
