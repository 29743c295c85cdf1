/*
 * Wraps the common_base_bottom_dialog_new layout, whose root is a FrameLayout and which has no
 * looked-up children. Both inflate overloads route through bind, which only checks the root for
 * null and casts it.
 */
package com.vallaren.cloud.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.widget.R;

public final class CommonBaseBottomDialogNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind casts the one root for both fields.
   */
  @NonNull
  public final FrameLayout rootContent;

  private CommonBaseBottomDialogNewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootContent) {
    this.rootView = rootView;
    this.rootContent = rootContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBaseBottomDialogNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBaseBottomDialogNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below, and attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.common_base_bottom_dialog_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBaseBottomDialogNewBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a binding holding null views could be built
    // despite the @NonNull contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout rootContent = (FrameLayout) rootView;

    return new CommonBaseBottomDialogNewBinding((FrameLayout) rootView, rootContent);
  }
}
