/*
 * Holds direct references to the views of one grid image cell (a delete icon, an image and a text
 * flag), so callers reach them without repeated lookups. Either inflate overload creates the
 * layout and hands it to bind. Bind looks up each child by id and builds the holder. Callers that
 * already have the view can call bind directly.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CommunityGridImgeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView delImage;

  @NonNull
  public final ImageFilterView grid;

  @NonNull
  public final TextView gifFlag;

  private CommunityGridImgeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDelImage, @NonNull ImageFilterView ivGrid,
      @NonNull TextView tvGifFlag) {
    this.root = rootView;
    this.delImage = ivDelImage;
    this.grid = ivGrid;
    this.gifFlag = tvGifFlag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommunityGridImgeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityGridImgeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the layout take its layout params from the
    // parent without being added. The add happens on the next line only when asked, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.community_grid_imge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityGridImgeItemBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    // Children are checked in the order delete image, grid, gif flag. The first null leaves the
    // block with id still holding that view's id, and the code after the block turns it into a
    // resource name for the message.
    missingId: {
      id = R.id.iv_del_image;
      ImageView ivDelImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDelImage == null) {
        break missingId;
      }

      id = R.id.iv_grid;
      ImageFilterView ivGrid = ViewBindings.findChildViewById(rootView, id);
      if (ivGrid == null) {
        break missingId;
      }

      id = R.id.tv_gif_flag;
      TextView tvGifFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvGifFlag == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CommunityGridImgeItemBinding((ConstraintLayout) rootView, ivDelImage, ivGrid,
          tvGifFlag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
