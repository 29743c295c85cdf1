/*
 * Wraps the ext_device_bind_activity layout in an object whose fields hold typed references to its
 * views, so callers avoid repeated lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind finds every required child in a fixed order and passes them to the
 * private constructor. A missing view stops bind with a NullPointerException naming that view's
 * resource, so a returned binding always has every field filled.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * ExtDeviceBindActivity 扩展设备绑定页
 */
public final class ExtDeviceBindActivityBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it, and contentRootView points at the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBind;

  @NonNull
  public final FrameLayout btnBindLayout;

  /**
   * A ConstraintLayout Group, which changes visibility for all the views it references at once.
   */
  @NonNull
  public final Group carInfoGroup;

  @NonNull
  public final AppCompatImageView carIv;

  @NonNull
  public final TextView carSelectTv;

  /**
   * Not looked up by id: bind casts the root view itself, so this is the same LinearLayout as
   * getRoot().
   */
  @NonNull
  public final LinearLayout contentRootView;

  @NonNull
  public final TextView deviceBelongTitle;

  @NonNull
  public final TextView extBindSubtitle;

  @NonNull
  public final AppCompatImageView extDeviceIv;

  @NonNull
  public final ConstraintLayout rlUnSelectedCar;

  /**
   * A nested binding for the included title bar, so the title bar's child views are reached
   * through this object rather than through fields here.
   */
  @NonNull
  public final BaseTitlebarV2Binding titleLayout;

  @NonNull
  public final TextView tvCarDisplayName;

  @NonNull
  public final TextView tvCarName;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceType;

  /**
   * Private, so bind is the only way to build an instance; it stores the references as given and
   * checks nothing, relying on bind having found each one.
   */
  private ExtDeviceBindActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBind,
      @NonNull FrameLayout btnBindLayout, @NonNull Group carInfoGroup,
      @NonNull AppCompatImageView carIv, @NonNull TextView carSelectTv,
      @NonNull LinearLayout contentRootView, @NonNull TextView deviceBelongTitle,
      @NonNull TextView extBindSubtitle, @NonNull AppCompatImageView extDeviceIv,
      @NonNull ConstraintLayout rlUnSelectedCar, @NonNull BaseTitlebarV2Binding titleLayout,
      @NonNull TextView tvCarDisplayName, @NonNull TextView tvCarName, @NonNull TextView tvDeviceId,
      @NonNull TextView tvDeviceType) {
    this.rootView = rootView;
    this.btnBind = btnBind;
    this.btnBindLayout = btnBindLayout;
    this.carInfoGroup = carInfoGroup;
    this.carIv = carIv;
    this.carSelectTv = carSelectTv;
    this.contentRootView = contentRootView;
    this.deviceBelongTitle = deviceBelongTitle;
    this.extBindSubtitle = extBindSubtitle;
    this.extDeviceIv = extDeviceIv;
    this.rlUnSelectedCar = rlUnSelectedCar;
    this.titleLayout = titleLayout;
    this.tvCarDisplayName = tvCarDisplayName;
    this.tvCarName = tvCarName;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceType = tvDeviceType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtDeviceBindActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against a container; use the
    // three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtDeviceBindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, so inflate returns the
    // layout's own root rather than the parent; attaching is then done by addView. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.ext_device_bind_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtDeviceBindActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was missing. For
    // example, if btnBind and btnBindLayout are found but carInfoGroup is not, id still holds
    // R.id.carInfoGroup when control leaves the block.
    int id;
    missingId: {
      id = R.id.btnBind;
      // findChildViewById searches the views under rootView. The result is cast to the declared
      // type at this assignment, so a view of another class under this id fails with
      // ClassCastException rather than yielding null.
      TextView btnBind = ViewBindings.findChildViewById(rootView, R.id.btnBind);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.btnBindLayout;
      FrameLayout btnBindLayout = ViewBindings.findChildViewById(rootView, R.id.btnBindLayout);
      if (btnBindLayout == null) {
        break missingId;
      }

      id = R.id.carInfoGroup;
      Group carInfoGroup = ViewBindings.findChildViewById(rootView, R.id.carInfoGroup);
      if (carInfoGroup == null) {
        break missingId;
      }

      id = R.id.carIv;
      AppCompatImageView carIv = ViewBindings.findChildViewById(rootView, R.id.carIv);
      if (carIv == null) {
        break missingId;
      }

      id = R.id.carSelectTv;
      TextView carSelectTv = ViewBindings.findChildViewById(rootView, R.id.carSelectTv);
      if (carSelectTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, but only after the five
      // lookups above have succeeded.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.deviceBelongTitle;
      TextView deviceBelongTitle = ViewBindings.findChildViewById(rootView, R.id.deviceBelongTitle);
      if (deviceBelongTitle == null) {
        break missingId;
      }

      id = R.id.extBindSubtitle;
      TextView extBindSubtitle = ViewBindings.findChildViewById(rootView, R.id.extBindSubtitle);
      if (extBindSubtitle == null) {
        break missingId;
      }

      id = R.id.extDeviceIv;
      AppCompatImageView extDeviceIv = ViewBindings.findChildViewById(rootView, R.id.extDeviceIv);
      if (extDeviceIv == null) {
        break missingId;
      }

      id = R.id.rlUnSelectedCar;
      ConstraintLayout rlUnSelectedCar = ViewBindings.findChildViewById(rootView, R.id.rlUnSelectedCar);
      if (rlUnSelectedCar == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // Looked up as a plain View because it is the root of an included layout; its own children
      // are bound on the next line.
      View titleLayout = ViewBindings.findChildViewById(rootView, R.id.titleLayout);
      if (titleLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from the title bar binding comes
      // before tvCarDisplayName and later views are checked.
      BaseTitlebarV2Binding binding_titleLayout = BaseTitlebarV2Binding.bind(titleLayout);

      id = R.id.tvCarDisplayName;
      TextView tvCarDisplayName = ViewBindings.findChildViewById(rootView, R.id.tvCarDisplayName);
      if (tvCarDisplayName == null) {
        break missingId;
      }

      id = R.id.tvCarName;
      TextView tvCarName = ViewBindings.findChildViewById(rootView, R.id.tvCarName);
      if (tvCarName == null) {
        break missingId;
      }

      id = R.id.tvDeviceId;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, R.id.tvDeviceId);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tvDeviceType;
      TextView tvDeviceType = ViewBindings.findChildViewById(rootView, R.id.tvDeviceType);
      if (tvDeviceType == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; root and the cast rootView are one object,
      // filling both rootView and contentRootView.
      return new ExtDeviceBindActivityBinding((LinearLayout) rootView, btnBind, btnBindLayout,
          carInfoGroup, carIv, carSelectTv, root, deviceBelongTitle, extBindSubtitle, extDeviceIv,
          rlUnSelectedCar, binding_titleLayout, tvCarDisplayName, tvCarName, tvDeviceId,
          tvDeviceType);
    }
    // Reached only through break missingId. The message uses the full resource name, for example
    // "com.vallaren.cloud:id/btnBind".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
