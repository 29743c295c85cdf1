/*
 * Wraps a layout whose only view is an image, so root and list refer to the same object. Inflation
 * goes through bind, which casts the root rather than searching for children.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class CommunityListImgItemBinding implements ViewBinding {
  @NonNull
  private final ImageFilterView root;

  @NonNull
  public final ImageFilterView list;

  private CommunityListImgItemBinding(@NonNull ImageFilterView rootView,
      @NonNull ImageFilterView ivList) {
    this.root = rootView;
    this.list = ivList;
  }

  @Override
  @NonNull
  public ImageFilterView getRoot() {
    return root;
  }

  @NonNull
  public static CommunityListImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityListImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.community_list_img_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityListImgItemBinding bind(@NonNull View rootView) {
    // The explicit check keeps the failure message naming the argument even when a caller ignores
    // the NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is needed because the root itself is the image. A root of any other type fails
    // this cast with ClassCastException.
    ImageFilterView ivList = (ImageFilterView) rootView;

    return new CommunityListImgItemBinding((ImageFilterView) rootView, ivList);
  }
}
