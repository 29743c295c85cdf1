/*
 * Binds car_bind_settings_activity, three SettingItemChooseLayout options, an inner LinearLayout
 * and a FrameLayout, to typed fields under a LinearLayout root. inflate builds the tree, attaches
 * it only on request, and passes the root to bind. bind finds option1, option2, option3,
 * rootLayout and container in that order, throws a NullPointerException naming the first one
 * absent, and otherwise casts the root and constructs the binding.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SettingItemChooseLayout;

/**
 * Holds the views of R.layout.car_bind_settings_activity. Every field is non-null once bind succeeds.
 */
public final class CarBindSettingsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingItemChooseLayout option1;

  @NonNull
  public final SettingItemChooseLayout option2;

  @NonNull
  public final SettingItemChooseLayout option3;

  /**
   * Found by id beneath the root, so it is a descendant rather than the view getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * A FrameLayout located by R.id.container; this binding holds only the reference and puts
   * nothing into it.
   */
  @NonNull
  public final FrameLayout container;

  private CarBindSettingsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemChooseLayout option1, @NonNull SettingItemChooseLayout option2,
      @NonNull SettingItemChooseLayout option3, @NonNull LinearLayout rootLayout,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.rootLayout = rootLayout;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarBindSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout params from the file are not applied until a container
    // supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBindSettingsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params; attaching is left to the addView below.
    View root = inflater.inflate(R.layout.car_bind_settings_activity, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarBindSettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break carries the missing id to the throw. Example:
    // if option1 and option2 exist but option3 does not, the message names option3.
    missingId: {
      id = R.id.option1;
      // Assigning to SettingItemChooseLayout casts the result, so a view of another class with
      // this id throws ClassCastException instead of counting as missing.
      SettingItemChooseLayout option1 = ViewBindings.findChildViewById(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      id = R.id.option2;
      SettingItemChooseLayout option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.option3;
      SettingItemChooseLayout option3 = ViewBindings.findChildViewById(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The three options share one type, so the argument order is what maps each found view to
      // option1, option2 or option3.
      return new CarBindSettingsActivityBinding((LinearLayout) rootView, option1, option2, option3,
          rootLayout, container);
    }
    // Converts the numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
