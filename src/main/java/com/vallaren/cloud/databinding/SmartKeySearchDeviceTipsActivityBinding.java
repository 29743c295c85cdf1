/*
 * Wraps the smart_key_search_device_tips_activity layout, whose root view is also the only bound
 * view. inflate builds the tree without attaching it, adds it to the parent only on request, and
 * passes it to bind. bind does no child lookups and only casts the root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class SmartKeySearchDeviceTipsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  private SmartKeySearchDeviceTipsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartKeySearchDeviceTipsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartKeySearchDeviceTipsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.smart_key_search_device_tips_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartKeySearchDeviceTipsActivityBinding bind(@NonNull View rootView) {
    // The explicit check, despite the annotation, makes a null root fail here with the message
    // rootView rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // contentLayout and rootView are the same object; the cast throws ClassCastException if the
    // root is not a LinearLayout.
    LinearLayout contentLayout = (LinearLayout) rootView;

    return new SmartKeySearchDeviceTipsActivityBinding((LinearLayout) rootView, contentLayout);
  }
}
