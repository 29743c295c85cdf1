/*
 * Binds the common_selected_image_item layout: a ConstraintLayout root, also exposed as
 * rootLayout, holding an ImageFilterView picture and a delete ImageView. bind resolves the picture
 * and delete ids in that order and either builds the holder or throws with the first missing name.
 * The inflate overloads create the tree and pass it to bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CommonSelectedImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The picture view under submit_cr_adapter_picture must be an ImageFilterView from the
   * ConstraintLayout utils package, or bind throws ClassCastException.
   */
  @NonNull
  public final ImageFilterView submitCrAdapterPicture;

  @NonNull
  public final ImageView submitCrDelete;

  private CommonSelectedImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageFilterView submitCrAdapterPicture,
      @NonNull ImageView submitCrDelete) {
    this.root = rootView;
    this.rootLayout = rootLayout;
    this.submitCrAdapterPicture = submitCrAdapterPicture;
    this.submitCrDelete = submitCrDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonSelectedImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSelectedImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the item layout parameters fitted to the parent, while
    // attaching is left to the caller or to the next lines.
    View root = inflater.inflate(R.layout.common_selected_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSelectedImageItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when both children exist.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.submit_cr_adapter_picture;
      ImageFilterView submitCrAdapterPicture = ViewBindings.findChildViewById(rootView, id);
      if (submitCrAdapterPicture == null) {
        break missingId;
      }

      id = R.id.submit_cr_delete;
      ImageView submitCrDelete = ViewBindings.findChildViewById(rootView, id);
      if (submitCrDelete == null) {
        break missingId;
      }

      return new CommonSelectedImageItemBinding((ConstraintLayout) rootView, rootLayout,
          submitCrAdapterPicture, submitCrDelete);
    }
    // id is always assigned before each break, so here it holds either the picture id or the
    // delete id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
