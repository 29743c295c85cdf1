/*
 * Binds the car_link_setting_custom_key_list_activity layout, a LinearLayout root holding one
 * RecyclerView, to typed fields. Either inflate overload inflates and then calls bind. bind
 * returns a binding only when the RecyclerView is found, and otherwise throws with its resource
 * name.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarLinkSettingCustomKeyListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView customKeyRv;

  /**
   * The root view itself, identical to the object getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private CarLinkSettingCustomKeyListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView customKeyRv, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.customKeyRv = customKeyRv;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingCustomKeyListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingCustomKeyListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. addView below does that, so a true attachToParent requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.car_link_setting_custom_key_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingCustomKeyListActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // customKeyRv is the sole lookup, so it is the only id this error can ever name.
    missingId: {
      id = R.id.customKeyRv;
      RecyclerView customKeyRv = ViewBindings.findChildViewById(rootView, id);
      if (customKeyRv == null) {
        break missingId;
      }

      // Taken from the root without a lookup. Fails with ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new CarLinkSettingCustomKeyListActivityBinding((LinearLayout) rootView, customKeyRv,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
