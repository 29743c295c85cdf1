/*
 * Resolves seven children of the car_link_connect_rm_bond resource into final fields under a
 * CarLinkConnectRmBondLayout root, three of them CarLinkFuncItemLayout items. Both inflate
 * overloads end in bind, which looks up the ids in order and either returns the binding or throws
 * naming the first id it could not find.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.modules.carlink.view.CarLinkFuncItemLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectRmBondLayout;

/**
 * Holds the views of R.layout.car_link_connect_rm_bond. Every field is non-null once bind succeeds.
 */
public final class CarLinkConnectRmBondBinding implements ViewBinding {
  /**
   * The root is a CarLinkConnectRmBondLayout although the binding's name omits Layout. bind casts
   * to this class last.
   */
  @NonNull
  private final CarLinkConnectRmBondLayout rootView;

  @NonNull
  public final ImageView rmBondImg;

  @NonNull
  public final LinearLayout cardLayout;

  /**
   * tipsItem1 to tipsItem3 are bound to three separate ids, so each must be present in the layout
   * for bind to succeed.
   */
  @NonNull
  public final CarLinkFuncItemLayout tipsItem1;

  @NonNull
  public final CarLinkFuncItemLayout tipsItem2;

  @NonNull
  public final CarLinkFuncItemLayout tipsItem3;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView titleText;

  private CarLinkConnectRmBondBinding(@NonNull CarLinkConnectRmBondLayout rootView,
      @NonNull ImageView rmBondImg, @NonNull LinearLayout cardLayout, @NonNull CarLinkFuncItemLayout tipsItem1,
      @NonNull CarLinkFuncItemLayout tipsItem2, @NonNull CarLinkFuncItemLayout tipsItem3, @NonNull TextView confirmBtn,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.rmBondImg = rmBondImg;
    this.cardLayout = cardLayout;
    this.tipsItem1 = tipsItem1;
    this.tipsItem2 = tipsItem2;
    this.tipsItem3 = tipsItem3;
    this.confirmBtn = confirmBtn;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CarLinkConnectRmBondLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkConnectRmBondBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkConnectRmBondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is kept out of the inflater call and done below only on request. A true flag needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.car_link_connect_rm_bond, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkConnectRmBondBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the error path with id still set. For instance, a layout without
    // tipsItem2 stops after rmBondImg, cardLayout and tipsItem1 match, and the message names
    // tipsItem2.
    missingId: {
      id = R.id.rmBondImg;
      ImageView rmBondImg = ViewBindings.findChildViewById(rootView, id);
      if (rmBondImg == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.tipsItem1;
      // A view at this id that is not a CarLinkFuncItemLayout makes the assignment throw
      // ClassCastException instead of taking the missing-id path.
      CarLinkFuncItemLayout tipsItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tipsItem1 == null) {
        break missingId;
      }

      id = R.id.tipsItem2;
      CarLinkFuncItemLayout tipsItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tipsItem2 == null) {
        break missingId;
      }

      id = R.id.tipsItem3;
      CarLinkFuncItemLayout tipsItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tipsItem3 == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new CarLinkConnectRmBondBinding((CarLinkConnectRmBondLayout) rootView, rmBondImg,
          cardLayout, tipsItem1, tipsItem2, tipsItem3, confirmBtn, titleText);
    }
    // getResourceName is called only on failure, to put the id's full name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
