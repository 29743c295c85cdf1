/*
 * Binds the common_payment_item_view layout: a FrameLayout root holding a check image, a payment
 * name text and a payment type icon. inflate builds the layout and passes its root to bind. bind
 * resolves the three ids in turn and either returns a binding with all three set or throws a
 * NullPointerException naming the first id it could not find. The fields are final and public, so
 * callers read the views directly and getRoot returns the FrameLayout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class CommonPaymentItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView checkedImgView;

  @NonNull
  public final TextView paymentNameTv;

  @NonNull
  public final ImageView paymentTypeIcon;

  /**
   * Private; reached only from bind after all three views have been found.
   */
  private CommonPaymentItemViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView checkedImgView, @NonNull TextView paymentNameTv,
      @NonNull ImageView paymentTypeIcon) {
    this.rootView = rootView;
    this.checkedImgView = checkedImgView;
    this.paymentNameTv = paymentNameTv;
    this.paymentTypeIcon = paymentTypeIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonPaymentItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonPaymentItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent is used only for layout params. Attaching is done by the
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_payment_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPaymentItemViewBinding bind(@NonNull View rootView) {
    // Order of checks: checkedImgView, paymentNameTv, paymentTypeIcon. With the check image
    // missing, the other two are never looked up.
    int id;
    missingId: {
      id = R.id.checkedImgView;
      ImageView checkedImgView = rootView.findViewById(id);
      if (checkedImgView == null) {
        break missingId;
      }

      id = R.id.paymentNameTv;
      TextView paymentNameTv = rootView.findViewById(id);
      if (paymentNameTv == null) {
        break missingId;
      }

      id = R.id.paymentTypeIcon;
      ImageView paymentTypeIcon = rootView.findViewById(id);
      if (paymentTypeIcon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other type throws
      // ClassCastException here.
      return new CommonPaymentItemViewBinding((FrameLayout) rootView, checkedImgView, paymentNameTv,
          paymentTypeIcon);
    }
    // e.g. "com.vallaren.cloud:id/paymentNameTv" when the name view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
