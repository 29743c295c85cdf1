/*
 * Binds an inflated item_photo_view_list tree to typed fields, where the ConstraintLayout root is
 * returned both by getRoot and by the container field. bind casts the root first, then looks up
 * iv_item_photo_list and view_item_photo_list in that order. It throws a NullPointerException
 * naming the first missing one. inflate builds the tree and calls bind.
 */
package me.nereo.multi_image_selector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.nereo.multi_image_selector.R;

public final class ItemPhotoViewListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so changes made through either reference affect the one
   * root view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageFilterView ivItemPhotoList;

  /**
   * Typed only as View, so any widget under this id satisfies the lookup, and callers need their
   * own cast for widget-specific methods.
   */
  @NonNull
  public final View viewItemPhotoList;

  private ItemPhotoViewListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageFilterView ivItemPhotoList,
      @NonNull View viewItemPhotoList) {
    this.rootView = rootView;
    this.container = container;
    this.ivItemPhotoList = ivItemPhotoList;
    this.viewItemPhotoList = viewItemPhotoList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoViewListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself is exposed as the container
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The root was already cast before this point, so a root that is not a ConstraintLayout
      // throws ClassCastException before either id is checked.
      id = R.id.iv_item_photo_list;
      ImageFilterView ivItemPhotoList = ViewBindings.findChildViewById(rootView, id);
      if (ivItemPhotoList == null) {
        break missingId;
      }

      id = R.id.view_item_photo_list;
      View viewItemPhotoList = ViewBindings.findChildViewById(rootView, id);
      if (viewItemPhotoList == null) {
        break missingId;
      }

      // rootView is cast a second time here, and both casts give the same instance that container
      // already holds.
      return new ItemPhotoViewListBinding((ConstraintLayout) rootView, container, ivItemPhotoList,
          viewItemPhotoList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemPhotoViewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoViewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_view_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
