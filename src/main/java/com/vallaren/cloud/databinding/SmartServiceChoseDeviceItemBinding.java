/*
 * Holds typed references to the five child views of the smart_service_chose_device_item layout so
 * callers avoid repeated lookups. inflate builds the tree and passes its root to bind. bind can
 * also be called on a tree inflated elsewhere; it looks up each child by ID and throws if any is
 * absent, so a returned instance never holds a null view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.manager.R;

public final class SmartServiceChoseDeviceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView carNameText;

  @NonNull
  public final TextView carSkuText;

  @NonNull
  public final TextView endDateTitleText;

  @NonNull
  public final TextView endDateText;

  /**
   * Typed only as View, so bind checks that the ID is present but requires no widget class.
   */
  @NonNull
  public final View selectedBgView;

  private SmartServiceChoseDeviceItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView carNameText, @NonNull TextView carSkuText,
      @NonNull TextView endDateTitleText, @NonNull TextView endDateText,
      @NonNull View selectedBgView) {
    this.rootView = rootView;
    this.carNameText = carNameText;
    this.carSkuText = carSkuText;
    this.endDateTitleText = endDateTitleText;
    this.endDateText = endDateText;
    this.selectedBgView = selectedBgView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartServiceChoseDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartServiceChoseDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can build LayoutParams for the root
    // from the parent's type without adding it; adding happens below. When attachToParent is true,
    // parent must not be null, since addView is called on it.
    View root = inflater.inflate(com.vallaren.cloud.R.layout.smart_service_chose_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartServiceChoseDeviceItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still holds the ID that was not
    // found; when several are missing, the first in this order is reported.
    int id;
    missingId: {
      id = R.id.carNameTv;
      TextView carNameText = (TextView) rootView.findViewById(id);
      if (carNameText == null) {
        break missingId;
      }

      id = R.id.carSkuTv;
      TextView carSkuText = (TextView) rootView.findViewById(id);
      if (carSkuText == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.endDateTitleTv;
      TextView endDateTitleText = (TextView) rootView.findViewById(id);
      if (endDateTitleText == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.endDateTv;
      TextView endDateText = (TextView) rootView.findViewById(id);
      if (endDateText == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.selectedBg;
      View selectedBgView = rootView.findViewById(id);
      if (selectedBgView == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the layout's root element
      // is of another type.
      return new SmartServiceChoseDeviceItemBinding((RelativeLayout) rootView, carNameText,
          carSkuText, endDateTitleText, endDateText, selectedBgView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
