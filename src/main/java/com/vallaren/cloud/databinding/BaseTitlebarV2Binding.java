/*
 * Wraps the base_titlebar_v2 layout, whose root is a single BaseTitleBarV2 view. bind only casts
 * that root and stores it twice, both as the root and as the named field, so there are no child
 * lookups and no missing-id report.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseTitleBarV2;

public final class BaseTitlebarV2Binding implements ViewBinding {
  @NonNull
  private final BaseTitleBarV2 rootView;

  @NonNull
  public final BaseTitleBarV2 baseTitleBarV2;

  /**
   * Both arguments are the same view, so getRoot and baseTitleBarV2 return one object.
   */
  private BaseTitlebarV2Binding(@NonNull BaseTitleBarV2 rootView, @NonNull BaseTitleBarV2 baseTitleBarV2) {
    this.rootView = rootView;
    this.baseTitleBarV2 = baseTitleBarV2;
  }

  @Override
  @NonNull
  public BaseTitleBarV2 getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseTitlebarV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseTitlebarV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_titlebar_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseTitlebarV2Binding bind(@NonNull View rootView) {
    // With no child lookup to fail, a null view is rejected here by name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails with ClassCastException.
    BaseTitleBarV2 baseTitleBarV2 = (BaseTitleBarV2) rootView;

    return new BaseTitlebarV2Binding((BaseTitleBarV2) rootView, baseTitleBarV2);
  }
}
