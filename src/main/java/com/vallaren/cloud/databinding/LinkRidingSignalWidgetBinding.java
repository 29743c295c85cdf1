/*
 * Gives typed access to the single CarBleStateView in the link_riding_signal_widget layout. Unlike
 * the usual binding, inflate adds the layout's content straight into the caller's parent and then
 * binds that parent, so getRoot returns the parent itself.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.view.CarBleStateView;

public final class LinkRidingSignalWidgetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CarBleStateView carBleStateView;

  private LinkRidingSignalWidgetBinding(@NonNull View rootView,
      @NonNull CarBleStateView carBleStateView) {
    this.rootView = rootView;
    this.carBleStateView = carBleStateView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkRidingSignalWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message parent before any inflation, since both the inflation and bind
    // depend on it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent given, the inflated views are attached to it immediately. bind then searches
    // under parent for carBleStateView.
    inflater.inflate(R.layout.link_riding_signal_widget, parent);
    return bind(parent);
  }

  @NonNull
  public static LinkRidingSignalWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.carBleStateView;
      CarBleStateView carBleStateView = ViewBindings.findChildViewById(rootView, id);
      if (carBleStateView == null) {
        break missingId;
      }

      // rootView is whatever bind received; after inflate it is the caller's parent, not a
      // separately inflated view.
      return new LinkRidingSignalWidgetBinding(rootView, carBleStateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
