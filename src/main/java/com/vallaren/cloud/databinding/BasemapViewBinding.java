/*
 * Wraps the basemap_view layout, whose root is a Google Maps MapView. bind casts the root and
 * stores it both as the root and as carMap, so the two fields refer to one view and no children
 * are looked up.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.vallaren.cloud.R;

public final class BasemapViewBinding implements ViewBinding {
  @NonNull
  private final MapView rootView;

  @NonNull
  public final MapView carMap;

  /**
   * rootView and carMap receive the same MapView from bind.
   */
  private BasemapViewBinding(@NonNull MapView rootView, @NonNull MapView carMap) {
    this.rootView = rootView;
    this.carMap = carMap;
  }

  @Override
  @NonNull
  public MapView getRoot() {
    return rootView;
  }

  @NonNull
  public static BasemapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasemapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; attaching is left to addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.basemap_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasemapViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a MapView.
    MapView carMap = (MapView) rootView;

    return new BasemapViewBinding((MapView) rootView, carMap);
  }
}
