/*
 * Binds a LinearLayout root and three TextViews, found under it by the IDs W0, K0 and k0, to typed
 * fields. It follows the same inflate-then-bind path as the other bindings, throwing on the first
 * ID that has no matching descendant.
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
 * Holds the views of R.layout.temp_ctl_appointment_device_activity. Every field is non-null once bind succeeds.
 */
public final class TempCtlAppointmentDeviceActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView W0;

  /**
   * K0 and k0 are separate fields looked up through the separate IDs R.id.K0 and R.id.k0; they
   * differ only in letter case.
   */
  @NonNull
  public final TextView K0;

  @NonNull
  public final TextView k0;

  private TempCtlAppointmentDeviceActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView W0, @NonNull TextView K0, @NonNull TextView k0) {
    this.rootView = rootView;
    this.W0 = W0;
    this.K0 = K0;
    this.k0 = k0;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TempCtlAppointmentDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TempCtlAppointmentDeviceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params for the root; when attachToParent is true, addView
    // below is called on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.temp_ctl_appointment_device_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TempCtlAppointmentDeviceActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The three lookups run in the order W0, K0, k0. If both W0 and k0 are absent, only W0 is
      // named in the exception.
      id = R.id.W0;
      TextView W0 = ViewBindings.findChildViewById(rootView, id);
      if (W0 == null) {
        break missingId;
      }

      id = R.id.K0;
      TextView K0 = ViewBindings.findChildViewById(rootView, id);
      if (K0 == null) {
        break missingId;
      }

      id = R.id.k0;
      TextView k0 = ViewBindings.findChildViewById(rootView, id);
      if (k0 == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout; otherwise ClassCastException is
      // thrown after all three lookups succeeded.
      return new TempCtlAppointmentDeviceActivityBinding((LinearLayout) rootView, W0, K0, k0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
