/*
 * Turns the tire_bind_success_activity layout into a typed holder. Either inflate overload builds
 * the view tree and hands its root to bind. bind finds eleven required descendants by id, and the
 * private constructor stores them with the root in final fields. A layout that lacks any of those
 * ids, or whose top element is not a LinearLayout, fails with an exception rather than producing a
 * partly filled holder.
 */
package com.vallaren.cloud.databinding;

import android.widget.ImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.tire_bind_success_activity. Every field is non-null once bind succeeds.
 */
public final class TireBindSuccessActivityBinding implements ViewBinding {
  /**
   * The tree's top element, kept private and exposed through getRoot, whose LinearLayout return
   * type narrows the interface's View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backgroundLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView carNameText;

  /**
   * Looked up under R.id.btnConfirm, so renaming that id in the layout means changing bind, not
   * this field.
   */
  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView deviceIdText;

  @NonNull
  public final ImageView carImageView;

  @NonNull
  public final TextView skuText;

  @NonNull
  public final ImageView bigCarImageView;

  /**
   * Only bind calls this, and only after every lookup returned a view, which keeps the non-null
   * annotations true.
   */
  private TireBindSuccessActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backgroundLayout, @NonNull TextView titleText,
      @NonNull TextView typeText, @NonNull TextView carNameText, @NonNull TextView confirmButton,
      @NonNull LinearLayout infoLayout, @NonNull LottieAnimationView animationView,
      @NonNull TextView deviceIdText, @NonNull ImageView carImageView, @NonNull TextView skuText,
      @NonNull ImageView bigCarImageView) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.titleText = titleText;
    this.typeText = typeText;
    this.carNameText = carNameText;
    this.confirmButton = confirmButton;
    this.infoLayout = infoLayout;
    this.animationView = animationView;
    this.deviceIdText = deviceIdText;
    this.carImageView = carImageView;
    this.skuText = skuText;
    this.bigCarImageView = bigCarImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TireBindSuccessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TireBindSuccessActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.tire_bind_success_activity, parent, false);
    // Attaching by hand keeps root pointing at the layout root for bind; parent must be non-null
    // whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TireBindSuccessActivityBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it still holds the id that came back null.
    int id;
    // Lookups run in field order and any null breaks out at once, so only the first missing id is
    // reported; the return inside this block is the sole success path.
    missingId: {
      id = R.id.backgroundLayout;
      // findChildViewById searches the views below rootView, so the root itself cannot satisfy any
      // of these ids.
      LinearLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.typeText;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.carNameText;
      TextView carNameText = ViewBindings.findChildViewById(rootView, id);
      if (carNameText == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.deviceIdText;
      TextView deviceIdText = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdText == null) {
        break missingId;
      }

      id = R.id.carImageView;
      ImageView carImageView = ViewBindings.findChildViewById(rootView, id);
      if (carImageView == null) {
        break missingId;
      }

      id = R.id.skuText;
      TextView skuText = ViewBindings.findChildViewById(rootView, id);
      if (skuText == null) {
        break missingId;
      }

      id = R.id.bigCarImageView;
      ImageView bigCarImageView = ViewBindings.findChildViewById(rootView, id);
      if (bigCarImageView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout at the top of the layout; any other root type throws
      // ClassCastException even when every child was found.
      return new TireBindSuccessActivityBinding((LinearLayout) rootView, backgroundLayout,
          titleText, typeText, carNameText, confirmButton, infoLayout, animationView, deviceIdText,
          carImageView, skuText, bigCarImageView);
    }
    // getResourceName gives the full package:type/name form, so the message names the layout id,
    // for example the one for btnConfirm, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
