/*
 * Binds a layout whose root is itself a NavTipsView, so getRoot and tipsView return the same
 * object and no child lookups are made.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.NavTipsView;

public final class NavTipsBinding implements ViewBinding {
  @NonNull
  private final NavTipsView rootView;

  @NonNull
  public final NavTipsView tipsView;

  private NavTipsBinding(@NonNull NavTipsView rootView, @NonNull NavTipsView tipsView) {
    this.rootView = rootView;
    this.tipsView = tipsView;
  }

  @Override
  @NonNull
  public NavTipsView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated with attach set to false, so parent only supplies layout parameters;
    // addView below attaches it only when the caller asks.
    View root = inflater.inflate(R.layout.nav_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavTipsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a NavTipsView; the second cast
    // below yields the same object for the root.
    NavTipsView tipsView = (NavTipsView) rootView;

    return new NavTipsBinding((NavTipsView) rootView, tipsView);
  }
}
