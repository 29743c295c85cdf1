/*
 * Resolves eight children of the car_link_connect_scan_layout resource into final fields under a
 * CarLinkConnectScanningLayout root, among them a LottieAnimationView. Both inflate overloads end
 * in bind, which checks the ids in order and either builds the binding or throws with the resource
 * name of the first missing id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectScanningLayout;

/**
 * Holds the views of R.layout.car_link_connect_scan_layout. Every field is non-null once bind succeeds.
 */
public final class CarLinkConnectScanLayoutBinding implements ViewBinding {
  /**
   * The root class is CarLinkConnectScanningLayout, while the resource and binding names say Scan.
   * getRoot returns this typed reference.
   */
  @NonNull
  private final CarLinkConnectScanningLayout rootView;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tipsText1;

  @NonNull
  public final TextView tipsText2;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LottieAnimationView connectingAnimView;

  @NonNull
  public final ImageView carLinkScanningTipsImg;

  /**
   * tipsLayout is looked up last, so a layout missing only it still passes the seven other lookups
   * before bind throws.
   */
  @NonNull
  public final LinearLayout tipsLayout;

  /**
   * Private; instances exist only through bind, so the fields never hold null.
   */
  private CarLinkConnectScanLayoutBinding(@NonNull CarLinkConnectScanningLayout rootView,
      @NonNull LinearLayout cardLayout, @NonNull TextView titleText, @NonNull TextView tipsText1,
      @NonNull TextView tipsText2, @NonNull TextView statusText,
      @NonNull LottieAnimationView connectingAnimView, @NonNull ImageView carLinkScanningTipsImg,
      @NonNull LinearLayout tipsLayout) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.titleText = titleText;
    this.tipsText1 = tipsText1;
    this.tipsText2 = tipsText2;
    this.statusText = statusText;
    this.connectingAnimView = connectingAnimView;
    this.carLinkScanningTipsImg = carLinkScanningTipsImg;
    this.tipsLayout = tipsLayout;
  }

  @Override
  @NonNull
  public CarLinkConnectScanningLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkConnectScanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkConnectScanLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false lets the inflater build the root's layout params for that
    // parent without adding it. The branch below adds it when asked, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.car_link_connect_scan_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkConnectScanLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stops the sequence on null. A layout without statusText matches cardLayout,
    // titleText, tipsText1 and tipsText2 first, and the message then names statusText.
    missingId: {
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

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.connectingAnimView;
      // If the view at this id is not a LottieAnimationView, the assignment throws
      // ClassCastException rather than reaching the missing-id error.
      LottieAnimationView connectingAnimView = ViewBindings.findChildViewById(rootView, id);
      if (connectingAnimView == null) {
        break missingId;
      }

      id = R.id.carLinkScanningTipsImg;
      ImageView carLinkScanningTipsImg = ViewBindings.findChildViewById(rootView, id);
      if (carLinkScanningTipsImg == null) {
        break missingId;
      }

      id = R.id.tipsLayout;
      LinearLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      // The root cast comes after every child is found, so a wrong root class is reported only
      // when the layout is otherwise complete.
      return new CarLinkConnectScanLayoutBinding((CarLinkConnectScanningLayout) rootView,
          cardLayout, titleText, tipsText1, tipsText2, statusText, connectingAnimView,
          carLinkScanningTipsImg, tipsLayout);
    }
    // id here is the first lookup that returned null, because only a break leads to this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
