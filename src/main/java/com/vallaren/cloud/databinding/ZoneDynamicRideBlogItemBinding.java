/*
 * Binds the ride-blog item layout, a ConstraintLayout root with three TextViews and one ImageView.
 * Both inflate overloads delegate to bind, which looks up the four children in a fixed order and
 * builds the binding only when all of them are found.
 */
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

import com.vallaren.cloud.R;

public final class ZoneDynamicRideBlogItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView endAddressTv;

  @NonNull
  public final ImageView rideBlogIv;

  @NonNull
  public final TextView rideBlogTitle;

  @NonNull
  public final TextView startAddressTv;

  private ZoneDynamicRideBlogItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView endAddressTv, @NonNull ImageView rideBlogIv,
      @NonNull TextView rideBlogTitle, @NonNull TextView startAddressTv) {
    this.rootView = rootView;
    this.endAddressTv = endAddressTv;
    this.rideBlogIv = rideBlogIv;
    this.rideBlogTitle = rideBlogTitle;
    this.startAddressTv = startAddressTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneDynamicRideBlogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneDynamicRideBlogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to resolve layout params and never attaches the view
    // itself. The later addView does that, so a null parent together with attachToParent true
    // fails there.
    View root = inflater.inflate(R.layout.zone_dynamic_ride_blog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneDynamicRideBlogItemBinding bind(@NonNull View rootView) {
    // The lookups run in a fixed order: endAddressTv, rideBlogIv, rideBlogTitle, startAddressTv.
    // If, say, rideBlogIv is absent, the break leaves id at R.id.rideBlogIv, and the message names
    // that resource even if later views are also missing.
    int id;
    missingId: {
      id = R.id.endAddressTv;
      TextView endAddressTv = (TextView) rootView.findViewById(id);
      if (endAddressTv == null) {
        break missingId;
      }

      id = R.id.rideBlogIv;
      ImageView rideBlogIv = (ImageView) rootView.findViewById(id);
      if (rideBlogIv == null) {
        break missingId;
      }

      id = R.id.rideBlogTitle;
      TextView rideBlogTitle = (TextView) rootView.findViewById(id);
      if (rideBlogTitle == null) {
        break missingId;
      }

      id = R.id.startAddressTv;
      TextView startAddressTv = (TextView) rootView.findViewById(id);
      if (startAddressTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ZoneDynamicRideBlogItemBinding((ConstraintLayout) rootView, endAddressTv,
          rideBlogIv, rideBlogTitle, startAddressTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
