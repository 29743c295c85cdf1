/*
 * Binds the chose_install_device_type_activity layout to typed view references. inflate builds the
 * view tree and passes it to bind. bind looks up each of nine required children by id and either
 * returns a binding holding them with the LinearLayout root, or throws naming the first id it
 * could not find. Ids come from two R classes, so the layout has to carry the values each class
 * names. A binding's fields cannot be reassigned once it is built.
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

import com.vallaren.cloud.R;

public final class ChoseInstallDeviceTypeActivityBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; the nine public fields below are views that bind found under
   * it.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView deviceIdTitleTv;

  @NonNull
  public final TextView deviceIdValueTv;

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
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ChoseInstallDeviceTypeActivityBinding(@NonNull LinearLayout root,
      @NonNull TextView deviceIdTitleTv, @NonNull TextView deviceIdValueTv,
      @NonNull LinearLayout deviceTypeLayout, @NonNull TextView deviceTypeTitleTv,
      @NonNull TextView deviceTypeValueTv, @NonNull LinearLayout govaLayout,
      @NonNull TextView nextTv, @NonNull LinearLayout numLayout, @NonNull LinearLayout otherLayout) {
    this.root = root;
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
    return root;
  }

  @NonNull
  public static ChoseInstallDeviceTypeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoseInstallDeviceTypeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for that parent while
    // still returning the inflated root rather than parent. Attaching is then done by hand below,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chose_install_device_type_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoseInstallDeviceTypeActivityBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the resource that was not found.
    int id;
    // Each lookup stores its id first, so a break leaves id on the view that failed. Lookups stop
    // at the first miss, so only that one is reported even if later views are absent too. For
    // example, if deviceTypeLayout is absent, the two text views before it are found, id is set to
    // R.id.deviceTypeLayout, the break runs and the exception names that resource.
    missingId: {
      id = R.id.deviceIdTitleTv;
      TextView deviceIdTitleTv = rootView.findViewById(id);
      if (deviceIdTitleTv == null) {
        break missingId;
      }

      // This id and the later ones come from com.vallaren.manager.R rather than the imported R. The
      // layout must carry the id value of whichever class is named.
      id = com.vallaren.manager.R.id.deviceIdValueTv;
      TextView deviceIdValueTv = rootView.findViewById(id);
      if (deviceIdValueTv == null) {
        break missingId;
      }

      id = R.id.deviceTypeLayout;
      LinearLayout deviceTypeLayout = rootView.findViewById(id);
      if (deviceTypeLayout == null) {
        break missingId;
      }

      id = R.id.deviceTypeTitleTv;
      TextView deviceTypeTitleTv = rootView.findViewById(id);
      if (deviceTypeTitleTv == null) {
        break missingId;
      }

      id = com.vallaren.manager.R.id.deviceTypeValueTv;
      TextView deviceTypeValueTv = rootView.findViewById(id);
      if (deviceTypeValueTv == null) {
        break missingId;
      }

      id = com.vallaren.manager.R.id.govaLayout;
      LinearLayout govaLayout = rootView.findViewById(id);
      if (govaLayout == null) {
        break missingId;
      }

      id = com.vallaren.manager.R.id.nextTv;
      TextView nextTv = rootView.findViewById(id);
      if (nextTv == null) {
        break missingId;
      }

      id = com.vallaren.manager.R.id.numLayout;
      LinearLayout numLayout = rootView.findViewById(id);
      if (numLayout == null) {
        break missingId;
      }

      id = com.vallaren.manager.R.id.otherLayout;
      LinearLayout otherLayout = rootView.findViewById(id);
      if (otherLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a LinearLayout; every child
      // passed here is already known to be non-null.
      return new ChoseInstallDeviceTypeActivityBinding((LinearLayout) rootView, deviceIdTitleTv,
          deviceIdValueTv, deviceTypeLayout, deviceTypeTitleTv, deviceTypeValueTv, govaLayout,
          nextTv, numLayout, otherLayout);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
