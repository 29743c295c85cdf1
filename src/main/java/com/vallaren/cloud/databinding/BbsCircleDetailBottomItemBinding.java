/*
 * Binds the bbs_circle_detail_bottom_item layout, whose root is a CircleDetailsBottomView and
 * which exposes no child views. inflate creates the root detached, adds it to parent when asked,
 * and passes it to bind, which only checks for null and casts.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.CircleDetailsBottomView;

public final class BbsCircleDetailBottomItemBinding implements ViewBinding {
  @NonNull
  private final CircleDetailsBottomView rootView;

  /**
   * Holds only the root; there are no child fields to fill.
   */
  private BbsCircleDetailBottomItemBinding(@NonNull CircleDetailsBottomView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CircleDetailsBottomView getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleDetailBottomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCircleDetailBottomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without being attached; only the addView below attaches it.
    View root = inflater.inflate(R.layout.bbs_circle_detail_bottom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCircleDetailBottomItemBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so null is the one input rejected by
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a CircleDetailsBottomView.
    return new BbsCircleDetailBottomItemBinding((CircleDetailsBottomView) rootView);
  }
}
