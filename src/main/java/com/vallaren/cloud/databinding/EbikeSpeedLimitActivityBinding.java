/*
 * Gives typed access to sixteen views under a LinearLayout root. They form two parallel groups,
 * help and throttle, each with a layout, title, value label, SeekBar and min and max labels, plus
 * a StatusBarView, a content layout, a back image and a title. inflate produces the root
 * unattached, optionally adds it to a parent and calls bind. bind looks up each child by ID in a
 * fixed order and builds the holder only when all are found; the first absent ID ends the lookups
 * with a NullPointerException naming it.
 */
package com.vallaren.cloud.databinding;

import android.widget.SeekBar;
import com.vallaren.cloud.view.compat.StatusBarView;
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
 * Holds the views of R.layout.ebike_speed_limit_activity. Every field is non-null once bind succeeds.
 */
public final class EbikeSpeedLimitActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each group's value label is a TextView separate from its SeekBar, and the binding does not
   * link them. Any keeping of the two in step happens in the code that uses the binding.
   */
  @NonNull
  public final TextView helpSpeedLimitValue;

  @NonNull
  public final TextView throttleSpeedLimitValue;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Bound as an ImageView, so the element under this ID must be an ImageView or a subclass of it.
   */
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout helpSpeedLimitLayout;

  @NonNull
  public final LinearLayout throttleSpeedLimitLayout;

  @NonNull
  public final TextView helpSpeedLimitTitle;

  @NonNull
  public final TextView throttleSpeedLimitTitle;

  @NonNull
  public final SeekBar helpSpeedLimitSb;

  @NonNull
  public final SeekBar throttleSpeedLimitSb;

  @NonNull
  public final TextView helpSpeedLimitMin;

  @NonNull
  public final TextView helpSpeedLimitMax;

  @NonNull
  public final TextView throttleSpeedLimitMin;

  @NonNull
  public final TextView throttleSpeedLimitMax;

  /**
   * The constructor is private and reached only from bind, after all sixteen lookups returned
   * non-null views.
   */
  private EbikeSpeedLimitActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView helpSpeedLimitValue, @NonNull TextView throttleSpeedLimitValue,
      @NonNull StatusBarView statusBarView, @NonNull LinearLayout contentLayout, @NonNull ImageView backBtn,
      @NonNull TextView titleTv, @NonNull LinearLayout helpSpeedLimitLayout,
      @NonNull LinearLayout throttleSpeedLimitLayout, @NonNull TextView helpSpeedLimitTitle,
      @NonNull TextView throttleSpeedLimitTitle, @NonNull SeekBar helpSpeedLimitSb,
      @NonNull SeekBar throttleSpeedLimitSb, @NonNull TextView helpSpeedLimitMin,
      @NonNull TextView helpSpeedLimitMax, @NonNull TextView throttleSpeedLimitMin,
      @NonNull TextView throttleSpeedLimitMax) {
    this.rootView = rootView;
    this.helpSpeedLimitValue = helpSpeedLimitValue;
    this.throttleSpeedLimitValue = throttleSpeedLimitValue;
    this.statusBarView = statusBarView;
    this.contentLayout = contentLayout;
    this.backBtn = backBtn;
    this.titleTv = titleTv;
    this.helpSpeedLimitLayout = helpSpeedLimitLayout;
    this.throttleSpeedLimitLayout = throttleSpeedLimitLayout;
    this.helpSpeedLimitTitle = helpSpeedLimitTitle;
    this.throttleSpeedLimitTitle = throttleSpeedLimitTitle;
    this.helpSpeedLimitSb = helpSpeedLimitSb;
    this.throttleSpeedLimitSb = throttleSpeedLimitSb;
    this.helpSpeedLimitMin = helpSpeedLimitMin;
    this.helpSpeedLimitMax = helpSpeedLimitMax;
    this.throttleSpeedLimitMin = throttleSpeedLimitMin;
    this.throttleSpeedLimitMax = throttleSpeedLimitMax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbikeSpeedLimitActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Works the same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbikeSpeedLimitActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so the call returns the layout's own root for bind. The optional addView
    // attaches it afterwards, and throws NullPointerException if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.ebike_speed_limit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbikeSpeedLimitActivityBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. When a lookup returns null, break carries it out of the
    // block to the error path below.
    int id;
    missingId: {
      id = R.id.helpSpeedLimitValue;
      // If the view under this ID is of another class, the assignment throws ClassCastException. A
      // rootView that is not a ViewGroup returns null here, so the error names
      // helpSpeedLimitValue.
      TextView helpSpeedLimitValue = ViewBindings.findChildViewById(rootView, id);
      if (helpSpeedLimitValue == null) {
        break missingId;
      }

      id = R.id.throttleSpeedLimitValue;
      TextView throttleSpeedLimitValue = ViewBindings.findChildViewById(rootView, id);
      if (throttleSpeedLimitValue == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.helpSpeedLimitLayout;
      LinearLayout helpSpeedLimitLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpSpeedLimitLayout == null) {
        break missingId;
      }

      id = R.id.throttleSpeedLimitLayout;
      LinearLayout throttleSpeedLimitLayout = ViewBindings.findChildViewById(rootView, id);
      if (throttleSpeedLimitLayout == null) {
        break missingId;
      }

      id = R.id.helpSpeedLimitTitle;
      TextView helpSpeedLimitTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpSpeedLimitTitle == null) {
        break missingId;
      }

      id = R.id.throttleSpeedLimitTitle;
      TextView throttleSpeedLimitTitle = ViewBindings.findChildViewById(rootView, id);
      if (throttleSpeedLimitTitle == null) {
        break missingId;
      }

      id = R.id.helpSpeedLimitSb;
      SeekBar helpSpeedLimitSb = ViewBindings.findChildViewById(rootView, id);
      if (helpSpeedLimitSb == null) {
        break missingId;
      }

      id = R.id.throttleSpeedLimitSb;
      SeekBar throttleSpeedLimitSb = ViewBindings.findChildViewById(rootView, id);
      if (throttleSpeedLimitSb == null) {
        break missingId;
      }

      id = R.id.helpSpeedLimitMin;
      TextView helpSpeedLimitMin = ViewBindings.findChildViewById(rootView, id);
      if (helpSpeedLimitMin == null) {
        break missingId;
      }

      id = R.id.helpSpeedLimitMax;
      TextView helpSpeedLimitMax = ViewBindings.findChildViewById(rootView, id);
      if (helpSpeedLimitMax == null) {
        break missingId;
      }

      id = R.id.throttleSpeedLimitMin;
      TextView throttleSpeedLimitMin = ViewBindings.findChildViewById(rootView, id);
      if (throttleSpeedLimitMin == null) {
        break missingId;
      }

      id = R.id.throttleSpeedLimitMax;
      TextView throttleSpeedLimitMax = ViewBindings.findChildViewById(rootView, id);
      if (throttleSpeedLimitMax == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new EbikeSpeedLimitActivityBinding((LinearLayout) rootView, helpSpeedLimitValue,
          throttleSpeedLimitValue, statusBarView, contentLayout, backBtn, titleTv,
          helpSpeedLimitLayout, throttleSpeedLimitLayout, helpSpeedLimitTitle,
          throttleSpeedLimitTitle, helpSpeedLimitSb, throttleSpeedLimitSb, helpSpeedLimitMin,
          helpSpeedLimitMax, throttleSpeedLimitMin, throttleSpeedLimitMax);
    }
    // For example, if only throttleSpeedLimitSb is absent, eleven lookups succeed and the twelfth
    // breaks with id set to R.id.throttleSpeedLimitSb. The four min and max labels are never
    // looked up, and the message ends in id/throttleSpeedLimitSb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
