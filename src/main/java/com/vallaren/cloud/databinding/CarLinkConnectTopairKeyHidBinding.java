/*
 * Binds the car_link_connect_topair_key_hid layout, whose root must be a
 * CarLinkConnectPairKeyHidLayout, to one LinearLayout and six TextView fields. Both inflate
 * overloads end in bind, which resolves every child by id in a fixed order and either returns a
 * fully filled binding or throws on the first missing view. Nothing is cached or shared between
 * instances.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectPairKeyHidLayout;

/**
 * Holds the views of R.layout.car_link_connect_topair_key_hid. Every field is non-null once bind succeeds.
 */
public final class CarLinkConnectTopairKeyHidBinding implements ViewBinding {
  /**
   * Typed as the custom root class, so getRoot can return it without a cast. It is set once and
   * never replaced.
   */
  @NonNull
  private final CarLinkConnectPairKeyHidLayout rootView;

  @NonNull
  public final LinearLayout tipsLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final TextView tipsText1;

  @NonNull
  public final TextView tipsText2;

  @NonNull
  public final TextView pairBtn;

  @NonNull
  public final TextView tipsText3;

  private CarLinkConnectTopairKeyHidBinding(@NonNull CarLinkConnectPairKeyHidLayout rootView,
      @NonNull LinearLayout tipsLayout, @NonNull TextView titleText,
      @NonNull TextView deviceNameText, @NonNull TextView tipsText1, @NonNull TextView tipsText2,
      @NonNull TextView pairBtn, @NonNull TextView tipsText3) {
    this.rootView = rootView;
    this.tipsLayout = tipsLayout;
    this.titleText = titleText;
    this.deviceNameText = deviceNameText;
    this.tipsText1 = tipsText1;
    this.tipsText2 = tipsText2;
    this.pairBtn = pairBtn;
    this.tipsText3 = tipsText3;
  }

  @Override
  @NonNull
  public CarLinkConnectPairKeyHidLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with a null parent and no attach. The returned root has no
   * parent-derived layout params.
   */
  @NonNull
  public static CarLinkConnectTopairKeyHidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself. When attachToParent is true, parent.addView does
   * it after inflation, so parent must be non-null then. When it is false, parent only shapes the
   * layout params.
   */
  @NonNull
  public static CarLinkConnectTopairKeyHidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_link_connect_topair_key_hid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkConnectTopairKeyHidBinding bind(@NonNull View rootView) {
    // A labeled block stands in for early returns. Any null result jumps past the constructor call
    // to the error path with id still set to the view that failed.
    int id;
    missingId: {
      id = R.id.tipsLayout;
      LinearLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.deviceNameText;
      TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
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

      id = R.id.pairBtn;
      TextView pairBtn = ViewBindings.findChildViewById(rootView, id);
      if (pairBtn == null) {
        break missingId;
      }

      id = R.id.tipsText3;
      TextView tipsText3 = ViewBindings.findChildViewById(rootView, id);
      if (tipsText3 == null) {
        break missingId;
      }

      // The unchecked cast relies on the layout's root being a CarLinkConnectPairKeyHidLayout. Any
      // other root type throws ClassCastException here, after all seven lookups have passed.
      return new CarLinkConnectTopairKeyHidBinding((CarLinkConnectPairKeyHidLayout) rootView,
          tipsLayout, titleText, deviceNameText, tipsText1, tipsText2, pairBtn, tipsText3);
    }
    // The resource name, not the raw int, goes into the exception message, so the failing id can
    // be read directly from the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
