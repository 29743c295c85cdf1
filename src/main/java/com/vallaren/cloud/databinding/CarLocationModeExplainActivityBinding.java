/*
 * Binds the car_location_mode_explain_activity layout, whose only required view is an included
 * title bar wrapped in its own nested binding. inflate builds the tree and passes the root to
 * bind, which looks up titleLayout, hands it to BaseTitlebarNewBinding.bind and stores the result.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarLocationModeExplainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final BaseTitlebarNewBinding titleBinding;

  private CarLocationModeExplainActivityBinding(@NonNull LinearLayout rootLayout,
      @NonNull BaseTitlebarNewBinding titleBinding) {
    this.rootLayout = rootLayout;
    this.titleBinding = titleBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CarLocationModeExplainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLocationModeExplainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_location_mode_explain_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLocationModeExplainActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The view found under titleLayout becomes the root of the nested binding; any exception
      // thrown by that nested bind passes straight out of this method.
      BaseTitlebarNewBinding titleBinding = BaseTitlebarNewBinding.bind(titleLayout);

      return new CarLocationModeExplainActivityBinding((LinearLayout) rootView, titleBinding);
    }
    // Same missing-view path as the other bindings: the id left in id is turned into its resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
