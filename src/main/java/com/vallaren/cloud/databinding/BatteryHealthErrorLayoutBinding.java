/*
 * Wraps one inflated layout so callers get typed references to its four required child views
 * instead of repeated id lookups. Either inflate variant builds the view tree and passes it to
 * bind. bind can also take a view tree inflated elsewhere. It finds each child by id in a fixed
 * order and returns the finished holder. If any child is absent, bind throws a
 * NullPointerException naming the first missing id, so no partly filled holder is ever returned.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.battery_health_error_layout.
 */
public final class BatteryHealthErrorLayoutBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot. bind casts the given root to
   * LinearLayout, so a root of any other class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorSubtitle;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final TextView textBatteryHealthError3;

  private BatteryHealthErrorLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorImage, @NonNull TextView errorSubtitle, @NonNull TextView errorTitle, @NonNull TextView textBatteryHealthError3) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.errorSubtitle = errorSubtitle;
    this.errorTitle = errorTitle;
    this.textBatteryHealthError3 = textBatteryHealthError3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryHealthErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryHealthErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent supply layout params without attaching. When
    // attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.battery_health_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryHealthErrorLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a null result breaks out it still names that view.
    // For example, a missing errorSubtitle leaves id equal to R.id.errorSubtitle, and the message
    // ends with that resource name.
    missingId: {
      id = R.id.errorImage;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.errorSubtitle;
      TextView errorSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (errorSubtitle == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.textBatteryHealthError3;
      TextView textBatteryHealthError3 = ViewBindings.findChildViewById(rootView, id);
      if (textBatteryHealthError3 == null) {
        break missingId;
      }

      return new BatteryHealthErrorLayoutBinding((LinearLayout) rootView, errorImage, errorSubtitle, errorTitle, textBatteryHealthError3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
