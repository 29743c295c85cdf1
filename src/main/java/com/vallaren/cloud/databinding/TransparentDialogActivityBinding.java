/*
 * Wraps the root of the transparent_dialog_activity layout, which has no child views bound by id,
 * so the object only exposes that root as a LinearLayout. inflate builds the layout and bind
 * checks and casts the root.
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

public final class TransparentDialogActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TransparentDialogActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransparentDialogActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransparentDialogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.transparent_dialog_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransparentDialogActivityBinding bind(@NonNull View rootView) {
    // bind makes no other check: with no child lookups, a non-null root of the wrong type fails at
    // the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TransparentDialogActivityBinding((LinearLayout) rootView);
  }
}
