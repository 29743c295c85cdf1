/*
 * Binds lamp_settings_activity, a LinearLayout root holding a lampContainer LinearLayout and a
 * StatusBarView, and exposes them as final fields. bind looks up the two children by id and fails
 * with a NullPointerException naming the first one that is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class LampSettingsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout contentRootView;

  @NonNull
  public final LinearLayout lampContainer;

  @NonNull
  public final StatusBarView statusBar;

  private LampSettingsActivityBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout contentRootView, @NonNull LinearLayout lampContainer,
      @NonNull StatusBarView statusBar) {
    this.rootLayout = rootLayout;
    this.contentRootView = contentRootView;
    this.lampContainer = lampContainer;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LampSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LampSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout root is returned; a parent only lends layout params,
    // and it must be non-null when attachToParent is true because of the addView below.
    View root = inflater.inflate(R.layout.lamp_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LampSettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentRootView is the root itself, taken by cast rather than by id, so it cannot trigger
      // the missing-id path and is the same object getRoot returns. A root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout contentRootView = (LinearLayout) rootView;

      id = R.id.lampContainer;
      LinearLayout lampContainer = rootView.findViewById(id);
      if (lampContainer == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      return new LampSettingsActivityBinding((LinearLayout) rootView, contentRootView,
          lampContainer, statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
