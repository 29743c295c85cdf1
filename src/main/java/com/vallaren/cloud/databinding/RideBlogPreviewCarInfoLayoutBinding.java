/*
 * Wraps the car-info preview layout, whose root is a FrameLayout, and exposes its image view and
 * SKU text view as fields. Both inflate overloads end in bind, and bind can also be called on a
 * tree that is already inflated. bind looks up each required child, builds the instance, and
 * leaves every field set once and non-null.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class RideBlogPreviewCarInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView rideBlogCarImageView;

  @NonNull
  public final TextView rideBlogCarSkuTv;

  private RideBlogPreviewCarInfoLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView rideBlogCarImageView, @NonNull TextView rideBlogCarSkuTv) {
    this.rootView = rootView;
    this.rideBlogCarImageView = rideBlogCarImageView;
    this.rideBlogCarSkuTv = rideBlogCarSkuTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideBlogPreviewCarInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideBlogPreviewCarInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build layout params for the root
    // without adding it. The add happens on the next line, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.ride_blog_preview_car_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideBlogPreviewCarInfoLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported.
    int id;
    missingId: {
      id = R.id.rideBlogCarImageView;
      ImageView rideBlogCarImageView = rootView.findViewById(id);
      if (rideBlogCarImageView == null) {
        break missingId;
      }

      id = R.id.rideBlogCarSkuTv;
      TextView rideBlogCarSkuTv = rootView.findViewById(id);
      if (rideBlogCarSkuTv == null) {
        break missingId;
      }

      return new RideBlogPreviewCarInfoLayoutBinding((FrameLayout) rootView, rideBlogCarImageView,
          rideBlogCarSkuTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
