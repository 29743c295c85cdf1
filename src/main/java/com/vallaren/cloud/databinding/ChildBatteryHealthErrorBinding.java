/*
 * Binds child_battery_health_error, a RelativeLayout with an ImageView and three numbered
 * TextViews. The inflate overloads inflate it unattached and hand the view to bind, which resolves
 * the four children by ID in order and throws on the first absent one. rlBatteryHealthError is the
 * root itself, so it and getRoot() are one object.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ChildBatteryHealthErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView imgBatteryHealthIcon;

  /**
   * Set from the cast root in bind, never from an ID lookup.
   */
  @NonNull
  public final RelativeLayout rlBatteryHealthError;

  @NonNull
  public final TextView textBatteryHealthError1;

  @NonNull
  public final TextView textBatteryHealthError2;

  @NonNull
  public final TextView textBatteryHealthError3;

  private ChildBatteryHealthErrorBinding(@NonNull RelativeLayout root,
      @NonNull ImageView imgBatteryHealthIcon, @NonNull RelativeLayout rlBatteryHealthError,
      @NonNull TextView textBatteryHealthError1, @NonNull TextView textBatteryHealthError2,
      @NonNull TextView textBatteryHealthError3) {
    this.root = root;
    this.imgBatteryHealthIcon = imgBatteryHealthIcon;
    this.rlBatteryHealthError = rlBatteryHealthError;
    this.textBatteryHealthError1 = textBatteryHealthError1;
    this.textBatteryHealthError2 = textBatteryHealthError2;
    this.textBatteryHealthError3 = textBatteryHealthError3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChildBatteryHealthErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildBatteryHealthErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the container
    // without attaching it. The addView below attaches when asked and fails if parent is null.
    View root = inflater.inflate(R.layout.child_battery_health_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildBatteryHealthErrorBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The icon is checked first. Because id is assigned just before each lookup, a layout
      // missing only text_battery_health_error_2 throws with R.id.text_battery_health_error_2.
      id = R.id.img_battery_health_icon;
      ImageView imgBatteryHealthIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryHealthIcon == null) {
        break missingId;
      }

      // Cast rather than looked up, so it neither changes id nor can break. A root that is not a
      // RelativeLayout throws ClassCastException here, before the text lookups.
      RelativeLayout rlBatteryHealthError = (RelativeLayout) rootView;

      id = R.id.text_battery_health_error_1;
      TextView textBatteryHealthError1 = ViewBindings.findChildViewById(rootView, id);
      if (textBatteryHealthError1 == null) {
        break missingId;
      }

      id = R.id.text_battery_health_error_2;
      TextView textBatteryHealthError2 = ViewBindings.findChildViewById(rootView, id);
      if (textBatteryHealthError2 == null) {
        break missingId;
      }

      id = R.id.text_battery_health_error_3;
      TextView textBatteryHealthError3 = ViewBindings.findChildViewById(rootView, id);
      if (textBatteryHealthError3 == null) {
        break missingId;
      }

      // All four lookups have succeeded, and the two root references passed here are the same
      // rootView.
      return new ChildBatteryHealthErrorBinding((RelativeLayout) rootView, imgBatteryHealthIcon,
          rlBatteryHealthError, textBatteryHealthError1, textBatteryHealthError2,
          textBatteryHealthError3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
