/*
 * Gives typed access to the EditText, LinearLayout and ImageView children of one inflated layout,
 * so callers avoid repeated lookups. Both inflate overloads end in bind, which checks each
 * required child id in a fixed order. It either builds the instance or throws, naming the first id
 * it could not find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.car_manager_update_name_activity. Every field is non-null once bind succeeds.
 */
public final class CarManagerUpdateNameActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputEt;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final ImageView clearIv;

  private CarManagerUpdateNameActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText inputEt, @NonNull LinearLayout titleBar, @NonNull ImageView clearIv) {
    this.rootView = rootView;
    this.inputEt = inputEt;
    this.titleBar = titleBar;
    this.clearIv = clearIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent. The root therefore gets no layout
   * params from a container and is not attached anywhere.
   */
  @NonNull
  public static CarManagerUpdateNameActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater, so the View it returns is the layout's own root rather than
   * parent, which is the view bind needs. A non-null parent still supplies layout params. When
   * attachToParent is true, parent is dereferenced and must not be null.
   */
  @NonNull
  public static CarManagerUpdateNameActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_manager_update_name_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarManagerUpdateNameActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the first missing
    // view. For example, with inputEt and titleBar found but clearIv absent, the message ends in
    // <package>:id/clearIv.
    missingId: {
      id = R.id.inputEt;
      EditText inputEt = ViewBindings.findChildViewById(rootView, id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.titleBar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.clearIv;
      ImageView clearIv = ViewBindings.findChildViewById(rootView, id);
      if (clearIv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after every child was found.
      return new CarManagerUpdateNameActivityBinding((LinearLayout) rootView, inputEt, titleBar,
          clearIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
