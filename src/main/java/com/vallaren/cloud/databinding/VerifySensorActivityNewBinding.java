/*
 * Exposes the child views of the verify_sensor_activity_new layout as typed fields, including a
 * Lottie animation view and an ImageView. The inflate overloads inflate the layout and pass its
 * root to bind. bind resolves seven ids in a fixed order, returns a binding when all are present,
 * and throws naming the first one that is absent.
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

import com.airbnb.lottie.LottieAnimationView;
import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.verify_sensor_activity_new. Every field is non-null once bind succeeds.
 */
public final class VerifySensorActivityNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * startAdjustTv is the first id bind looks up, so its absence is reported before anything else
   * is checked.
   */
  @NonNull
  public final TextView startAdjustTv;

  /**
   * contentLayout and firstTipsLayout are both LinearLayout fields with separate ids, so the
   * layout must contain both, and each must be a LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Typed as LottieAnimationView from the Lottie library, so the view under this id must be of
   * that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ImageView resultIv;

  @NonNull
  public final LinearLayout firstTipsLayout;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView descTv;

  /**
   * Private, so bind is the only caller; it passes every view only after its lookup succeeded, and
   * the argument order must match the parameter order.
   */
  private VerifySensorActivityNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView startAdjustTv, @NonNull LinearLayout contentLayout,
      @NonNull LottieAnimationView lottieView, @NonNull ImageView resultIv,
      @NonNull LinearLayout firstTipsLayout, @NonNull TextView titleTv, @NonNull TextView descTv) {
    this.rootView = rootView;
    this.startAdjustTv = startAdjustTv;
    this.contentLayout = contentLayout;
    this.lottieView = lottieView;
    this.resultIv = resultIv;
    this.firstTipsLayout = firstTipsLayout;
    this.titleTv = titleTv;
    this.descTv = descTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifySensorActivityNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifySensorActivityNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only informs layout params here, because attachToRoot is false; the real attach
    // is the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.verify_sensor_activity_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifySensorActivityNewBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in sequence inside this block; a break from any of them jumps past the
    // return to the error path, with id naming the view that failed.
    missingId: {
      id = R.id.startAdjustTv;
      TextView startAdjustTv = ViewBindings.findChildViewById(rootView, id);
      if (startAdjustTv == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.resultIv;
      // A view found under resultIv that is not an ImageView makes this assignment throw
      // ClassCastException rather than take the missing-view path.
      ImageView resultIv = ViewBindings.findChildViewById(rootView, id);
      if (resultIv == null) {
        break missingId;
      }

      id = R.id.firstTipsLayout;
      LinearLayout firstTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstTipsLayout == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // descTv is the last lookup, so a missing descTv is reported only when the other six views
      // were found.
      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, after every child lookup has
      // succeeded.
      return new VerifySensorActivityNewBinding((LinearLayout) rootView, startAdjustTv,
          contentLayout, lottieView, resultIv, firstTipsLayout, titleTv, descTv);
    }
    // Example: if lottieView is missing, id equals R.id.lottieView and the message ends with
    // id/lottieView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
