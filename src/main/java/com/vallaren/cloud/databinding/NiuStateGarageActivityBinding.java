/*
 * Binds the garage screen's views: a gallery RecyclerView with its IndicatorView, a
 * GarageItemView, a content LinearLayout, and two plain views for the status bar and a gradient
 * background. inflate reads the layout and hands its root to bind. bind looks up the six children
 * in a fixed order and builds the instance only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.garage.view.GarageItemView;
import com.view.gallery.GalleryRecyclerView;
import com.view.gallery.IndicatorView;

/**
 * Holds the views of R.layout.niu_state_garage_activity. Every field is non-null once bind succeeds.
 */
public final class NiuStateGarageActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final GalleryRecyclerView galleryRecyclerView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final GarageItemView garageItemView;

  @NonNull
  public final IndicatorView indicatorView;

  /**
   * Another plain View; bind checks only that it exists.
   */
  @NonNull
  public final View gradientBgView;

  private NiuStateGarageActivityBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView,
      @NonNull GalleryRecyclerView galleryRecyclerView, @NonNull LinearLayout contentLayout,
      @NonNull GarageItemView garageItemView, @NonNull IndicatorView indicatorView, @NonNull View gradientBgView) {
    this.rootView = rootView;
    this.statusBarView = statusBarView;
    this.galleryRecyclerView = galleryRecyclerView;
    this.contentLayout = contentLayout;
    this.garageItemView = garageItemView;
    this.indicatorView = indicatorView;
    this.gradientBgView = gradientBgView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateGarageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiuStateGarageActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent lets LayoutInflater give the root matching layout params. attachToRoot
    // stays false so the returned view is the layout's root, which is added below only on request.
    View root = inflater.inflate(R.layout.niu_state_garage_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiuStateGarageActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.galleryRecyclerView;
      // Each local's declared type sets the class expected under that id; a view of another class
      // here throws ClassCastException rather than returning null.
      GalleryRecyclerView galleryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (galleryRecyclerView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.garageItemView;
      GarageItemView garageItemView = ViewBindings.findChildViewById(rootView, id);
      if (garageItemView == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      IndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.gradientBgView;
      View gradientBgView = ViewBindings.findChildViewById(rootView, id);
      if (gradientBgView == null) {
        break missingId;
      }

      // All six lookups succeeded; the root itself must be a LinearLayout for this cast.
      return new NiuStateGarageActivityBinding((LinearLayout) rootView, statusBarView,
          galleryRecyclerView, contentLayout, garageItemView, indicatorView, gradientBgView);
    }
    // For example, with only indicatorView missing, the first four lookups pass, id is
    // R.id.indicatorView, and gradientBgView is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
