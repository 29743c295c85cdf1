package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.CarLinkStartAutoCloseView;
import com.vallaren.cloud.modules.carmanager.view.CarLinkStartPReadyView;
import com.vallaren.cloud.modules.carmanager.view.CarLinkStartPowerOnView;
import com.vallaren.cloud.modules.carmanager.view.CarLinkStartUnLockView;

/**
 * Holds the views of R.layout.car_link_connect_key_pair_success. Every field is non-null once bind succeeds.
 */
public final class CarLinkConnectKeyPairSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView K0;

  @NonNull
  public final TextView k0;

  @NonNull
  public final TextView W0;

  @NonNull
  public final View b1;

  @NonNull
  public final CarLinkStartUnLockView a1;

  @NonNull
  public final CarLinkStartPowerOnView Z0;

  @NonNull
  public final CarLinkStartPReadyView Y0;

  @NonNull
  public final CarLinkStartAutoCloseView X0;

  @NonNull
  public final TextView c1;

  private CarLinkConnectKeyPairSuccessBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView K0,
      @NonNull TextView k0, @NonNull TextView W0, @NonNull View b1,
      @NonNull CarLinkStartUnLockView a1, @NonNull CarLinkStartPowerOnView Z0,
      @NonNull CarLinkStartPReadyView Y0, @NonNull CarLinkStartAutoCloseView X0,
      @NonNull TextView c1) {
    this.rootView = rootView;
    this.K0 = K0;
    this.k0 = k0;
    this.W0 = W0;
    this.b1 = b1;
    this.a1 = a1;
    this.Z0 = Z0;
    this.Y0 = Y0;
    this.X0 = X0;
    this.c1 = c1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkConnectKeyPairSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkConnectKeyPairSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_link_connect_key_pair_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkConnectKeyPairSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.K0;
      ImageView K0 = ViewBindings.findChildViewById(rootView, id);
      if (K0 == null) {
        break missingId;
      }

      id = R.id.k0;
      TextView k0 = ViewBindings.findChildViewById(rootView, id);
      if (k0 == null) {
        break missingId;
      }

      id = R.id.W0;
      TextView W0 = ViewBindings.findChildViewById(rootView, id);
      if (W0 == null) {
        break missingId;
      }

      id = R.id.b1;
      View b1 = ViewBindings.findChildViewById(rootView, id);
      if (b1 == null) {
        break missingId;
      }

      id = R.id.a1;
      CarLinkStartUnLockView a1 = ViewBindings.findChildViewById(rootView, id);
      if (a1 == null) {
        break missingId;
      }

      id = R.id.Z0;
      CarLinkStartPowerOnView Z0 = ViewBindings.findChildViewById(rootView, id);
      if (Z0 == null) {
        break missingId;
      }

      id = R.id.Y0;
      CarLinkStartPReadyView Y0 = ViewBindings.findChildViewById(rootView, id);
      if (Y0 == null) {
        break missingId;
      }

      id = R.id.X0;
      CarLinkStartAutoCloseView X0 = ViewBindings.findChildViewById(rootView, id);
      if (X0 == null) {
        break missingId;
      }

      id = R.id.c1;
      TextView c1 = ViewBindings.findChildViewById(rootView, id);
      if (c1 == null) {
        break missingId;
      }

      return new CarLinkConnectKeyPairSuccessBinding((ConstraintLayout) rootView, K0, k0, W0, b1, a1,
          Z0, Y0, X0, c1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
