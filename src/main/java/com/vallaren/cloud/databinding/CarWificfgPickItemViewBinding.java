/*
 * Holds typed references to the children of one inflated list-item layout so callers can reach
 * them without repeated lookups. Both inflate overloads build the tree from
 * R.layout.car_wificfg_pick_item_view and pass it to bind, which resolves each required child at
 * once and throws if one is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarWificfgPickItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView wifiChooseIv;

  @NonNull
  public final TextView wifiSsidHint;

  @NonNull
  public final TextView wifiSsidTv;

  private CarWificfgPickItemViewBinding(@NonNull LinearLayout root, @NonNull ImageView wifiChooseIv,
      @NonNull TextView wifiSsidHint, @NonNull TextView wifiSsidTv) {
    this.root = root;
    this.wifiChooseIv = wifiChooseIv;
    this.wifiSsidHint = wifiSsidHint;
    this.wifiSsidTv = wifiSsidTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CarWificfgPickItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarWificfgPickItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params only. Attaching
    // happens in the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.car_wificfg_pick_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarWificfgPickItemViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the missing view; a layout
      // without wifiSsidHint exits holding R.id.wifiSsidHint.
      id = R.id.wifiChooseIv;
      ImageView wifiChooseIv = ViewBindings.findChildViewById(rootView, id);
      if (wifiChooseIv == null) {
        break missingId;
      }

      id = R.id.wifiSsidHint;
      TextView wifiSsidHint = ViewBindings.findChildViewById(rootView, id);
      if (wifiSsidHint == null) {
        break missingId;
      }

      id = R.id.wifiSsidTv;
      TextView wifiSsidTv = ViewBindings.findChildViewById(rootView, id);
      if (wifiSsidTv == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new CarWificfgPickItemViewBinding((LinearLayout) rootView, wifiChooseIv, wifiSsidHint,
          wifiSsidTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
