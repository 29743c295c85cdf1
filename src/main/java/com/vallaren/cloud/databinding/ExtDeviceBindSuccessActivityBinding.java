/*
 * Wraps the ext_device_bind_success_activity layout, rooted in a ConstraintLayout, with typed
 * references to its views, including a Lottie animation view. inflate builds the tree and hands
 * its root to bind. bind looks up each required view in order and throws a NullPointerException
 * naming the first one not found. The root also fills rootContentView, so two fields refer to one
 * object, and a returned binding holds only these view references.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.vallaren.cloud.R;

/**
 * 扩展设备绑定成功页
 */
public final class ExtDeviceBindSuccessActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object as rootContentView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bindCarInfoBg;

  @NonNull
  public final AppCompatImageView bindCarIv;

  @NonNull
  public final TextView bindCarName;

  @NonNull
  public final TextView bindCarSkuInfo;

  @NonNull
  public final TextView bindSuccessTitle;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final AppCompatImageView extDeviceIv;

  /**
   * This class only stores the reference and starts no animation.
   */
  @NonNull
  public final LottieAnimationView ivSuccessAnim;

  /**
   * Filled from the root itself rather than by a lookup, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout rootContentView;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceType;

  /**
   * Private and called only from bind after every lookup succeeded, so no argument is null.
   */
  private ExtDeviceBindSuccessActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bindCarInfoBg, @NonNull AppCompatImageView bindCarIv,
      @NonNull TextView bindCarName, @NonNull TextView bindCarSkuInfo,
      @NonNull TextView bindSuccessTitle, @NonNull TextView btnConfirm,
      @NonNull AppCompatImageView extDeviceIv, @NonNull LottieAnimationView ivSuccessAnim,
      @NonNull ConstraintLayout rootContentView, @NonNull TextView tvDeviceId,
      @NonNull TextView tvDeviceType) {
    this.rootView = rootView;
    this.bindCarInfoBg = bindCarInfoBg;
    this.bindCarIv = bindCarIv;
    this.bindCarName = bindCarName;
    this.bindCarSkuInfo = bindCarSkuInfo;
    this.bindSuccessTitle = bindSuccessTitle;
    this.btnConfirm = btnConfirm;
    this.extDeviceIv = extDeviceIv;
    this.ivSuccessAnim = ivSuccessAnim;
    this.rootContentView = rootContentView;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceType = tvDeviceType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtDeviceBindSuccessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtDeviceBindSuccessActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value as the layout root. When attachToParent is true,
    // the root is added with addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.ext_device_bind_success_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtDeviceBindSuccessActivityBinding bind(@NonNull View rootView) {
    // Records which lookup is in progress. If, say, btnConfirm is missing, the five lookups before
    // it pass, id becomes R.id.btnConfirm, and the break leaves it set for the message below.
    int id;
    missingId: {
      id = R.id.bindCarInfoBg;
      // Declared as a plain View. findChildViewById checks the views under rootView, so an absent
      // id yields null and triggers the break.
      View bindCarInfoBg = ViewBindings.findChildViewById(rootView, R.id.bindCarInfoBg);
      if (bindCarInfoBg == null) {
        break missingId;
      }

      id = R.id.bindCarIv;
      AppCompatImageView bindCarIv = ViewBindings.findChildViewById(rootView, R.id.bindCarIv);
      if (bindCarIv == null) {
        break missingId;
      }

      id = R.id.bindCarName;
      TextView bindCarName = ViewBindings.findChildViewById(rootView, R.id.bindCarName);
      if (bindCarName == null) {
        break missingId;
      }

      id = R.id.bindCarSkuInfo;
      TextView bindCarSkuInfo = ViewBindings.findChildViewById(rootView, R.id.bindCarSkuInfo);
      if (bindCarSkuInfo == null) {
        break missingId;
      }

      id = R.id.bindSuccessTitle;
      TextView bindSuccessTitle = ViewBindings.findChildViewById(rootView, R.id.bindSuccessTitle);
      if (bindSuccessTitle == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, R.id.btnConfirm);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.extDeviceIv;
      AppCompatImageView extDeviceIv = ViewBindings.findChildViewById(rootView, R.id.extDeviceIv);
      if (extDeviceIv == null) {
        break missingId;
      }

      id = R.id.ivSuccessAnim;
      // The found view is cast to LottieAnimationView on assignment, so another view class under
      // this id fails with ClassCastException.
      LottieAnimationView ivSuccessAnim = ViewBindings.findChildViewById(rootView, R.id.ivSuccessAnim);
      if (ivSuccessAnim == null) {
        break missingId;
      }

      // The root is cast only after eight lookups, so a root of another class fails only once
      // those views have all been found.
      ConstraintLayout rootContentView = (ConstraintLayout) rootView;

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

      // This second cast of the same root cannot fail once the earlier one passed; rootView and
      // rootContentView both get that object.
      return new ExtDeviceBindSuccessActivityBinding((ConstraintLayout) rootView, bindCarInfoBg,
          bindCarIv, bindCarName, bindCarSkuInfo, bindSuccessTitle, btnConfirm, extDeviceIv,
          ivSuccessAnim, rootContentView, tvDeviceId, tvDeviceType);
    }
    // Only reached by break. The message names the resource, for example
    // "com.vallaren.cloud:id/tvDeviceId".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
