/*
 * Binds a second empty-state layout with a ConstraintLayout root, three text views and one image
 * view. Both inflate overloads create the root and hand it to bind. bind resolves the four
 * children in a fixed order and throws for the first one that is absent, so a returned binding
 * never holds a null field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ZoneSelfEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dataViewIns;

  @NonNull
  public final TextView dataViewTag;

  /**
   * Filled from the view with ID imageView3, so the field name and the layout ID differ.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView toWriteOne;

  /**
   * The imageView3 parameter is stored in image, and this constructor is reached only through
   * bind.
   */
  private ZoneSelfEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dataViewIns, @NonNull TextView dataViewTag, @NonNull ImageView imageView3,
      @NonNull TextView toWriteOne) {
    this.rootView = rootView;
    this.dataViewIns = dataViewIns;
    this.dataViewTag = dataViewTag;
    this.image = imageView3;
    this.toWriteOne = toWriteOne;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneSelfEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneSelfEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.zone_self_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneSelfEmptyViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Checks run in the order dataViewIns, dataViewTag, imageView3, toWriteOne. If only toWriteOne
    // is absent, the first three pass and id ends as R.id.toWriteOne.
    missingId: {
      id = R.id.dataViewIns;
      TextView dataViewIns = ViewBindings.findChildViewById(rootView, id);
      if (dataViewIns == null) {
        break missingId;
      }

      id = R.id.dataViewTag;
      TextView dataViewTag = ViewBindings.findChildViewById(rootView, id);
      if (dataViewTag == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.toWriteOne;
      TextView toWriteOne = ViewBindings.findChildViewById(rootView, id);
      if (toWriteOne == null) {
        break missingId;
      }

      // Casting needs a ConstraintLayout root, otherwise a ClassCastException is thrown.
      return new ZoneSelfEmptyViewBinding((ConstraintLayout) rootView, dataViewIns, dataViewTag,
          image, toWriteOne);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
