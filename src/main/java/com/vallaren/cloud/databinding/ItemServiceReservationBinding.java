/*
 * Binds the item_service_reservation layout, whose root is a FrameLayout holding two TextViews,
 * and exposes those views as final fields. Both inflate methods pass the new view to bind. bind
 * finds each TextView by id and fails with a NullPointerException naming the first id it cannot
 * find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ItemServiceReservationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final TextView txtReservationAdapterInfo;

  @NonNull
  public final TextView txtReservationAdapterItems;

  private ItemServiceReservationBinding(@NonNull FrameLayout rootLayout,
      @NonNull TextView txtReservationAdapterInfo,
      @NonNull TextView txtReservationAdapterItems) {
    this.rootLayout = rootLayout;
    this.txtReservationAdapterInfo = txtReservationAdapterInfo;
    this.txtReservationAdapterItems = txtReservationAdapterItems;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemServiceReservationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is this layout's root. A given parent
    // only supplies layout params. Attaching is done by the addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_service_reservation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceReservationBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so if both views are missing the message names
    // txt_reservation_adapter_info, since it is checked first.
    missingId: {
      id = R.id.txt_reservation_adapter_info;
      TextView txtReservationAdapterInfo = rootView.findViewById(id);
      if (txtReservationAdapterInfo == null) {
        break missingId;
      }

      id = R.id.txt_reservation_adapter_items;
      TextView txtReservationAdapterItems = rootView.findViewById(id);
      if (txtReservationAdapterItems == null) {
        break missingId;
      }

      return new ItemServiceReservationBinding((FrameLayout) rootView, txtReservationAdapterInfo,
          txtReservationAdapterItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
