/*
 * Binds a list item layout whose ConstraintLayout root wraps one ZoneSingleCoverView. The inflate
 * overloads create the root and hand it to bind. bind finds that single child or throws with its
 * resource name.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.ZoneSingleCoverView;

public final class ZoneSingleImgViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child bound here, and bind guarantees it is non-null.
   */
  @NonNull
  public final ZoneSingleCoverView itemSingleImgView;

  private ZoneSingleImgViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZoneSingleCoverView itemSingleImgView) {
    this.rootView = rootView;
    this.itemSingleImgView = itemSingleImgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneSingleImgViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneSingleImgViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here. A true attachToParent then adds the root,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.zone_single_img_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneSingleImgViewItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // With a single lookup, a break here always reports R.id.item_single_img_view.
    missingId: {
      id = R.id.item_single_img_view;
      ZoneSingleCoverView itemSingleImgView = ViewBindings.findChildViewById(rootView, id);
      if (itemSingleImgView == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root, otherwise a ClassCastException is thrown.
      return new ZoneSingleImgViewItemBinding((ConstraintLayout) rootView, itemSingleImgView);
    }
    // Resolves the ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
