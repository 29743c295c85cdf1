/*
 * Holds typed references to the views of the battery bind success screen, so callers need no id
 * lookups of their own. Either inflate method builds the layout and hands its root to bind. bind
 * finds each required child by id and fails fast, naming the missing view's resource, if any is
 * absent. All fields are final and set once in the private constructor, so a binding always refers
 * to one fixed view hierarchy.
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
import com.vallaren.cloud.view.compat.StatusBarView;

/**
 * 电池绑定成功
 */
public final class BatteryBindSuccessActivityBinding implements ViewBinding {
  /**
   * Root of the hierarchy, returned by getRoot; it is not looked up by id but cast from the view
   * given to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * 电池类型
   */
  @NonNull
  public final TextView batteryTypeTv;

  /**
   * 绑定成功
   */
  @NonNull
  public final ImageView bindSuccessIv;

  @NonNull
  public final TextView bindSuccessTipsTv;

  /**
   * 关闭按钮
   */
  @NonNull
  public final ImageView closeIv;

  /**
   * 完成
   */
  @NonNull
  public final TextView completeTv;

  @NonNull
  public final StatusBarView statusBar;

  private BatteryBindSuccessActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView batteryTypeTv, @NonNull ImageView bindSuccessIv,
      @NonNull TextView bindSuccessTipsTv, @NonNull ImageView closeIv,
      @NonNull TextView completeTv, @NonNull StatusBarView statusBar) {
    this.rootView = rootView;
    this.batteryTypeTv = batteryTypeTv;
    this.bindSuccessIv = bindSuccessIv;
    this.bindSuccessTipsTv = bindSuccessTipsTv;
    this.closeIv = closeIv;
    this.completeTv = completeTv;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryBindSuccessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryBindSuccessActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root rather than
    // parent; parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.battery_bind_success_activity, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here, so attachToParent true with a null parent throws a
      // NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryBindSuccessActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a labeled break leaves id on exactly the view
    // that was missing; for example, if closeIv is absent, batteryTypeTv through bindSuccessTipsTv
    // are found and the exception names the closeIv id.
    missingId: {
      id = R.id.batteryTypeTv;
      TextView batteryTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryTypeTv == null) {
        break missingId;
      }

      id = R.id.bindSuccessIv;
      ImageView bindSuccessIv = ViewBindings.findChildViewById(rootView, id);
      if (bindSuccessIv == null) {
        break missingId;
      }

      id = R.id.bindSuccessTipsTv;
      TextView bindSuccessTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (bindSuccessTipsTv == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.completeTv;
      TextView completeTv = ViewBindings.findChildViewById(rootView, id);
      if (completeTv == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // The root is cast, not checked, so a root that is not a RelativeLayout throws
      // ClassCastException here, after all six children were found.
      return new BatteryBindSuccessActivityBinding((RelativeLayout) rootView, batteryTypeTv,
          bindSuccessIv, bindSuccessTipsTv, closeIv, completeTv, statusBar);
    }
    // Reached only through a break; getResourceName turns the failing numeric id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
