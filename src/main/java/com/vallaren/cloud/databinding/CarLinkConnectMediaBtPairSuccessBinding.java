/*
 * Resolves six children of the car_link_connect_media_bt_pair_success resource into final fields
 * under a CarLinkConnectMediaBtPairSuccess root. Both inflate overloads end in bind, which checks
 * the ids one by one and either returns the filled binding or throws naming the first missing id.
 */
package com.vallaren.cloud.databinding;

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
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectMediaBtPairSuccess;

/**
 * Holds the views of R.layout.car_link_connect_media_bt_pair_success. Every field is non-null once bind succeeds.
 */
public final class CarLinkConnectMediaBtPairSuccessBinding implements ViewBinding {
  /**
   * Typed as the custom root class, so bind fails with ClassCastException if handed a root of
   * another class, after its six child lookups.
   */
  @NonNull
  private final CarLinkConnectMediaBtPairSuccess rootView;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView pairedTipsText;

  @NonNull
  public final ImageView pairedImg;

  @NonNull
  public final TextView deviceNameText;

  /**
   * Private. bind is the only caller, and it passes views already checked for null.
   */
  private CarLinkConnectMediaBtPairSuccessBinding(
      @NonNull CarLinkConnectMediaBtPairSuccess rootView, @NonNull LinearLayout cardLayout,
      @NonNull TextView confirmBtn, @NonNull TextView labelText, @NonNull TextView pairedTipsText,
      @NonNull ImageView pairedImg, @NonNull TextView deviceNameText) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.confirmBtn = confirmBtn;
    this.labelText = labelText;
    this.pairedTipsText = pairedTipsText;
    this.pairedImg = pairedImg;
    this.deviceNameText = deviceNameText;
  }

  @Override
  @NonNull
  public CarLinkConnectMediaBtPairSuccess getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkConnectMediaBtPairSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkConnectMediaBtPairSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, lets the inflater build fitting layout params. Attaching is
    // deferred, so the root is bound the same way whether or not it is added.
    View root = inflater.inflate(R.layout.car_link_connect_media_bt_pair_success, parent, false);
    // Attaching requires a non-null parent, as addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkConnectMediaBtPairSuccessBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id pointing at it. For a layout lacking pairedImg,
    // cardLayout, confirmBtn, labelText and pairedTipsText match first and the message names
    // pairedImg.
    missingId: {
      id = R.id.cardLayout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.pairedTipsText;
      TextView pairedTipsText = ViewBindings.findChildViewById(rootView, id);
      if (pairedTipsText == null) {
        break missingId;
      }

      id = R.id.pairedImg;
      ImageView pairedImg = ViewBindings.findChildViewById(rootView, id);
      if (pairedImg == null) {
        break missingId;
      }

      id = R.id.deviceNameText;
      TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      return new CarLinkConnectMediaBtPairSuccessBinding(
          (CarLinkConnectMediaBtPairSuccess) rootView, cardLayout, confirmBtn, labelText,
          pairedTipsText, pairedImg, deviceNameText);
    }
    // Only reached by a break, so the message always names an id that was looked up and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
