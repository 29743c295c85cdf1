/*
 * Binds a layout whose root is an AeroBikeInfoAndStatusLayoutNew and which exposes no child views,
 * so it gives only typed access to that root through getRoot.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.aero.view.AeroBikeInfoAndStatusLayoutNew;
import com.vallaren.cloud.R;

public final class NiuStateAeroBikeInfoViewNewBinding implements ViewBinding {
  @NonNull
  private final AeroBikeInfoAndStatusLayoutNew rootView;

  private NiuStateAeroBikeInfoViewNewBinding(@NonNull AeroBikeInfoAndStatusLayoutNew rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AeroBikeInfoAndStatusLayoutNew getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateAeroBikeInfoViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root gets no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiuStateAeroBikeInfoViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.niu_state_aero_bike_info_view_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiuStateAeroBikeInfoViewNewBinding bind(@NonNull View rootView) {
    // A null view fails here with the message rootView; a view of another type fails at the cast
    // below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NiuStateAeroBikeInfoViewNewBinding((AeroBikeInfoAndStatusLayoutNew) rootView);
  }
}
