/*
 * Binds an empty-state layout whose ConstraintLayout root holds a text view and an image view. The
 * no-parent inflate delegates with a null parent and no attaching. Every path ends in bind, which
 * checks dataViewTag first and then imageView3, and throws on the first one missing.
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

/**
 * Fields are set once in the private constructor, which is reached only after bind has found every
 * view.
 */
public final class ZoneOtherEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dataViewTag;

  @NonNull
  public final ImageView imageView3;

  private ZoneOtherEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dataViewTag, @NonNull ImageView imageView3) {
    this.rootView = rootView;
    this.dataViewTag = dataViewTag;
    this.imageView3 = imageView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneOtherEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneOtherEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout parameters. The root is
    // attached below only when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.zone_other_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneOtherEmptyViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dataViewTag;
      TextView dataViewTag = ViewBindings.findChildViewById(rootView, id);
      if (dataViewTag == null) {
        break missingId;
      }

      // This is reached only when dataViewTag was found, so a miss here reports R.id.imageView3.
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      return new ZoneOtherEmptyViewBinding((ConstraintLayout) rootView, dataViewTag, imageView3);
    }
    // Reports the missing view by its resource name rather than its numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
