/*
 * Holds typed references to the views of one layout: a confirm TextView, a RecyclerView and the
 * root LinearLayout. The inflate overloads build the tree from
 * R.layout.car_wificfg_pick_wifi_activity and pass it to bind, which checks the two looked-up
 * children and throws, naming the first one that is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarWificfgPickWifiActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Refers to the same object as root, since bind takes it by casting rootView rather than by an
   * ID lookup.
   */
  @NonNull
  public final LinearLayout rootContentView;

  private CarWificfgPickWifiActivityBinding(@NonNull LinearLayout root,
      @NonNull TextView confirmBtn, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootContentView) {
    this.root = root;
    this.confirmBtn = confirmBtn;
    this.recyclerView = recyclerView;
    this.rootContentView = rootContentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CarWificfgPickWifiActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarWificfgPickWifiActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. Attaching is done by addView,
    // so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.car_wificfg_pick_wifi_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarWificfgPickWifiActivityBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Taken from rootView itself, so this step cannot break out and leaves id holding
      // R.id.recyclerView, whose lookup already succeeded.
      LinearLayout rootContentView = (LinearLayout) rootView;

      return new CarWificfgPickWifiActivityBinding((LinearLayout) rootView, confirmBtn,
          recyclerView, rootContentView);
    }
    // Reached only by a break; getResourceName turns the held id into the resource's full name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
