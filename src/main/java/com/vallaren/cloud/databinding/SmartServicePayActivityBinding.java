/*
 * Binds smart_service_pay_activity, rooted in a FrameLayout, to five typed child views, one of
 * them a ChoosePaymentLayout. inflate creates the tree and passes it to bind. bind finds doPayBtn,
 * paymentLayout, productNameTv, purchaseInfoLayout and totalMoneyTv in turn and throws a
 * NullPointerException naming the first that is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.modules.smartservice.view.ChoosePaymentLayout;
import com.vallaren.manager.R;

public final class SmartServicePayActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A TextView rather than a Button, found under doPayBtn; callers get only TextView methods
   * without a further cast.
   */
  @NonNull
  public final TextView doPayButton;

  /**
   * Custom view type: the cast in bind throws ClassCastException unless the view under
   * paymentLayout is a ChoosePaymentLayout or a subclass.
   */
  @NonNull
  public final ChoosePaymentLayout paymentLayout;

  @NonNull
  public final TextView productNameText;

  @NonNull
  public final LinearLayout purchaseInfoLayout;

  @NonNull
  public final TextView totalMoneyText;

  private SmartServicePayActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TextView doPayButton, @NonNull ChoosePaymentLayout paymentLayout,
      @NonNull TextView productNameText, @NonNull LinearLayout purchaseInfoLayout,
      @NonNull TextView totalMoneyText) {
    this.rootView = rootView;
    this.doPayButton = doPayButton;
    this.paymentLayout = paymentLayout;
    this.productNameText = productNameText;
    this.purchaseInfoLayout = purchaseInfoLayout;
    this.totalMoneyText = totalMoneyText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartServicePayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no LayoutParams from the layout's layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartServicePayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.vallaren.cloud.R, while every child ID that bind reads comes from
    // the imported com.vallaren.manager.R. When attachToParent is true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(com.vallaren.cloud.R.layout.smart_service_pay_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartServicePayActivityBinding bind(@NonNull View rootView) {
    // id always holds the ID of the current lookup, so a break leaves the missing one in it for
    // the message below.
    int id;
    missingId: {
      id = R.id.doPayBtn;
      TextView doPayButton = (TextView) rootView.findViewById(id);
      if (doPayButton == null) {
        break missingId;
      }

      id = R.id.paymentLayout;
      ChoosePaymentLayout paymentLayout = (ChoosePaymentLayout) rootView.findViewById(id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.productNameTv;
      TextView productNameText = (TextView) rootView.findViewById(id);
      if (productNameText == null) {
        break missingId;
      }

      id = R.id.purchaseInfoLayout;
      LinearLayout purchaseInfoLayout = (LinearLayout) rootView.findViewById(id);
      if (purchaseInfoLayout == null) {
        break missingId;
      }

      id = R.id.totalMoneyTv;
      TextView totalMoneyText = (TextView) rootView.findViewById(id);
      if (totalMoneyText == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout's root element is
      // of another type.
      return new SmartServicePayActivityBinding((FrameLayout) rootView, doPayButton, paymentLayout,
          productNameText, purchaseInfoLayout, totalMoneyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
