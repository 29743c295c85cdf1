/*
 * Binds the appointment success screen. It has three text views for description, status and
 * appointment time, plus two included sections bound through their own classes:
 * ServiceStoreDetailLayoutBinding for the store and ItemServiceOrderinfoBinding for the order.
 * bind finds each child by id in a fixed order and passes each included root to its nested bind as
 * soon as it is found. The first absent id is reported in a NullPointerException.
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

/**
 * Holds the views of R.layout.niucare_appointment_success_activity. Every field is non-null once bind succeeds.
 */
public final class NiucareAppointmentSuccessActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  /**
   * Nested binding, so the store section's views are reached through this field rather than from
   * the root.
   */
  @NonNull
  public final ServiceStoreDetailLayoutBinding storeInfoLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ItemServiceOrderinfoBinding orderInfoLayout;

  @NonNull
  public final TextView appointmentTimeText;

  private NiucareAppointmentSuccessActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull ServiceStoreDetailLayoutBinding storeInfoLayout,
      @NonNull TextView statusText, @NonNull ItemServiceOrderinfoBinding orderInfoLayout,
      @NonNull TextView appointmentTimeText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.storeInfoLayout = storeInfoLayout;
    this.statusText = statusText;
    this.orderInfoLayout = orderInfoLayout;
    this.appointmentTimeText = appointmentTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiucareAppointmentSuccessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareAppointmentSuccessActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.niucare_appointment_success_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiucareAppointmentSuccessActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.storeInfoLayout;
      // Only the included root is looked up here; the views inside it are resolved by
      // ServiceStoreDetailLayoutBinding.bind on the next line.
      View storeInfoLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (storeInfoLayoutView == null) {
        break missingId;
      }
      // Runs before statusText and the order section are looked up.
      ServiceStoreDetailLayoutBinding storeInfoLayout = ServiceStoreDetailLayoutBinding.bind(storeInfoLayoutView);

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.orderInfoLayout;
      // As with the store section, the order section's root is found as a plain View and handed to
      // its own binding.
      View orderInfoLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoLayoutView == null) {
        break missingId;
      }
      ItemServiceOrderinfoBinding orderInfoLayout = ItemServiceOrderinfoBinding.bind(orderInfoLayoutView);

      id = R.id.appointmentTimeText;
      TextView appointmentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTimeText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new NiucareAppointmentSuccessActivityBinding((LinearLayout) rootView, descriptionText,
          storeInfoLayout, statusText, orderInfoLayout, appointmentTimeText);
    }
    // id still holds the id being sought when the block was left, for example
    // R.id.appointmentTimeText if every other view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
