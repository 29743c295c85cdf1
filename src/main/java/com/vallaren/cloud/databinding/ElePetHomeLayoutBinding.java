/*
 * Binds ele_pet_home_layout, whose root is the custom ElePetHomeLayout rather than a platform
 * layout, and keeps two children: a CusTranClickIgnoreImageView and a RelativeLayout. bind finds
 * ivPet then rlBubbleNew and either constructs the instance or throws naming the missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pet.view.CusTranClickIgnoreImageView;
import com.vallaren.cloud.modules.pet.view.ElePetHomeLayout;

/**
 * Holds the views of R.layout.ele_pet_home_layout. Every field is non-null once bind succeeds.
 */
public final class ElePetHomeLayoutBinding implements ViewBinding {
  /**
   * Typed as ElePetHomeLayout, so getRoot hands callers that custom type directly without a cast.
   */
  @NonNull
  private final ElePetHomeLayout rootView;

  @NonNull
  public final CusTranClickIgnoreImageView ivPet;

  @NonNull
  public final RelativeLayout rlBubbleNew;

  private ElePetHomeLayoutBinding(@NonNull ElePetHomeLayout rootView, @NonNull CusTranClickIgnoreImageView ivPet,
      @NonNull RelativeLayout rlBubbleNew) {
    this.rootView = rootView;
    this.ivPet = ivPet;
    this.rlBubbleNew = rlBubbleNew;
  }

  @Override
  @NonNull
  public ElePetHomeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElePetHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElePetHomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false in the inflate call regardless of the flag, so that the returned view is the
    // root and not the parent; attaching, when asked, happens through addView.
    View root = inflater.inflate(R.layout.ele_pet_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElePetHomeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivPet;
      CusTranClickIgnoreImageView ivPet = ViewBindings.findChildViewById(rootView, id);
      if (ivPet == null) {
        break missingId;
      }

      id = R.id.rlBubbleNew;
      RelativeLayout rlBubbleNew = ViewBindings.findChildViewById(rootView, id);
      if (rlBubbleNew == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be an ElePetHomeLayout; a view of another
      // class throws ClassCastException here.
      return new ElePetHomeLayoutBinding((ElePetHomeLayout) rootView, ivPet, rlBubbleNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
