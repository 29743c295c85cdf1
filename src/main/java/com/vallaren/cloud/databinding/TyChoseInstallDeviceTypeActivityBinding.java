/*
 * Holds references to the nine child views of the ty_chose_install_device_type_activity layout,
 * under a LinearLayout root. inflate builds the layout and forwards its root to bind, and bind can
 * also take an existing tree. bind resolves the ids in a fixed order and throws on the first one
 * absent, so every field of a returned object is set. The fields are public and final, assigned
 * once in the private constructor.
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

public final class TyChoseInstallDeviceTypeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceIdTitleTv;

  @NonNull
  public final TextView deviceIdValueTv;

  /**
   * deviceTypeLayout, govaLayout, numLayout and otherLayout must be LinearLayouts in the layout; a
   * different view type under these ids fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout deviceTypeLayout;

  @NonNull
  public final TextView deviceTypeTitleTv;

  @NonNull
  public final TextView deviceTypeValueTv;

  @NonNull
  public final LinearLayout govaLayout;

  @NonNull
  public final TextView nextTv;

  @NonNull
  public final LinearLayout numLayout;

  @NonNull
  public final LinearLayout otherLayout;

  /**
   * Private; bind is the only caller and passes views it has already found.
   */
  private TyChoseInstallDeviceTypeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceIdTitleTv, @NonNull TextView deviceIdValueTv,
      @NonNull LinearLayout deviceTypeLayout, @NonNull TextView deviceTypeTitleTv,
      @NonNull TextView deviceTypeValueTv, @NonNull LinearLayout govaLayout,
      @NonNull TextView nextTv, @NonNull LinearLayout numLayout,
      @NonNull LinearLayout otherLayout) {
    this.rootView = rootView;
    this.deviceIdTitleTv = deviceIdTitleTv;
    this.deviceIdValueTv = deviceIdValueTv;
    this.deviceTypeLayout = deviceTypeLayout;
    this.deviceTypeTitleTv = deviceTypeTitleTv;
    this.deviceTypeValueTv = deviceTypeValueTv;
    this.govaLayout = govaLayout;
    this.nextTv = nextTv;
    this.numLayout = numLayout;
    this.otherLayout = otherLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TyChoseInstallDeviceTypeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TyChoseInstallDeviceTypeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root; attaching is done separately below.
    View root = inflater.inflate(R.layout.ty_chose_install_device_type_activity, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TyChoseInstallDeviceTypeActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id holds the id being looked up when a lookup fails; for example, a tree missing only nextTv
    // passes the first six checks and exits with id equal to R.id.nextTv.
    missingId: {
      id = R.id.deviceIdTitleTv;
      TextView deviceIdTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdTitleTv == null) {
        break missingId;
      }

      id = R.id.deviceIdValueTv;
      TextView deviceIdValueTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdValueTv == null) {
        break missingId;
      }

      id = R.id.deviceTypeLayout;
      LinearLayout deviceTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeLayout == null) {
        break missingId;
      }

      id = R.id.deviceTypeTitleTv;
      TextView deviceTypeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTitleTv == null) {
        break missingId;
      }

      id = R.id.deviceTypeValueTv;
      TextView deviceTypeValueTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeValueTv == null) {
        break missingId;
      }

      id = R.id.govaLayout;
      LinearLayout govaLayout = ViewBindings.findChildViewById(rootView, id);
      if (govaLayout == null) {
        break missingId;
      }

      id = R.id.nextTv;
      TextView nextTv = ViewBindings.findChildViewById(rootView, id);
      if (nextTv == null) {
        break missingId;
      }

      id = R.id.numLayout;
      LinearLayout numLayout = ViewBindings.findChildViewById(rootView, id);
      if (numLayout == null) {
        break missingId;
      }

      id = R.id.otherLayout;
      LinearLayout otherLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherLayout == null) {
        break missingId;
      }

      // The root cast happens last, after all nine lookups, so a missing child is reported before
      // a wrong root type.
      return new TyChoseInstallDeviceTypeActivityBinding((LinearLayout) rootView, deviceIdTitleTv,
          deviceIdValueTv, deviceTypeLayout, deviceTypeTitleTv, deviceTypeValueTv, govaLayout,
          nextTv, numLayout, otherLayout);
    }
    // Converts the failing id to its resource name, which the NullPointerException below carries
    // as its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
