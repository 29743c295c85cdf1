/*
 * Binds the views of the car_link_connect_topair_key_bt layout to typed fields, with a
 * CarLinkConnectPairKeyBtLayout as the root. Callers either inflate the layout, which then passes
 * the new root to bind, or call bind on a root they already hold. bind looks up six child views by
 * id and hands them to the private constructor. An instance only holds the views it was given and
 * keeps no other state.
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
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectPairKeyBtLayout;

/**
 * Holds the views of R.layout.car_link_connect_topair_key_bt. Every field is non-null once bind succeeds.
 */
public final class CarLinkConnectTopairKeyBtBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns this custom layout type rather than a
   * plain View, so callers reach its own methods without a cast.
   */
  @NonNull
  private final CarLinkConnectPairKeyBtLayout rootView;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final CarLinkFuncItemLayout tipsItem1;

  @NonNull
  public final CarLinkFuncItemLayout tipsItem2;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView pairPicImg;

  private CarLinkConnectTopairKeyBtBinding(@NonNull CarLinkConnectPairKeyBtLayout rootView,
      @NonNull LinearLayout cardLayout, @NonNull CarLinkFuncItemLayout tipsItem1, @NonNull CarLinkFuncItemLayout tipsItem2,
      @NonNull TextView confirmBtn, @NonNull TextView titleText, @NonNull ImageView pairPicImg) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.tipsItem1 = tipsItem1;
    this.tipsItem2 = tipsItem2;
    this.confirmBtn = confirmBtn;
    this.titleText = titleText;
    this.pairPicImg = pairPicImg;
  }

  @Override
  @NonNull
  public CarLinkConnectPairKeyBtLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static CarLinkConnectTopairKeyBtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always passed as false, and the root is added by hand only when attachToParent
   * is true, so parent still supplies layout params in both cases. A true attachToParent with a
   * null parent makes addView run on null and throw NullPointerException.
   */
  @NonNull
  public static CarLinkConnectTopairKeyBtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_link_connect_topair_key_bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkConnectTopairKeyBtBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null the break leaves id naming that
    // view. Checking stops at the first missing view, so only one missing id is reported per call.
    int id;
    missingId: {
      id = R.id.cardLayout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.tipsItem1;
      CarLinkFuncItemLayout tipsItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tipsItem1 == null) {
        break missingId;
      }

      id = R.id.tipsItem2;
      CarLinkFuncItemLayout tipsItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tipsItem2 == null) {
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

      id = R.id.pairPicImg;
      ImageView pairPicImg = ViewBindings.findChildViewById(rootView, id);
      if (pairPicImg == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CarLinkConnectPairKeyBtLayout, even when
      // all six children were found.
      return new CarLinkConnectTopairKeyBtBinding((CarLinkConnectPairKeyBtLayout) rootView,
          cardLayout, tipsItem1, tipsItem2, confirmBtn, titleText, pairPicImg);
    }
    // Reached only through a break. getResourceName turns the int into its full resource name, so
    // a missing tipsItem2 is reported by the name of R.id.tipsItem2 and not by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
