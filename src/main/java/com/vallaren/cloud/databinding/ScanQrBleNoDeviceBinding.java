/*
 * Holds typed references to the three text views of the scan_qr_ble_no_device layout. inflate
 * builds the layout and hands its root to bind. bind finds the hint, search and title views by id
 * in that order and stops at the first missing one with an exception that names its resource id.
 * ScanQcAndBindingActivityBinding.bind calls bind directly on its included no-device view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ScanQrBleNoDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names drop the ids' prefix: hintText is tvNoDeviceHint, searchText is tvNoDeviceSearch
   * and titleText is tvNoDeviceTitle.
   */
  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final TextView titleText;

  private ScanQrBleNoDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView hintText,
      @NonNull TextView searchText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.searchText = searchText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanQrBleNoDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanQrBleNoDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; any attaching happens below, so the returned
    // binding's root is always the layout's top view.
    View root = inflater.inflate(R.layout.scan_qr_ble_no_device, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanQrBleNoDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvNoDeviceHint;
      TextView tvNoDeviceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDeviceHint == null) {
        break missingId;
      }

      id = R.id.tvNoDeviceSearch;
      TextView tvNoDeviceSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDeviceSearch == null) {
        break missingId;
      }

      id = R.id.tvNoDeviceTitle;
      TextView tvNoDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDeviceTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root fails here
      // with ClassCastException even though all three text views were found.
      return new ScanQrBleNoDeviceBinding((ConstraintLayout) rootView, tvNoDeviceHint,
          tvNoDeviceSearch, tvNoDeviceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if tvNoDeviceSearch is absent, id holds R.id.tvNoDeviceSearch and the message
    // ends with ':id/tvNoDeviceSearch'.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
