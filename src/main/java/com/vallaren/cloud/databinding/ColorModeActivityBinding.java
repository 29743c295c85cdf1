/*
 * Binds the views of the color_mode_activity layout to typed final fields so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands its root
 * to bind, which looks up each required child by id in a fixed order and then passes them all to
 * the private constructor. The first id that is not found stops the lookups and throws, so a
 * binding object exists only when every field is non-null. The root must be a LinearLayout,
 * because bind casts it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ColorModeActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind stores the same object in
   * rootContentView as well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout autoColorLayout;

  @NonNull
  public final View autoColorLayoutLine;

  @NonNull
  public final RelativeLayout darkColorLayout;

  @NonNull
  public final View darkColorLayoutLine;

  @NonNull
  public final ImageView ivAutoMode;

  @NonNull
  public final ImageView ivDarkMode;

  @NonNull
  public final ImageView ivLightMode;

  @NonNull
  public final ImageView ivPhoneMode;

  @NonNull
  public final RelativeLayout lightColorLayout;

  @NonNull
  public final View lightColorLayoutLine;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final View menuLayoutLine;

  @NonNull
  public final RelativeLayout phoneColorLayout;

  @NonNull
  public final View phoneColorLayoutLine;

  /**
   * Not filled from a child lookup: bind assigns the root view itself, cast to LinearLayout, so
   * this field and getRoot return the same instance.
   */
  @NonNull
  public final LinearLayout rootContentView;

  @NonNull
  public final TextView tvAutoMode;

  @NonNull
  public final TextView tvDarkMode;

  @NonNull
  public final TextView tvLightMode;

  @NonNull
  public final TextView tvPhoneMode;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null; the fields are stored without further checks.
   */
  private ColorModeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout autoColorLayout, @NonNull View autoColorLayoutLine,
      @NonNull RelativeLayout darkColorLayout, @NonNull View darkColorLayoutLine,
      @NonNull ImageView ivAutoMode, @NonNull ImageView ivDarkMode, @NonNull ImageView ivLightMode,
      @NonNull ImageView ivPhoneMode, @NonNull RelativeLayout lightColorLayout,
      @NonNull View lightColorLayoutLine, @NonNull LinearLayout menuLayout,
      @NonNull View menuLayoutLine, @NonNull RelativeLayout phoneColorLayout,
      @NonNull View phoneColorLayoutLine, @NonNull LinearLayout rootContentView,
      @NonNull TextView tvAutoMode, @NonNull TextView tvDarkMode, @NonNull TextView tvLightMode,
      @NonNull TextView tvPhoneMode) {
    this.rootView = rootView;
    this.autoColorLayout = autoColorLayout;
    this.autoColorLayoutLine = autoColorLayoutLine;
    this.darkColorLayout = darkColorLayout;
    this.darkColorLayoutLine = darkColorLayoutLine;
    this.ivAutoMode = ivAutoMode;
    this.ivDarkMode = ivDarkMode;
    this.ivLightMode = ivLightMode;
    this.ivPhoneMode = ivPhoneMode;
    this.lightColorLayout = lightColorLayout;
    this.lightColorLayoutLine = lightColorLayoutLine;
    this.menuLayout = menuLayout;
    this.menuLayoutLine = menuLayoutLine;
    this.phoneColorLayout = phoneColorLayout;
    this.phoneColorLayoutLine = phoneColorLayoutLine;
    this.rootContentView = rootContentView;
    this.tvAutoMode = tvAutoMode;
    this.tvDarkMode = tvDarkMode;
    this.tvLightMode = tvLightMode;
    this.tvPhoneMode = tvPhoneMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorModeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent's
    // type without adding the view yet, and it returns the layout's own root rather than parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.color_mode_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorModeActivityBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it still names the missing view, and
    // the error message below uses it.
    int id;
    // Labeled block: each failed lookup breaks out to the throw after the block, so reaching the
    // return means every view was found.
    missingId: {
      id = R.id.autoColorLayout;
      // findChildViewById searches rootView's child views for this id; a null result means the
      // inflated layout has no view with it.
      RelativeLayout autoColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoColorLayout == null) {
        break missingId;
      }

      id = R.id.autoColorLayoutLine;
      View autoColorLayoutLine = ViewBindings.findChildViewById(rootView, id);
      if (autoColorLayoutLine == null) {
        break missingId;
      }

      id = R.id.darkColorLayout;
      RelativeLayout darkColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (darkColorLayout == null) {
        break missingId;
      }

      id = R.id.darkColorLayoutLine;
      View darkColorLayoutLine = ViewBindings.findChildViewById(rootView, id);
      if (darkColorLayoutLine == null) {
        break missingId;
      }

      id = R.id.ivAutoMode;
      ImageView ivAutoMode = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoMode == null) {
        break missingId;
      }

      id = R.id.ivDarkMode;
      ImageView ivDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (ivDarkMode == null) {
        break missingId;
      }

      id = R.id.ivLightMode;
      ImageView ivLightMode = ViewBindings.findChildViewById(rootView, id);
      if (ivLightMode == null) {
        break missingId;
      }

      id = R.id.ivPhoneMode;
      ImageView ivPhoneMode = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneMode == null) {
        break missingId;
      }

      id = R.id.lightColorLayout;
      RelativeLayout lightColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (lightColorLayout == null) {
        break missingId;
      }

      id = R.id.lightColorLayoutLine;
      View lightColorLayoutLine = ViewBindings.findChildViewById(rootView, id);
      if (lightColorLayoutLine == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.menuLayoutLine;
      View menuLayoutLine = ViewBindings.findChildViewById(rootView, id);
      if (menuLayoutLine == null) {
        break missingId;
      }

      id = R.id.phoneColorLayout;
      RelativeLayout phoneColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneColorLayout == null) {
        break missingId;
      }

      id = R.id.phoneColorLayoutLine;
      View phoneColorLayoutLine = ViewBindings.findChildViewById(rootView, id);
      if (phoneColorLayoutLine == null) {
        break missingId;
      }

      // Cast rather than looked up; if the root is not a LinearLayout this throws
      // ClassCastException before the four TextView ids below are checked.
      LinearLayout rootContentView = (LinearLayout) rootView;

      id = R.id.tvAutoMode;
      TextView tvAutoMode = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoMode == null) {
        break missingId;
      }

      id = R.id.tvDarkMode;
      TextView tvDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkMode == null) {
        break missingId;
      }

      id = R.id.tvLightMode;
      TextView tvLightMode = ViewBindings.findChildViewById(rootView, id);
      if (tvLightMode == null) {
        break missingId;
      }

      id = R.id.tvPhoneMode;
      TextView tvPhoneMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneMode == null) {
        break missingId;
      }

      // Uses the same cast as rootContentView, so the rootView and rootContentView fields hold one
      // object.
      return new ColorModeActivityBinding((LinearLayout) rootView, autoColorLayout,
          autoColorLayoutLine, darkColorLayout, darkColorLayoutLine, ivAutoMode, ivDarkMode,
          ivLightMode, ivPhoneMode, lightColorLayout, lightColorLayoutLine, menuLayout,
          menuLayoutLine, phoneColorLayout, phoneColorLayoutLine, rootContentView, tvAutoMode,
          tvDarkMode, tvLightMode, tvPhoneMode);
    }
    // Reached only through a break; getResourceName turns the numeric id back into its resource
    // name, so if ivDarkMode was not found the message ends with id/ivDarkMode.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, meaning the layout and this
    // class no longer agree on their ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
