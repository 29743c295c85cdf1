/*
 * Holds typed references to the views of the item_service_orderinfo layout: a LinearLayout root,
 * three LinearLayout rows and eleven TextViews. Callers either inflate the layout through one of
 * the two inflate methods or pass an already inflated view to bind. Both routes end in bind, which
 * looks up each child by id and hands them all to the private constructor. A binding therefore
 * exists only when every listed view was found, so its public fields can be read without null
 * checks, and the references never change after construction.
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

/**
 * Implements ViewBinding so generic code can reach the root through getRoot, while item code uses
 * the named fields.
 */
public final class ItemServiceOrderinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout layoutAppointmentMiles;

  @NonNull
  public final LinearLayout llAppointmentTimeinterval;

  @NonNull
  public final LinearLayout llAppointmentUpdatetime;

  @NonNull
  public final TextView tvAppointmentCarname;

  @NonNull
  public final TextView tvAppointmentCartype;

  @NonNull
  public final TextView tvAppointmentMiles;

  @NonNull
  public final TextView tvAppointmentPaytype;

  @NonNull
  public final TextView tvAppointmentServiceaddress;

  @NonNull
  public final TextView tvAppointmentServicenum;

  @NonNull
  public final TextView tvAppointmentServicetype;

  @NonNull
  public final TextView tvAppointmentSn;

  @NonNull
  public final TextView tvAppointmentSubmittime;

  @NonNull
  public final TextView tvAppointmentTimeinterval;

  @NonNull
  public final TextView tvAppointmentUpdatetime;

  /**
   * Private so instances only come from bind, which has already checked every argument for null;
   * it just stores the references.
   */
  private ItemServiceOrderinfoBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout layoutAppointmentMiles,
      @NonNull LinearLayout llAppointmentTimeinterval,
      @NonNull LinearLayout llAppointmentUpdatetime, @NonNull TextView tvAppointmentCarname,
      @NonNull TextView tvAppointmentCartype, @NonNull TextView tvAppointmentMiles,
      @NonNull TextView tvAppointmentPaytype, @NonNull TextView tvAppointmentServiceaddress,
      @NonNull TextView tvAppointmentServicenum, @NonNull TextView tvAppointmentServicetype,
      @NonNull TextView tvAppointmentSn, @NonNull TextView tvAppointmentSubmittime,
      @NonNull TextView tvAppointmentTimeinterval, @NonNull TextView tvAppointmentUpdatetime) {
    this.rootLayout = rootLayout;
    this.layoutAppointmentMiles = layoutAppointmentMiles;
    this.llAppointmentTimeinterval = llAppointmentTimeinterval;
    this.llAppointmentUpdatetime = llAppointmentUpdatetime;
    this.tvAppointmentCarname = tvAppointmentCarname;
    this.tvAppointmentCartype = tvAppointmentCartype;
    this.tvAppointmentMiles = tvAppointmentMiles;
    this.tvAppointmentPaytype = tvAppointmentPaytype;
    this.tvAppointmentServiceaddress = tvAppointmentServiceaddress;
    this.tvAppointmentServicenum = tvAppointmentServicenum;
    this.tvAppointmentServicetype = tvAppointmentServicetype;
    this.tvAppointmentSn = tvAppointmentSn;
    this.tvAppointmentSubmittime = tvAppointmentSubmittime;
    this.tvAppointmentTimeinterval = tvAppointmentTimeinterval;
    this.tvAppointmentUpdatetime = tvAppointmentUpdatetime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemServiceOrderinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceOrderinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is wanted, because the inflater
    // returns the parent instead of the new view when it attaches; a non-null parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.item_service_orderinfo, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceOrderinfoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names exactly the view that
    // was not found.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return. Lookups run in
    // field order, so only the first missing view is reported: if tv_appointment_miles and
    // tv_appointment_sn are both absent, the message names tv_appointment_miles.
    missingId: {
      id = R.id.layout_appointment_miles;
      LinearLayout layoutAppointmentMiles = rootView.findViewById(id);
      if (layoutAppointmentMiles == null) {
        break missingId;
      }

      id = R.id.ll_appointment_timeinterval;
      LinearLayout llAppointmentTimeinterval = rootView.findViewById(id);
      if (llAppointmentTimeinterval == null) {
        break missingId;
      }

      id = R.id.ll_appointment_updatetime;
      LinearLayout llAppointmentUpdatetime = rootView.findViewById(id);
      if (llAppointmentUpdatetime == null) {
        break missingId;
      }

      id = R.id.tv_appointment_carname;
      TextView tvAppointmentCarname = rootView.findViewById(id);
      if (tvAppointmentCarname == null) {
        break missingId;
      }

      id = R.id.tv_appointment_cartype;
      TextView tvAppointmentCartype = rootView.findViewById(id);
      if (tvAppointmentCartype == null) {
        break missingId;
      }

      id = R.id.tv_appointment_miles;
      TextView tvAppointmentMiles = rootView.findViewById(id);
      if (tvAppointmentMiles == null) {
        break missingId;
      }

      id = R.id.tv_appointment_paytype;
      TextView tvAppointmentPaytype = rootView.findViewById(id);
      if (tvAppointmentPaytype == null) {
        break missingId;
      }

      id = R.id.tv_appointment_serviceaddress;
      TextView tvAppointmentServiceaddress = rootView.findViewById(id);
      if (tvAppointmentServiceaddress == null) {
        break missingId;
      }

      id = R.id.tv_appointment_servicenum;
      TextView tvAppointmentServicenum = rootView.findViewById(id);
      if (tvAppointmentServicenum == null) {
        break missingId;
      }

      id = R.id.tv_appointment_servicetype;
      TextView tvAppointmentServicetype = rootView.findViewById(id);
      if (tvAppointmentServicetype == null) {
        break missingId;
      }

      id = R.id.tv_appointment_sn;
      TextView tvAppointmentSn = rootView.findViewById(id);
      if (tvAppointmentSn == null) {
        break missingId;
      }

      id = R.id.tv_appointment_submittime;
      TextView tvAppointmentSubmittime = rootView.findViewById(id);
      if (tvAppointmentSubmittime == null) {
        break missingId;
      }

      id = R.id.tv_appointment_timeinterval;
      TextView tvAppointmentTimeinterval = rootView.findViewById(id);
      if (tvAppointmentTimeinterval == null) {
        break missingId;
      }

      id = R.id.tv_appointment_updatetime;
      TextView tvAppointmentUpdatetime = rootView.findViewById(id);
      if (tvAppointmentUpdatetime == null) {
        break missingId;
      }

      // Casts the root itself, so a layout whose top view is not a LinearLayout fails here with
      // ClassCastException rather than with the missing-id error.
      return new ItemServiceOrderinfoBinding((LinearLayout) rootView, layoutAppointmentMiles,
          llAppointmentTimeinterval, llAppointmentUpdatetime, tvAppointmentCarname,
          tvAppointmentCartype, tvAppointmentMiles, tvAppointmentPaytype,
          tvAppointmentServiceaddress, tvAppointmentServicenum, tvAppointmentServicetype,
          tvAppointmentSn, tvAppointmentSubmittime, tvAppointmentTimeinterval,
          tvAppointmentUpdatetime);
    }
    // Reached only through a break; it turns the stored int id into its resource name so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
