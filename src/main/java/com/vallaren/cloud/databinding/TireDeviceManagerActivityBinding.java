/*
 * Binds the tire_device_manager_activity layout to fourteen typed fields plus its root. The
 * inflate overloads create the view tree and pass its root to bind. bind looks up each required
 * descendant by id in declaration order and calls the private constructor only when all are
 * present. The first id that cannot be found ends bind with an exception that names it, so a
 * layout edit that drops a view shows up when the screen is created.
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
 * Holds the views of R.layout.tire_device_manager_activity. Every field is non-null once bind succeeds.
 */
public final class TireDeviceManagerActivityBinding implements ViewBinding {
  /**
   * Distinct from rootLayout below: this is the tree's top element, the one getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvUnbind;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView tvDeviceType;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvCarName;

  @NonNull
  public final TextView tvFrontRear;

  /**
   * Found as a descendant of rootView, so it is a nested LinearLayout, not the object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvLabel;

  /**
   * Typed as plain View, so the layout may use any view class under this id without breaking the
   * lookup.
   */
  @NonNull
  public final View lineAbove;

  @NonNull
  public final View lineInside;

  /**
   * Bound to R.id.line_bottom; the field name and the id are spelled differently, which matters
   * when searching the layout.
   */
  @NonNull
  public final View lineBottom;

  /**
   * Reached only from bind, once all fourteen lookups have succeeded.
   */
  private TireDeviceManagerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvUnbind, @NonNull LinearLayout topLayout, @NonNull TextView tvDeviceType,
      @NonNull TextView tvDeviceId, @NonNull TextView tvCarName, @NonNull TextView tvFrontRear,
      @NonNull LinearLayout rootLayout, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle,
      @NonNull TextView tvHint, @NonNull TextView tvLabel, @NonNull View lineAbove,
      @NonNull View lineInside, @NonNull View lineBottom) {
    this.rootView = rootView;
    this.tvUnbind = tvUnbind;
    this.topLayout = topLayout;
    this.tvDeviceType = tvDeviceType;
    this.tvDeviceId = tvDeviceId;
    this.tvCarName = tvCarName;
    this.tvFrontRear = tvFrontRear;
    this.rootLayout = rootLayout;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvHint = tvHint;
    this.tvLabel = tvLabel;
    this.lineAbove = lineAbove;
    this.lineInside = lineInside;
    this.lineBottom = lineBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TireDeviceManagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TireDeviceManagerActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root even when a parent is
    // passed; the parent then only shapes layout params.
    View root = inflater.inflate(R.layout.tire_device_manager_activity, parent, false);
    // Requires a non-null parent when attachToParent is true; the one-argument inflate passes
    // false, so it never reaches this add.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TireDeviceManagerActivityBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the lines after this block with id still set to that lookup. For
    // example, if tvHint and lineAbove are both absent, the message names tvHint because it is
    // checked first.
    missingId: {
      id = R.id.tvUnbind;
      TextView tvUnbind = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbind == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tvDeviceType;
      TextView tvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceType == null) {
        break missingId;
      }

      id = R.id.tvDeviceId;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tvCarName;
      TextView tvCarName = ViewBindings.findChildViewById(rootView, id);
      if (tvCarName == null) {
        break missingId;
      }

      id = R.id.tvFrontRear;
      TextView tvFrontRear = ViewBindings.findChildViewById(rootView, id);
      if (tvFrontRear == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.lineAbove;
      View lineAbove = ViewBindings.findChildViewById(rootView, id);
      if (lineAbove == null) {
        break missingId;
      }

      id = R.id.lineInside;
      View lineInside = ViewBindings.findChildViewById(rootView, id);
      if (lineInside == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      // Casting to LinearLayout holds only when the layout's top element is one; otherwise this
      // throws ClassCastException after every child was found.
      return new TireDeviceManagerActivityBinding((LinearLayout) rootView, tvUnbind, topLayout,
          tvDeviceType, tvDeviceId, tvCarName, tvFrontRear, rootLayout, tvTitle, tvSubtitle, tvHint,
          tvLabel, lineAbove, lineInside, lineBottom);
    }
    // Resolves the integer id to its package:type/name resource name, so the message identifies
    // which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
