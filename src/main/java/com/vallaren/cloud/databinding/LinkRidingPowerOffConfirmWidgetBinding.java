/*
 * Binds the power-off confirm widget layout, whose root is a FrameLayout holding one required
 * TextView, to typed fields. The inflate overloads create the view detached, optionally add it to
 * a parent, and then pass it to bind, which checks for the button and fails with its resource name
 * if it is absent.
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
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class LinkRidingPowerOffConfirmWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView powerOffConfirmBtn;

  private LinkRidingPowerOffConfirmWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull TextView powerOffConfirmBtn) {
    this.rootView = rootView;
    this.powerOffConfirmBtn = powerOffConfirmBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkRidingPowerOffConfirmWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkRidingPowerOffConfirmWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets layout parameters be built from parent without
    // attaching the view; when attachToParent is true, parent must be non-null or addView below
    // throws.
    View root = inflater.inflate(R.layout.link_riding_power_off_confirm_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkRidingPowerOffConfirmWidgetBinding bind(@NonNull View rootView) {
    // Look up the required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.powerOffConfirmBtn;
      TextView powerOffConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (powerOffConfirmBtn == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; any other root type throws ClassCastException
      // here.
      return new LinkRidingPowerOffConfirmWidgetBinding((FrameLayout) rootView, powerOffConfirmBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
