/*
 * Binds the OTA upgrade tips dialog layout by holding only its root LinearLayout. No child views
 * are looked up, so bind just rejects a null root and casts it. Both inflate overloads inflate the
 * layout unattached and pass the result to bind.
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

/**
 * Holds the views of R.layout.dialog_ota_upgrade_tips. Every field is non-null once bind succeeds.
 */
public final class DialogOtaUpgradeTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;


  /**
   * Takes only the root, since this binding exposes no child views.
   */
  private DialogOtaUpgradeTipsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOtaUpgradeTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOtaUpgradeTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach false so bind receives the layout root; attaching to parent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_ota_upgrade_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOtaUpgradeTipsBinding bind(@NonNull View rootView) {
    // No lookups would fail on a null root, so this explicit check makes a null root throw here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new DialogOtaUpgradeTipsBinding((LinearLayout) rootView);
  }
}
