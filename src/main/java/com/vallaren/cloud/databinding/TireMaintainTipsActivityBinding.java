/*
 * Gives typed access to the root LinearLayout of the tire maintenance tips layout and to nothing
 * else. Both inflate methods end in bind, which can also be given a view that was inflated
 * elsewhere.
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

public final class TireMaintainTipsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TireMaintainTipsActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TireMaintainTipsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TireMaintainTipsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout parameters, and attaching is done by hand below.
    // With attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.tire_maintain_tips_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TireMaintainTipsActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are made, so the only checks are the null test above and this cast, which
    // throws ClassCastException if the root is not a LinearLayout.
    return new TireMaintainTipsActivityBinding((LinearLayout) rootView);
  }
}
