/*
 * Binds the car-offline dialog layout: a LinearLayout root holding one text view, exposed as
 * offlineTime. inflate builds the view, and bind finds the text view by id, throwing with its
 * resource name when it is absent.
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

public final class DialogCarOfflineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView offlineTime;

  private DialogCarOfflineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textCarOfflineTime) {
    this.root = rootView;
    this.offlineTime = textCarOfflineTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogCarOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCarOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. The add below runs only when
    // attachToParent is true, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_car_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCarOfflineBinding bind(@NonNull View rootView) {
    // Breaks out to report the required view if it is missing.
    int id;
    // Reaching the statements after this block means text_car_offline_time was not found under
    // rootView.
    missingId: {
      id = R.id.text_car_offline_time;
      TextView textCarOfflineTime = ViewBindings.findChildViewById(rootView, id);
      if (textCarOfflineTime == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the layout's top view to be one; otherwise
      // ClassCastException is thrown.
      return new DialogCarOfflineBinding((LinearLayout) rootView, textCarOfflineTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
