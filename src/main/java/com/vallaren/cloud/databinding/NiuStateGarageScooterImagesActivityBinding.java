/*
 * Binds the scooter images screen, whose layout root carries the id rootView and holds a single
 * RecyclerView. The root is kept in rootView_ for getRoot and is also exposed as the public
 * rootView field; both refer to the same view. bind throws a NullPointerException if recyclerView
 * is missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.niu_state_garage_scooter_images_activity. Every field is non-null once bind succeeds.
 */
public final class NiuStateGarageScooterImagesActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; the public rootView field below holds the same view.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private NiuStateGarageScooterImagesActivityBinding(@NonNull LinearLayout rootView_,
      @NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static NiuStateGarageScooterImagesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiuStateGarageScooterImagesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.niu_state_garage_scooter_images_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiuStateGarageScooterImagesActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // the layout's root holds the id rootView
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The same root is passed twice, once through the cast and once as rootView_, filling both
      // root fields.
      return new NiuStateGarageScooterImagesActivityBinding((LinearLayout) rootView, rootView_,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
