/*
 * Gives typed access to two text views, indexOneOption and indexZeroOption, under a LinearLayout
 * root. Inflating builds the tree and hands it to bind, which finds both children by id in a fixed
 * order and either returns the binding or throws naming the first missing id.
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
 * Holds the views of R.layout.temp_ctl_appointment_method_activity. Every field is non-null once bind succeeds.
 */
public final class TempCtlAppointmentMethodActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView indexOneOption;

  @NonNull
  public final TextView indexZeroOption;

  private TempCtlAppointmentMethodActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView indexOneOption, @NonNull TextView indexZeroOption) {
    this.rootView = rootView;
    this.indexOneOption = indexOneOption;
    this.indexZeroOption = indexZeroOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TempCtlAppointmentMethodActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TempCtlAppointmentMethodActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false resolves the root's layout params against parent without
    // adding it; addView then attaches on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.temp_ctl_appointment_method_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TempCtlAppointmentMethodActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run indexOneOption first, so if both ids are absent the error names indexOneOption.
    missingId: {
      id = R.id.indexOneOption;
      // findChildViewById returns the requested type without a check, so a non-TextView under this
      // id fails at this assignment with ClassCastException.
      TextView indexOneOption = ViewBindings.findChildViewById(rootView, id);
      if (indexOneOption == null) {
        break missingId;
      }

      id = R.id.indexZeroOption;
      TextView indexZeroOption = ViewBindings.findChildViewById(rootView, id);
      if (indexZeroOption == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout or this cast throws.
      return new TempCtlAppointmentMethodActivityBinding((LinearLayout) rootView, indexOneOption,
          indexZeroOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
