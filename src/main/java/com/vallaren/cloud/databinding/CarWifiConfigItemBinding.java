/*
 * Binds the car_wifi_config_item layout, whose LinearLayout root holds a Signal2View, an inner
 * LinearLayout and a TextView. inflate creates the tree, and bind checks each child by id before
 * building the instance. getRoot and layout both return the root.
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
import com.vallaren.cloud.modules.skate.binding.widget.Signal2View;

public final class CarWifiConfigItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Signal2View ivRssi;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final TextView tvName;

  private CarWifiConfigItemBinding(@NonNull LinearLayout rootView, @NonNull Signal2View ivRssi,
      @NonNull LinearLayout layout, @NonNull LinearLayout llMain, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivRssi = ivRssi;
    this.layout = layout;
    this.llMain = llMain;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarWifiConfigItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarWifiConfigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the explicit addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.car_wifi_config_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarWifiConfigItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Lookups run ivRssi, llMain, then tvName. The first null breaks out with id still set to that
    // view.
    missingId: {
      id = R.id.ivRssi;
      Signal2View ivRssi = ViewBindings.findChildViewById(rootView, id);
      if (ivRssi == null) {
        break missingId;
      }

      // Casts the root itself. A root that is not a LinearLayout throws ClassCastException once
      // ivRssi has been found.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.llMain;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new CarWifiConfigItemBinding((LinearLayout) rootView, ivRssi, layout, llMain, tvName);
    }
    // Only reached through a break, so id names the absent view and the message carries its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
