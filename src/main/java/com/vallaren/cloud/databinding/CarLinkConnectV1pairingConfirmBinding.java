/*
 * Binds the car_link_connect_v1pairing_confirm layout, rooted at a CarLinkConnectPairKeyV1Layout,
 * to five children: an ImageView, a LinearLayout and three TextViews. inflate builds the view tree
 * and delegates to bind. bind checks each child in turn and builds the binding only when all five
 * are found.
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
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectPairKeyV1Layout;

/**
 * Holds the views of R.layout.car_link_connect_v1pairing_confirm. Every field is non-null once bind succeeds.
 */
public final class CarLinkConnectV1pairingConfirmBinding implements ViewBinding {
  /**
   * Kept as the custom layout type, so getRoot hands callers a CarLinkConnectPairKeyV1Layout
   * directly.
   */
  @NonNull
  private final CarLinkConnectPairKeyV1Layout rootView;

  @NonNull
  public final ImageView pressReadyImg;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tipsText1;

  @NonNull
  public final TextView tipsText2;

  private CarLinkConnectV1pairingConfirmBinding(@NonNull CarLinkConnectPairKeyV1Layout rootView,
      @NonNull ImageView pressReadyImg, @NonNull LinearLayout cardLayout,
      @NonNull TextView titleText, @NonNull TextView tipsText1, @NonNull TextView tipsText2) {
    this.rootView = rootView;
    this.pressReadyImg = pressReadyImg;
    this.cardLayout = cardLayout;
    this.titleText = titleText;
    this.tipsText1 = tipsText1;
    this.tipsText2 = tipsText2;
  }

  @Override
  @NonNull
  public CarLinkConnectPairKeyV1Layout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so no layout params come from a container and the root stays detached.
   */
  @NonNull
  public static CarLinkConnectV1pairingConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, and attaching happens here through addView only when attachToParent
   * is true. In that case parent must not be null.
   */
  @NonNull
  public static CarLinkConnectV1pairingConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_link_connect_v1pairing_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkConnectV1pairingConfirmBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup, so on a break it still holds the id of the view that
    // was missing.
    int id;
    missingId: {
      // pressReadyImg is checked first, so if it and any later view are both missing, only
      // pressReadyImg is reported.
      id = R.id.pressReadyImg;
      ImageView pressReadyImg = ViewBindings.findChildViewById(rootView, id);
      if (pressReadyImg == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tipsText1;
      TextView tipsText1 = ViewBindings.findChildViewById(rootView, id);
      if (tipsText1 == null) {
        break missingId;
      }

      id = R.id.tipsText2;
      TextView tipsText2 = ViewBindings.findChildViewById(rootView, id);
      if (tipsText2 == null) {
        break missingId;
      }

      // A root of any type other than CarLinkConnectPairKeyV1Layout fails this cast with
      // ClassCastException, even though every child lookup passed.
      return new CarLinkConnectV1pairingConfirmBinding((CarLinkConnectPairKeyV1Layout) rootView,
          pressReadyImg, cardLayout, titleText, tipsText1, tipsText2);
    }
    // Converts the failing int id to its resource name so the NullPointerException message names
    // the view, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
