/*
 * Binds the pay activity layout, giving typed access to five child views, one of them a
 * ChoosePaymentLayout. Either inflate overload creates the layout and passes its root to bind,
 * which looks up the five children by id one after another. A binding is built only when all five
 * exist and the root is a FrameLayout. Otherwise an exception is thrown, so callers never see a
 * binding with null fields.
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

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.smartservice.view.ChoosePaymentLayout;

public final class NiucarePayActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView doPayBtn;

  @NonNull
  public final ChoosePaymentLayout paymentLayout;

  @NonNull
  public final TextView productNameTv;

  @NonNull
  public final LinearLayout purchaseInfoLayout;

  @NonNull
  public final TextView totalMoneyTv;

  private NiucarePayActivityBinding(@NonNull FrameLayout rootView, @NonNull TextView doPayBtn,
      @NonNull ChoosePaymentLayout paymentLayout, @NonNull TextView productNameTv,
      @NonNull LinearLayout purchaseInfoLayout, @NonNull TextView totalMoneyTv) {
    this.rootView = rootView;
    this.doPayBtn = doPayBtn;
    this.paymentLayout = paymentLayout;
    this.productNameTv = productNameTv;
    this.purchaseInfoLayout = purchaseInfoLayout;
    this.totalMoneyTv = totalMoneyTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiucarePayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the returned root is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucarePayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's result as the layout root rather than the parent, which
    // bind needs for its lookups and its cast.
    View root = inflater.inflate(R.layout.niucare_pay_activity, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiucarePayActivityBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.doPayBtn;
      TextView doPayBtn = rootView.findViewById(id);
      if (doPayBtn == null) {
        break missingId;
      }

      id = R.id.paymentLayout;
      // The generic findViewById result is cast on assignment, so a view of another type under
      // this id throws ClassCastException rather than breaking out.
      ChoosePaymentLayout paymentLayout = rootView.findViewById(id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.productNameTv;
      TextView productNameTv = rootView.findViewById(id);
      if (productNameTv == null) {
        break missingId;
      }

      id = R.id.purchaseInfoLayout;
      LinearLayout purchaseInfoLayout = rootView.findViewById(id);
      if (purchaseInfoLayout == null) {
        break missingId;
      }

      id = R.id.totalMoneyTv;
      TextView totalMoneyTv = rootView.findViewById(id);
      if (totalMoneyTv == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the cast to FrameLayout requires that
      // root type.
      return new NiucarePayActivityBinding((FrameLayout) rootView, doPayBtn, paymentLayout,
          productNameTv, purchaseInfoLayout, totalMoneyTv);
    }
    // id still holds the id of the lookup that failed, for example R.id.totalMoneyTv if only the
    // last view is absent, and its resource name becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
