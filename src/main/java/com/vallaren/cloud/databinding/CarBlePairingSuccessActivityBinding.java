/*
 * Binds the four views of the pairing success layout. inflate builds the layout and hands its root
 * to bind, which looks up each id in turn and returns a binding only if all four are present.
 * Otherwise it throws with the name of the first missing one.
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

/**
 * Holds the views of R.layout.car_ble_pairing_success_activity. Every field is non-null once bind succeeds.
 */
public final class CarBlePairingSuccessActivityBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; getRoot returns this one object for every call.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView paringSuccessBtn;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView pairingTitleTv;

  @NonNull
  public final TextView carNameTv;

  private CarBlePairingSuccessActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView paringSuccessBtn, @NonNull LinearLayout contentLayout,
      @NonNull TextView pairingTitleTv, @NonNull TextView carNameTv) {
    this.rootView = rootView;
    this.paringSuccessBtn = paringSuccessBtn;
    this.contentLayout = contentLayout;
    this.pairingTitleTv = pairingTitleTv;
    this.carNameTv = carNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarBlePairingSuccessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBlePairingSuccessActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies LayoutParams during inflation but is attached only by the next step. A
    // true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.car_ble_pairing_success_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarBlePairingSuccessActivityBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order paringSuccessBtn, contentLayout, pairingTitleTv, carNameTv. The
    // first null breaks out with id still set to that view's id.
    missingId: {
      id = R.id.paringSuccessBtn;
      TextView paringSuccessBtn = ViewBindings.findChildViewById(rootView, id);
      if (paringSuccessBtn == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.pairingTitleTv;
      TextView pairingTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (pairingTitleTv == null) {
        break missingId;
      }

      id = R.id.carNameTv;
      TextView carNameTv = ViewBindings.findChildViewById(rootView, id);
      if (carNameTv == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after all four checks. A root of another type passes them
      // and then throws a ClassCastException.
      return new CarBlePairingSuccessActivityBinding((LinearLayout) rootView, paringSuccessBtn,
          contentLayout, pairingTitleTv, carNameTv);
    }
    // For example, a layout without carNameTv reaches here with id equal to R.id.carNameTv, and
    // the thrown message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
