/*
 * Inflates or wraps the no-device layout and exposes its root LinearLayout and two TextViews as
 * final fields. Callers either use one of the inflate overloads, which end in bind, or call bind
 * on a tree that is already inflated; bind is the only place a binding is built, and it throws if
 * a required view is missing.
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
 * Holds the views of R.layout.skate_nearby_no_device_view. Every field is non-null once bind succeeds.
 */
public final class SkateNearbyNoDeviceViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final TextView tvTips;

  private SkateNearbyNoDeviceViewBinding(@NonNull LinearLayout rootView, @NonNull TextView btnRetry,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkateNearbyNoDeviceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkateNearbyNoDeviceViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so its layout parameters apply to the root; attaching is done by
    // hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.skate_nearby_no_device_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkateNearbyNoDeviceViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnRetry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new SkateNearbyNoDeviceViewBinding((LinearLayout) rootView, btnRetry, tvTips);
    }
    // id still holds the last id tried, so only the first missing view is named; with btnRetry
    // present and tvTips absent, the message ends in the tvTips resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
