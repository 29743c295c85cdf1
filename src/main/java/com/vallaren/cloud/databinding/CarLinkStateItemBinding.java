/*
 * Binds the car_link_state_item layout, a ConstraintLayout with an icon and two text views, to
 * typed fields. inflate creates the layout and defers to bind. bind finds the three children by id
 * and throws a NullPointerException naming the first absent one. Otherwise it returns a holder
 * whose getRoot is the inflated root.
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

public final class CarLinkStateItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivStateIcon;

  @NonNull
  public final TextView tvStateHint;

  @NonNull
  public final TextView tvStateName;

  private CarLinkStateItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivStateIcon, @NonNull TextView tvStateHint,
      @NonNull TextView tvStateName) {
    this.rootView = rootView;
    this.ivStateIcon = ivStateIcon;
    this.tvStateHint = tvStateHint;
    this.tvStateName = tvStateName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkStateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkStateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind receives the layout root rather than the parent. The
    // parent only shapes the layout params.
    View root = inflater.inflate(R.layout.car_link_state_item, parent, false);
    // When this flag is true the parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkStateItemBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to the error below.
    int id;
    // Lookups run in the order icon, hint, name. If the icon is present and the hint is missing,
    // the block ends with id equal to R.id.tvStateHint.
    missingId: {
      id = R.id.ivStateIcon;
      ImageView ivStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStateIcon == null) {
        break missingId;
      }

      id = R.id.tvStateHint;
      TextView tvStateHint = ViewBindings.findChildViewById(rootView, id);
      if (tvStateHint == null) {
        break missingId;
      }

      id = R.id.tvStateName;
      TextView tvStateName = ViewBindings.findChildViewById(rootView, id);
      if (tvStateName == null) {
        break missingId;
      }

      // Casting the root here throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      return new CarLinkStateItemBinding((ConstraintLayout) rootView, ivStateIcon, tvStateHint,
          tvStateName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
