/*
 * Binds the exchange-code screen: a LinearLayout root with a delete icon, a code input field and
 * an exchange button. bind resolves those three child ids in order and throws on the first one
 * missing. The contentLayout field is not looked up; it is the root itself. Inflation creates the
 * root unattached and adds it to a parent only on request.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class PocketExchangeCouponActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteCodeImage;

  @NonNull
  public final EditText exchangeCodeInput;

  /**
   * Refers to the same object as the private rootView, so getRoot and this field are
   * interchangeable.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView exchangeButton;

  private PocketExchangeCouponActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteCodeImage, @NonNull EditText exchangeCodeInput,
      @NonNull LinearLayout contentLayout, @NonNull TextView exchangeButton) {
    this.rootView = rootView;
    this.deleteCodeImage = deleteCodeImage;
    this.exchangeCodeInput = exchangeCodeInput;
    this.contentLayout = contentLayout;
    this.exchangeButton = exchangeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PocketExchangeCouponActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return PocketExchangeCouponActivityBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static PocketExchangeCouponActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pocket_exchange_coupon_activity, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return PocketExchangeCouponActivityBinding.bind(root);
  }

  @NonNull
  public static PocketExchangeCouponActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.exchangeCodeDelImg;
      ImageView deleteCodeImage = rootView.findViewById(id);
      if (deleteCodeImage == null) {
        break missingId;
      }

      id = R.id.exchangeCodeTv;
      EditText exchangeCodeInput = rootView.findViewById(id);
      if (exchangeCodeInput == null) {
        break missingId;
      }

      // No lookup happens here: the root view is cast and reused, so id still holds
      // R.id.exchangeCodeTv and no missing-id break can occur at this step. A root that is not a
      // LinearLayout throws ClassCastException here, before toExchangeBtn is checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.toExchangeBtn;
      TextView exchangeButton = rootView.findViewById(id);
      if (exchangeButton == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as contentLayout.
      return new PocketExchangeCouponActivityBinding((LinearLayout) rootView, deleteCodeImage,
          exchangeCodeInput, contentLayout, exchangeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
