/*
 * Inflates or wraps the niucare_reservation_fail_activity view tree and holds three TextView
 * children of its LinearLayout root. Both inflate overloads pass the new root to bind, and only
 * bind calls the private constructor, after it has checked each child in order. A missing child
 * stops the search and is named in a NullPointerException.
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
 * Holds the views of R.layout.niucare_reservation_fail_activity. Every field is non-null once bind succeeds.
 */
public final class NiucareReservationFailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView reReservationBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView descTv;

  private NiucareReservationFailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView reReservationBtn, @NonNull TextView titleTv, @NonNull TextView descTv) {
    this.rootView = rootView;
    this.reReservationBtn = reReservationBtn;
    this.titleTv = titleTv;
    this.descTv = descTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiucareReservationFailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareReservationFailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here so the root can be added by hand below; the parent only
    // contributes layout params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.niucare_reservation_fail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiucareReservationFailActivityBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves it on the first missing view; for example,
    // if titleTv is absent, descTv is never searched and the message names titleTv.
    missingId: {
      id = R.id.reReservationBtn;
      TextView reReservationBtn = ViewBindings.findChildViewById(rootView, id);
      if (reReservationBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      return new NiucareReservationFailActivityBinding((LinearLayout) rootView, reReservationBtn,
          titleTv, descTv);
    }
    // The resource name turns the bare int id into a readable package:id/entry string for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
