/*
 * Wraps an inflated pull_load_more_non layout whose root is a FrameLayout with no bound children,
 * so the binding holds only that root; inflate builds the view and passes it to bind, which checks
 * it for null and casts it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class PullLoadMoreNonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PullLoadMoreNonBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PullLoadMoreNonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullLoadMoreNonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached still lets parent supply layout params; because the view is added by hand
    // afterwards, attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pull_load_more_non, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullLoadMoreNonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails here with ClassCastException.
    return new PullLoadMoreNonBinding((FrameLayout) rootView);
  }
}
