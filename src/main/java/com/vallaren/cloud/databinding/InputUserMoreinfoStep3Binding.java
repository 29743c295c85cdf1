/*
 * Binds the input_user_moreinfo_step3 layout, whose binding holds only the LinearLayout root and
 * no child views.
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
 * Holds the views of R.layout.input_user_moreinfo_step3. Every field is non-null once bind succeeds.
 */
public final class InputUserMoreinfoStep3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;


  private InputUserMoreinfoStep3Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputUserMoreinfoStep3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputUserMoreinfoStep3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.input_user_moreinfo_step3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputUserMoreinfoStep3Binding bind(@NonNull View rootView) {
    // No ids are looked up, so the only checks are this null test and the cast below, which throws
    // ClassCastException when the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new InputUserMoreinfoStep3Binding((LinearLayout) rootView);
  }
}
