/*
 * Wraps the seat sensing dialog layout in a typed holder: the title, close icon, two state labels,
 * confirm label and content area. Construction only happens through bind, reached directly or from
 * either inflate overload. bind requires all six views under a LinearLayout root. The first id not
 * found is reported in a NullPointerException, and no partial binding is returned.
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

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.car_link_seat_sensing_dialog. Every field is non-null once bind succeeds.
 */
public final class CarLinkSeatSensingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null only because bind checks every lookup before constructing. The annotation itself
   * enforces nothing at runtime.
   */
  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvStateA;

  @NonNull
  public final TextView tvStateP;

  @NonNull
  public final ImageView ivTitleClose;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView tvTitle;

  private CarLinkSeatSensingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvConfirm, @NonNull TextView tvStateA, @NonNull TextView tvStateP,
      @NonNull ImageView ivTitleClose, @NonNull LinearLayout contentLayout,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvConfirm = tvConfirm;
    this.tvStateA = tvStateA;
    this.tvStateP = tvStateP;
    this.ivTitleClose = ivTitleClose;
    this.contentLayout = contentLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSeatSensingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent, so no layout params and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSeatSensingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_link_seat_sensing_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSeatSensingDialogBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is named when several are absent. tvConfirm is checked
    // first and tvTitle last.
    missingId: {
      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvStateA;
      TextView tvStateA = ViewBindings.findChildViewById(rootView, id);
      if (tvStateA == null) {
        break missingId;
      }

      id = R.id.tvStateP;
      TextView tvStateP = ViewBindings.findChildViewById(rootView, id);
      if (tvStateP == null) {
        break missingId;
      }

      id = R.id.ivTitleClose;
      ImageView ivTitleClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleClose == null) {
        break missingId;
      }

      // The contentLayout id is also used by other layouts here. Lookups are resolved only within
      // this root, so the shared int does not clash across bindings.
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All six lookups succeeded by this point, so the constructor receives only non-null views.
      return new CarLinkSeatSensingDialogBinding((LinearLayout) rootView, tvConfirm, tvStateA,
          tvStateP, ivTitleClose, contentLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
