/*
 * Wraps a layout whose root is a ConstraintLayout and exposes no child references, so bind makes
 * no id lookups and only casts the root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class AppWidgetEmptyActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AppWidgetEmptyActivityBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetEmptyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetEmptyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the new view is returned; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.app_widget_empty_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetEmptyActivityBinding bind(@NonNull View rootView) {
    // Without this check a null argument would pass the cast unchanged and be stored; here it
    // fails at once with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new AppWidgetEmptyActivityBinding((ConstraintLayout) rootView);
  }
}
