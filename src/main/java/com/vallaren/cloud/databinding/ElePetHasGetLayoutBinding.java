/*
 * Binds ele_pet_has_get_layout: a LinearLayout root plus two TextViews, a CusProgressView, an
 * ImageView and a CusRectRoundView found by id. Both inflate overloads inflate the layout and call
 * bind; bind also accepts an already inflated tree. Lookups run tvPetName, tvPetState, pbUpload,
 * ivStateIcon, petAvatar in that order. The first one that returns null stops the sequence and
 * produces an exception naming it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pet.view.CusRectRoundView;
import com.vallaren.cloud.modules.pet.view.CusProgressView;

/**
 * Holds the views of R.layout.ele_pet_has_get_layout. Every field is non-null once bind succeeds.
 */
public final class ElePetHasGetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPetName;

  @NonNull
  public final TextView tvPetState;

  @NonNull
  public final CusProgressView pbUpload;

  @NonNull
  public final ImageView ivStateIcon;

  @NonNull
  public final CusRectRoundView petAvatar;

  /**
   * Argument order matches the field order; the two TextView parameters sit side by side, so
   * swapping them would compile and bind name and state to each other's view.
   */
  private ElePetHasGetLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPetName,
      @NonNull TextView tvPetState, @NonNull CusProgressView pbUpload, @NonNull ImageView ivStateIcon,
      @NonNull CusRectRoundView petAvatar) {
    this.rootView = rootView;
    this.tvPetName = tvPetName;
    this.tvPetState = tvPetState;
    this.pbUpload = pbUpload;
    this.ivStateIcon = ivStateIcon;
    this.petAvatar = petAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElePetHasGetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElePetHasGetLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ele_pet_has_get_layout, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElePetHasGetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Block labeled missingId; the same name is reused below for the String holding the resource
    // name, which Java allows because labels and local variables live in separate namespaces.
    missingId: {
      id = R.id.tvPetName;
      TextView tvPetName = ViewBindings.findChildViewById(rootView, id);
      if (tvPetName == null) {
        break missingId;
      }

      id = R.id.tvPetState;
      TextView tvPetState = ViewBindings.findChildViewById(rootView, id);
      if (tvPetState == null) {
        break missingId;
      }

      id = R.id.pbUpload;
      CusProgressView pbUpload = ViewBindings.findChildViewById(rootView, id);
      if (pbUpload == null) {
        break missingId;
      }

      id = R.id.ivStateIcon;
      ImageView ivStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStateIcon == null) {
        break missingId;
      }

      id = R.id.petAvatar;
      CusRectRoundView petAvatar = ViewBindings.findChildViewById(rootView, id);
      if (petAvatar == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root cast expects a LinearLayout.
      return new ElePetHasGetLayoutBinding((LinearLayout) rootView, tvPetName, tvPetState, pbUpload,
          ivStateIcon, petAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
