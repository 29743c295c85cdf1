/*
 * Gives typed access to the single CarPurposeLayout in user_car_purpose_activity. inflate builds
 * the tree and calls bind, which looks up purposeLayout under the root and casts the root to
 * LinearLayout. If purposeLayout is absent, bind throws NullPointerException naming its resource
 * id.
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
import com.vallaren.cloud.modules.user.view.CarPurposeLayout;

public final class UserCarPurposeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CarPurposeLayout purposeLayout;

  private UserCarPurposeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CarPurposeLayout purposeLayout) {
    this.rootView = rootView;
    this.purposeLayout = purposeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCarPurposeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCarPurposeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view stays the layout root; addView attaches it
    // afterwards only when requested.
    View root = inflater.inflate(R.layout.user_car_purpose_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCarPurposeActivityBinding bind(@NonNull View rootView) {
    // The lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.purposeLayout;
      CarPurposeLayout purposeLayout = ViewBindings.findChildViewById(rootView, id);
      if (purposeLayout == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new UserCarPurposeActivityBinding((LinearLayout) rootView, purposeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
