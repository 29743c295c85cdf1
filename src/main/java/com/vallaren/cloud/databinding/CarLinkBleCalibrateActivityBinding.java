/*
 * Binds the views of the BLE calibration layout to typed fields, including custom views such as
 * CarLinkConnectingAnimView and three CarLinkFuncItemLayout rows. inflate builds the layout and
 * hands its root to bind. bind checks fourteen child ids in a fixed order and constructs the
 * binding only if every one resolves. A missing id makes it throw a NullPointerException naming
 * that id, so callers get a complete binding or none.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.modules.carlink.view.CarLinkFuncItemLayout;
import com.vallaren.cloud.modules.carlink.dialog.CarLinkConnectingAnimView;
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

/**
 * Holds the views of R.layout.car_link_ble_calibrate_activity. Every field is non-null once bind succeeds.
 */
public final class CarLinkBleCalibrateActivityBinding implements ViewBinding {
  /**
   * The top LinearLayout of the layout, kept separate from the public fields and returned by
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup in bind infers this field's class from the declaration, so the view under this id
   * must be a CarLinkConnectingAnimView or a subclass, or assignment there throws a
   * ClassCastException.
   */
  @NonNull
  public final CarLinkConnectingAnimView carLinkCalibratingAnimView;

  @NonNull
  public final TextView carLinkCalibrateTitleTv;

  @NonNull
  public final TextView carlinkCalibrateBtn;

  @NonNull
  public final LinearLayout carLinkCalibratingAnimGroup;

  /**
   * The success view and the fail icon are both typed as ImageView; the lookup gives each its own
   * id, so both must exist in the layout at once.
   */
  @NonNull
  public final ImageView carLinkCalibrateSuccessView;

  @NonNull
  public final ImageView carLinkCalibrateFailIcon;

  @NonNull
  public final TextView carLinkCalibratingTipTv1;

  @NonNull
  public final TextView carLinkCalibratingTipTv2;

  @NonNull
  public final TextView carLinkCalibrateGroupTip;

  @NonNull
  public final LinearLayout carlinkCalibrateContentLayout;

  /**
   * Three separate ids for the tip rows are checked one after another in bind. The error names
   * whichever of them is first found missing in the order Tip1, Tip2, Tip3.
   */
  @NonNull
  public final CarLinkFuncItemLayout carLinkCalibrateTip1;

  @NonNull
  public final CarLinkFuncItemLayout carLinkCalibrateTip2;

  @NonNull
  public final CarLinkFuncItemLayout carLinkCalibrateTip3;

  @NonNull
  public final LinearLayout carlinkCalibrateBottomLayout;

  /**
   * Reachable only from bind, so each argument has passed a null check before it is stored.
   */
  private CarLinkBleCalibrateActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CarLinkConnectingAnimView carLinkCalibratingAnimView, @NonNull TextView carLinkCalibrateTitleTv,
      @NonNull TextView carlinkCalibrateBtn, @NonNull LinearLayout carLinkCalibratingAnimGroup,
      @NonNull ImageView carLinkCalibrateSuccessView, @NonNull ImageView carLinkCalibrateFailIcon,
      @NonNull TextView carLinkCalibratingTipTv1, @NonNull TextView carLinkCalibratingTipTv2,
      @NonNull TextView carLinkCalibrateGroupTip,
      @NonNull LinearLayout carlinkCalibrateContentLayout, @NonNull CarLinkFuncItemLayout carLinkCalibrateTip1,
      @NonNull CarLinkFuncItemLayout carLinkCalibrateTip2, @NonNull CarLinkFuncItemLayout carLinkCalibrateTip3,
      @NonNull LinearLayout carlinkCalibrateBottomLayout) {
    this.rootView = rootView;
    this.carLinkCalibratingAnimView = carLinkCalibratingAnimView;
    this.carLinkCalibrateTitleTv = carLinkCalibrateTitleTv;
    this.carlinkCalibrateBtn = carlinkCalibrateBtn;
    this.carLinkCalibratingAnimGroup = carLinkCalibratingAnimGroup;
    this.carLinkCalibrateSuccessView = carLinkCalibrateSuccessView;
    this.carLinkCalibrateFailIcon = carLinkCalibrateFailIcon;
    this.carLinkCalibratingTipTv1 = carLinkCalibratingTipTv1;
    this.carLinkCalibratingTipTv2 = carLinkCalibratingTipTv2;
    this.carLinkCalibrateGroupTip = carLinkCalibrateGroupTip;
    this.carlinkCalibrateContentLayout = carlinkCalibrateContentLayout;
    this.carLinkCalibrateTip1 = carLinkCalibrateTip1;
    this.carLinkCalibrateTip2 = carLinkCalibrateTip2;
    this.carLinkCalibrateTip3 = carLinkCalibrateTip3;
    this.carlinkCalibrateBottomLayout = carlinkCalibrateBottomLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkBleCalibrateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, leaving the root's LayoutParams unset until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkBleCalibrateActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is ignored by this call and handled just below. A true flag with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.car_link_ble_calibrate_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkBleCalibrateActivityBinding bind(@NonNull View rootView) {
    int id;
    // Fourteen checks follow, each setting id before its lookup. The first null breaks straight to
    // the code after this block with that id still in place.
    missingId: {
      id = R.id.carLinkCalibratingAnimView;
      // ViewBindings.findChildViewById starts at the root's children, returning the first match in
      // child order. A root that is not a ViewGroup returns null here and the error reports
      // carLinkCalibratingAnimView.
      CarLinkConnectingAnimView carLinkCalibratingAnimView = ViewBindings.findChildViewById(rootView, id);
      if (carLinkCalibratingAnimView == null) {
        break missingId;
      }

      id = R.id.carLinkCalibrateTitleTv;
      TextView carLinkCalibrateTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (carLinkCalibrateTitleTv == null) {
        break missingId;
      }

      id = R.id.carlinkCalibrateBtn;
      TextView carlinkCalibrateBtn = ViewBindings.findChildViewById(rootView, id);
      if (carlinkCalibrateBtn == null) {
        break missingId;
      }

      id = R.id.carLinkCalibratingAnimGroup;
      LinearLayout carLinkCalibratingAnimGroup = ViewBindings.findChildViewById(rootView, id);
      if (carLinkCalibratingAnimGroup == null) {
        break missingId;
      }

      id = R.id.carLinkCalibrateSuccessView;
      ImageView carLinkCalibrateSuccessView = ViewBindings.findChildViewById(rootView, id);
      if (carLinkCalibrateSuccessView == null) {
        break missingId;
      }

      id = R.id.carLinkCalibrateFailIcon;
      ImageView carLinkCalibrateFailIcon = ViewBindings.findChildViewById(rootView, id);
      if (carLinkCalibrateFailIcon == null) {
        break missingId;
      }

      id = R.id.carLinkCalibratingTipTv1;
      TextView carLinkCalibratingTipTv1 = ViewBindings.findChildViewById(rootView, id);
      if (carLinkCalibratingTipTv1 == null) {
        break missingId;
      }

      id = R.id.carLinkCalibratingTipTv2;
      TextView carLinkCalibratingTipTv2 = ViewBindings.findChildViewById(rootView, id);
      if (carLinkCalibratingTipTv2 == null) {
        break missingId;
      }

      id = R.id.carLinkCalibrateGroupTip;
      TextView carLinkCalibrateGroupTip = ViewBindings.findChildViewById(rootView, id);
      if (carLinkCalibrateGroupTip == null) {
        break missingId;
      }

      id = R.id.carlinkCalibrateContentLayout;
      LinearLayout carlinkCalibrateContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (carlinkCalibrateContentLayout == null) {
        break missingId;
      }

      // CarLinkFuncItemLayout lookups work like the others: null breaks out, and a view of another
      // class under this id throws a ClassCastException on assignment.
      id = R.id.carLinkCalibrateTip1;
      CarLinkFuncItemLayout carLinkCalibrateTip1 = ViewBindings.findChildViewById(rootView, id);
      if (carLinkCalibrateTip1 == null) {
        break missingId;
      }

      id = R.id.carLinkCalibrateTip2;
      CarLinkFuncItemLayout carLinkCalibrateTip2 = ViewBindings.findChildViewById(rootView, id);
      if (carLinkCalibrateTip2 == null) {
        break missingId;
      }

      id = R.id.carLinkCalibrateTip3;
      CarLinkFuncItemLayout carLinkCalibrateTip3 = ViewBindings.findChildViewById(rootView, id);
      if (carLinkCalibrateTip3 == null) {
        break missingId;
      }

      id = R.id.carlinkCalibrateBottomLayout;
      LinearLayout carlinkCalibrateBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (carlinkCalibrateBottomLayout == null) {
        break missingId;
      }

      // Only reached when all fourteen views exist. The cast of rootView can still throw a
      // ClassCastException if the layout's top element is not a LinearLayout.
      return new CarLinkBleCalibrateActivityBinding((LinearLayout) rootView,
          carLinkCalibratingAnimView, carLinkCalibrateTitleTv, carlinkCalibrateBtn,
          carLinkCalibratingAnimGroup, carLinkCalibrateSuccessView, carLinkCalibrateFailIcon,
          carLinkCalibratingTipTv1, carLinkCalibratingTipTv2, carLinkCalibrateGroupTip,
          carlinkCalibrateContentLayout, carLinkCalibrateTip1, carLinkCalibrateTip2,
          carLinkCalibrateTip3, carlinkCalibrateBottomLayout);
    }
    // For example, if the first thirteen lookups succeed and carlinkCalibrateBottomLayout is
    // absent, id holds that view's id and getResourceName turns it into the package:id/entry text
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
