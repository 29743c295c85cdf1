/*
 * Binds the views of the pet_blind_activity layout to typed final fields, so callers reach them
 * without repeated id lookups. Both inflate overloads build the view tree and then call bind, and
 * callers may also call bind directly on a root they already have. bind finds each required child
 * by id and wraps the two included layouts in their own bindings. Only when every child is present
 * does it call the private constructor; otherwise it throws with the name of the missing id.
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
import com.vallaren.cloud.modules.pet.view.CusProgressView;

public final class PetBlindActivityBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, whose return type narrows ViewBinding's View
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPetPre;

  @NonNull
  public final ConstraintLayout clPetPreHint;

  @NonNull
  public final CusProgressView cpvMileage;

  @NonNull
  public final AppCompatImageView ivBlindBox;

  @NonNull
  public final AppCompatImageView ivBlindNew;

  @NonNull
  public final AppCompatImageView ivBlindQ;

  @NonNull
  public final AppCompatImageView ivHintReq;

  @NonNull
  public final AppCompatImageView ivPetPreTitle;

  /**
   * Holds the same object as the root, not a separate child, because bind casts the root instead
   * of searching for it.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * Holds the binding of an included layout rather than a view, and its own fields reach that
   * layout's children.
   */
  @NonNull
  public final PetMoreLayoutBinding moreLayout;

  @NonNull
  public final RecyclerView rvPetPre;

  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final TextView tvMileageHint;

  @NonNull
  public final TextView tvOpenBlind;

  /**
   * Private so that instances come only from bind, after every view has been checked as non-null.
   */
  private PetBlindActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPetPre, @NonNull ConstraintLayout clPetPreHint,
      @NonNull CusProgressView cpvMileage, @NonNull AppCompatImageView ivBlindBox,
      @NonNull AppCompatImageView ivBlindNew, @NonNull AppCompatImageView ivBlindQ,
      @NonNull AppCompatImageView ivHintReq, @NonNull AppCompatImageView ivPetPreTitle,
      @NonNull ConstraintLayout main, @NonNull PetMoreLayoutBinding moreLayout,
      @NonNull RecyclerView rvPetPre, @NonNull BaseTitlebarNewBinding titleLayout,
      @NonNull TextView tvMileageHint, @NonNull TextView tvOpenBlind) {
    this.rootView = rootView;
    this.clPetPre = clPetPre;
    this.clPetPreHint = clPetPreHint;
    this.cpvMileage = cpvMileage;
    this.ivBlindBox = ivBlindBox;
    this.ivBlindNew = ivBlindNew;
    this.ivBlindQ = ivBlindQ;
    this.ivHintReq = ivHintReq;
    this.ivPetPreTitle = ivPetPreTitle;
    this.main = main;
    this.moreLayout = moreLayout;
    this.rvPetPre = rvPetPre;
    this.titleLayout = titleLayout;
    this.tvMileageHint = tvMileageHint;
    this.tvOpenBlind = tvOpenBlind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetBlindActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent type to build params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetBlindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here and attaches by hand below; the parent is still given so that the root's
    // layout params are built for that parent type. A true attachToParent needs a non-null parent,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.pet_blind_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds after the optional attach, so the fields point at the same views that now sit in the
    // parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException when a required child is missing, and ClassCastException when
   * rootView is not a ConstraintLayout.
   */
  @NonNull
  public static PetBlindActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out with its id.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. Example:
    // if ivBlindQ and tvOpenBlind are both missing, the break at ivBlindQ comes first and only
    // that name is reported.
    missingId: {
      id = R.id.clPetPre;
      ConstraintLayout clPetPre = ViewBindings.findChildViewById(rootView, id);
      if (clPetPre == null) {
        break missingId;
      }

      id = R.id.clPetPreHint;
      ConstraintLayout clPetPreHint = ViewBindings.findChildViewById(rootView, id);
      if (clPetPreHint == null) {
        break missingId;
      }

      id = R.id.cpvMileage;
      CusProgressView cpvMileage = ViewBindings.findChildViewById(rootView, id);
      if (cpvMileage == null) {
        break missingId;
      }

      id = R.id.ivBlindBox;
      AppCompatImageView ivBlindBox = ViewBindings.findChildViewById(rootView, id);
      if (ivBlindBox == null) {
        break missingId;
      }

      id = R.id.ivBlindNew;
      AppCompatImageView ivBlindNew = ViewBindings.findChildViewById(rootView, id);
      if (ivBlindNew == null) {
        break missingId;
      }

      id = R.id.ivBlindQ;
      AppCompatImageView ivBlindQ = ViewBindings.findChildViewById(rootView, id);
      if (ivBlindQ == null) {
        break missingId;
      }

      id = R.id.ivHintReq;
      AppCompatImageView ivHintReq = ViewBindings.findChildViewById(rootView, id);
      if (ivHintReq == null) {
        break missingId;
      }

      id = R.id.ivPetPreTitle;
      AppCompatImageView ivPetPreTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivPetPreTitle == null) {
        break missingId;
      }

      // No lookup for main, because the root itself fills that role. A root of the wrong type
      // therefore fails here with ClassCastException rather than through the missing-id path.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.moreLayout;
      View moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }
      // This method checks only the included layout's root; binding the views inside it is left to
      // PetMoreLayoutBinding.bind.
      PetMoreLayoutBinding binding_moreLayout = PetMoreLayoutBinding.bind(moreLayout);

      id = R.id.rvPetPre;
      RecyclerView rvPetPre = ViewBindings.findChildViewById(rootView, id);
      if (rvPetPre == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.tvMileageHint;
      TextView tvMileageHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageHint == null) {
        break missingId;
      }

      id = R.id.tvOpenBlind;
      TextView tvOpenBlind = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenBlind == null) {
        break missingId;
      }

      return new PetBlindActivityBinding((ConstraintLayout) rootView, clPetPre, clPetPreHint,
          cpvMileage, ivBlindBox, ivBlindNew, ivBlindQ, ivHintReq, ivPetPreTitle, main,
          binding_moreLayout, rvPetPre, binding_titleLayout, tvMileageHint, tvOpenBlind);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
