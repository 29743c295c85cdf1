/*
 * Wraps the app_widget_map_small_pre layout, exposing its single required child, the map image
 * view, under a RelativeLayout root. Callers either inflate through an overload that ends in bind
 * or call bind on an existing view. bind throws a NullPointerException naming ivMap when it is
 * absent.
 */
package com.vallaren.appwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.appwidget.R;

public final class AppWidgetMapSmallPreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMap;

  private AppWidgetMapSmallPreBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivMap) {
    this.rootView = rootView;
    this.ivMap = ivMap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetMapSmallPreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetMapSmallPreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_widget_map_small_pre, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetMapSmallPreBinding bind(@NonNull View rootView) {
    int id = R.id.ivMap;
    ImageView ivMap = ViewBindings.findChildViewById(rootView, id);
    if (ivMap == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the layout root is a RelativeLayout and throws ClassCastException
    // otherwise.
    return new AppWidgetMapSmallPreBinding((RelativeLayout) rootView, ivMap);
  }
}
