/*
 * Binds the save view layout. inflate or bind looks up the save button and body layout under a
 * LinearLayout root. It either returns a binding holding both or throws a NullPointerException
 * naming the first absent id.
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
 * Holds the views of R.layout.car_link_save_view. Every field is non-null once bind succeeds.
 */
public final class CarLinkSaveViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final LinearLayout bodyLayout;

  private CarLinkSaveViewBinding(@NonNull LinearLayout rootView, @NonNull TextView saveButton,
      @NonNull LinearLayout bodyLayout) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.bodyLayout = bodyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSaveViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSaveViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by the following addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.car_link_save_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSaveViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, saveButton then bodyLayout. If both are absent, only saveButton is
    // named, because the first break stops the search.
    missingId: {
      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.bodyLayout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new CarLinkSaveViewBinding((LinearLayout) rootView, saveButton, bodyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
