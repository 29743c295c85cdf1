/*
 * Binds the pet_config_activity layout's eight required children, under a ConstraintLayout root,
 * to typed final fields. inflate creates the tree, optionally adds it to a parent, then calls
 * bind. bind searches for each child by id in the order the fields are declared. It returns a
 * binding only when none is missing, and otherwise throws with the resource name of the first
 * missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pet.view.ElePetConfigUploadLayout;
import com.vallaren.cloud.view.RoundImageView;

public final class PetConfigActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ElePetConfigUploadLayout epcuLayout;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivPet;

  @NonNull
  public final RoundImageView ivPetBg;

  /**
   * Unlike rootView, main is found by id below the root, so the two are different views.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView rvPetBg;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvRecycle;

  /**
   * Private so that a binding exists only after bind has confirmed that all eight children are
   * non-null.
   */
  private PetConfigActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ElePetConfigUploadLayout epcuLayout, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivPet, @NonNull RoundImageView ivPetBg,
      @NonNull ConstraintLayout main, @NonNull RecyclerView rvPetBg, @NonNull TextView tvConfirm,
      @NonNull TextView tvRecycle) {
    this.rootView = rootView;
    this.epcuLayout = epcuLayout;
    this.ivClose = ivClose;
    this.ivPet = ivPet;
    this.ivPetBg = ivPetBg;
    this.main = main;
    this.rvPetBg = rvPetBg;
    this.tvConfirm = tvConfirm;
    this.tvRecycle = tvRecycle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate with no parent and no attaching.
   */
  @NonNull
  public static PetConfigActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetConfigActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so bind always receives the
    // inflated root. With true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.pet_config_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetConfigActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.epcuLayout;
      ElePetConfigUploadLayout epcuLayout = ViewBindings.findChildViewById(rootView, id);
      if (epcuLayout == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPet;
      AppCompatImageView ivPet = ViewBindings.findChildViewById(rootView, id);
      if (ivPet == null) {
        break missingId;
      }

      id = R.id.ivPetBg;
      RoundImageView ivPetBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPetBg == null) {
        break missingId;
      }

      // This lookup fills main, so a layout without a main id fails here even though the root is a
      // ConstraintLayout.
      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.rvPetBg;
      RecyclerView rvPetBg = ViewBindings.findChildViewById(rootView, id);
      if (rvPetBg == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvRecycle;
      TextView tvRecycle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecycle == null) {
        break missingId;
      }

      // The root is cast only at this point, after all lookups, so a root that is not a
      // ConstraintLayout but has all children present still fails with ClassCastException.
      return new PetConfigActivityBinding((ConstraintLayout) rootView, epcuLayout, ivClose, ivPet,
          ivPetBg, main, rvPetBg, tvConfirm, tvRecycle);
    }
    // id still holds the value set before the failing lookup. For example, if rvPetBg is absent,
    // the lookups stop there and tvConfirm and tvRecycle are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
