/*
 * Binds chose_install_device_item, a ConstraintLayout with two AppCompatImageViews and three
 * TextViews. Both inflate overloads inflate the layout unattached and delegate to bind, which
 * looks up all five children by ID and throws, naming the first one not found. bind can also be
 * applied to a view that was already inflated elsewhere.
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

import com.vallaren.cloud.R;

public final class ChoseInstallDeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView deviceImg;

  @NonNull
  public final TextView deviceNameTv;

  @NonNull
  public final TextView deviceTypeTv;

  @NonNull
  public final TextView reasonTv;

  @NonNull
  public final AppCompatImageView selectIv;

  private ChoseInstallDeviceItemBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView deviceImg, @NonNull TextView deviceNameTv,
      @NonNull TextView deviceTypeTv, @NonNull TextView reasonTv,
      @NonNull AppCompatImageView selectIv) {
    this.root = root;
    this.deviceImg = deviceImg;
    this.deviceNameTv = deviceNameTv;
    this.deviceTypeTv = deviceTypeTv;
    this.reasonTv = reasonTv;
    this.selectIv = selectIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChoseInstallDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoseInstallDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false. When attachToParent is true, the addView below attaches the
    // root instead, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.chose_install_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoseInstallDeviceItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups follow field order and id is set before each one. If deviceImg, deviceNameTv and
      // deviceTypeTv exist but reasonTv does not, the message names R.id.reasonTv.
      id = R.id.deviceImg;
      AppCompatImageView deviceImg = ViewBindings.findChildViewById(rootView, id);
      if (deviceImg == null) {
        break missingId;
      }

      id = R.id.deviceNameTv;
      TextView deviceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTv == null) {
        break missingId;
      }

      id = R.id.deviceTypeTv;
      TextView deviceTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTv == null) {
        break missingId;
      }

      id = R.id.reasonTv;
      TextView reasonTv = ViewBindings.findChildViewById(rootView, id);
      if (reasonTv == null) {
        break missingId;
      }

      id = R.id.selectIv;
      AppCompatImageView selectIv = ViewBindings.findChildViewById(rootView, id);
      if (selectIv == null) {
        break missingId;
      }

      // Unlike the children, the root is cast without a check, so a root that is not a
      // ConstraintLayout throws ClassCastException here after all lookups succeed.
      return new ChoseInstallDeviceItemBinding((ConstraintLayout) rootView, deviceImg, deviceNameTv,
          deviceTypeTv, reasonTv, selectIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
