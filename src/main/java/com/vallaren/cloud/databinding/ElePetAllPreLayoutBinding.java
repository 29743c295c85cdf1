/*
 * Turns the ele_pet_all_pre_layout view tree into an object whose public final fields point at
 * nineteen of its child views, with the LinearLayout root kept private behind getRoot. Both
 * inflate overloads create the tree and hand it to bind, and bind is also the entry point when the
 * tree already exists. bind resolves every id in a fixed sequence. It then either passes all
 * results to the private constructor or throws, naming the first id it failed to find. Nothing is
 * kept beyond these references, so fields can be read directly instead of searching the tree
 * again.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pet.view.FingerLearnSwipeView;
import com.vallaren.cloud.modules.pet.view.CusTranClickIgnoreImageView;
import com.tencent.qgame.animplayer.AnimView;

/**
 * Holds the views of R.layout.ele_pet_all_pre_layout. Every field is non-null once bind succeeds.
 */
public final class ElePetAllPreLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; its LinearLayout type is fixed by the cast in bind, not checked
   * earlier.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnimView ivSingleLoop;

  @NonNull
  public final AnimView ivSingle;

  /**
   * The six CusTranClickIgnoreImageView fields run 1, 4, 2, 5, 3, 6, and the constructor and bind
   * follow that same order; since they share a type, swapping two arguments would still compile
   * but attach each field to the wrong view.
   */
  @NonNull
  public final CusTranClickIgnoreImageView ivPet1;

  @NonNull
  public final CusTranClickIgnoreImageView ivPet4;

  @NonNull
  public final CusTranClickIgnoreImageView ivPet2;

  @NonNull
  public final CusTranClickIgnoreImageView ivPet5;

  @NonNull
  public final CusTranClickIgnoreImageView ivPet3;

  @NonNull
  public final CusTranClickIgnoreImageView ivPet6;

  @NonNull
  public final ImageView ivPetState;

  @NonNull
  public final FingerLearnSwipeView fingerSwipeView;

  @NonNull
  public final ImageView ivPet;

  @NonNull
  public final ConstraintLayout clPetInfo;

  /**
   * Declared as EditText, so the view carrying this id must be an EditText or subclass; the
   * generic lookup in bind casts on assignment and would throw ClassCastException there otherwise.
   */
  @NonNull
  public final EditText clAllPet;

  @NonNull
  public final EditText clSinglePet;

  @NonNull
  public final TextView tvPetName;

  @NonNull
  public final TextView tvPetState;

  @NonNull
  public final View vBackground;

  @NonNull
  public final RelativeLayout rlLearn;

  @NonNull
  public final View vFingerCenter;

  /**
   * Private, so an instance can only come from bind, after every lookup has returned a view; the
   * body only stores the references.
   */
  private ElePetAllPreLayoutBinding(@NonNull LinearLayout rootView, @NonNull AnimView ivSingleLoop,
      @NonNull AnimView ivSingle, @NonNull CusTranClickIgnoreImageView ivPet1, @NonNull CusTranClickIgnoreImageView ivPet4,
      @NonNull CusTranClickIgnoreImageView ivPet2, @NonNull CusTranClickIgnoreImageView ivPet5, @NonNull CusTranClickIgnoreImageView ivPet3,
      @NonNull CusTranClickIgnoreImageView ivPet6, @NonNull ImageView ivPetState, @NonNull FingerLearnSwipeView fingerSwipeView,
      @NonNull ImageView ivPet, @NonNull ConstraintLayout clPetInfo, @NonNull EditText clAllPet,
      @NonNull EditText clSinglePet, @NonNull TextView tvPetName, @NonNull TextView tvPetState,
      @NonNull View vBackground, @NonNull RelativeLayout rlLearn, @NonNull View vFingerCenter) {
    this.rootView = rootView;
    this.ivSingleLoop = ivSingleLoop;
    this.ivSingle = ivSingle;
    this.ivPet1 = ivPet1;
    this.ivPet4 = ivPet4;
    this.ivPet2 = ivPet2;
    this.ivPet5 = ivPet5;
    this.ivPet3 = ivPet3;
    this.ivPet6 = ivPet6;
    this.ivPetState = ivPetState;
    this.fingerSwipeView = fingerSwipeView;
    this.ivPet = ivPet;
    this.clPetInfo = clPetInfo;
    this.clAllPet = clAllPet;
    this.clSinglePet = clSinglePet;
    this.tvPetName = tvPetName;
    this.tvPetState = tvPetState;
    this.vBackground = vBackground;
    this.rlLearn = rlLearn;
    this.vFingerCenter = vFingerCenter;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use LinearLayout
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElePetAllPreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached and its XML layout
    // parameters are not resolved against any container; the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElePetAllPreLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given so the inflater can build layout parameters for the root from its XML,
    // but attach is always false here because inflating with attach set returns the parent rather
    // than the new root, which bind needs.
    View root = inflater.inflate(R.layout.ele_pet_all_pre_layout, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, and then parent must be non-null; the view is
      // appended after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElePetAllPreLayoutBinding bind(@NonNull View rootView) {
    // Each step assigns the id it is about to try, so after a break this holds the first id that
    // was not found.
    int id;
    // Labeled block: any break jumps past the return to the error path below, so the throw runs
    // only when a lookup failed.
    missingId: {
      id = R.id.ivSingleLoop;
      // A null result means no view with this id exists under the root; the checks stop at the
      // first miss, so later ids are never looked up.
      AnimView ivSingleLoop = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleLoop == null) {
        break missingId;
      }

      id = R.id.ivSingle;
      AnimView ivSingle = ViewBindings.findChildViewById(rootView, id);
      if (ivSingle == null) {
        break missingId;
      }

      id = R.id.ivPet1;
      CusTranClickIgnoreImageView ivPet1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPet1 == null) {
        break missingId;
      }

      id = R.id.ivPet4;
      CusTranClickIgnoreImageView ivPet4 = ViewBindings.findChildViewById(rootView, id);
      if (ivPet4 == null) {
        break missingId;
      }

      id = R.id.ivPet2;
      CusTranClickIgnoreImageView ivPet2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPet2 == null) {
        break missingId;
      }

      id = R.id.ivPet5;
      CusTranClickIgnoreImageView ivPet5 = ViewBindings.findChildViewById(rootView, id);
      if (ivPet5 == null) {
        break missingId;
      }

      id = R.id.ivPet3;
      CusTranClickIgnoreImageView ivPet3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPet3 == null) {
        break missingId;
      }

      id = R.id.ivPet6;
      CusTranClickIgnoreImageView ivPet6 = ViewBindings.findChildViewById(rootView, id);
      if (ivPet6 == null) {
        break missingId;
      }

      id = R.id.ivPetState;
      ImageView ivPetState = ViewBindings.findChildViewById(rootView, id);
      if (ivPetState == null) {
        break missingId;
      }

      id = R.id.fingerSwipeView;
      FingerLearnSwipeView fingerSwipeView = ViewBindings.findChildViewById(rootView, id);
      if (fingerSwipeView == null) {
        break missingId;
      }

      id = R.id.ivPet;
      ImageView ivPet = ViewBindings.findChildViewById(rootView, id);
      if (ivPet == null) {
        break missingId;
      }

      id = R.id.clPetInfo;
      ConstraintLayout clPetInfo = ViewBindings.findChildViewById(rootView, id);
      if (clPetInfo == null) {
        break missingId;
      }

      id = R.id.clAllPet;
      EditText clAllPet = ViewBindings.findChildViewById(rootView, id);
      if (clAllPet == null) {
        break missingId;
      }

      id = R.id.clSinglePet;
      EditText clSinglePet = ViewBindings.findChildViewById(rootView, id);
      if (clSinglePet == null) {
        break missingId;
      }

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

      id = R.id.vBackground;
      View vBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBackground == null) {
        break missingId;
      }

      id = R.id.rlLearn;
      RelativeLayout rlLearn = ViewBindings.findChildViewById(rootView, id);
      if (rlLearn == null) {
        break missingId;
      }

      id = R.id.vFingerCenter;
      View vFingerCenter = ViewBindings.findChildViewById(rootView, id);
      if (vFingerCenter == null) {
        break missingId;
      }

      // All nineteen lookups succeeded; the cast requires the root view itself to be a
      // LinearLayout and throws ClassCastException if the layout's top element is of another type.
      return new ElePetAllPreLayoutBinding((LinearLayout) rootView, ivSingleLoop, ivSingle, ivPet1,
          ivPet4, ivPet2, ivPet5, ivPet3, ivPet6, ivPetState, fingerSwipeView, ivPet, clPetInfo,
          clAllPet, clSinglePet, tvPetName, tvPetState, vBackground, rlLearn, vFingerCenter);
    }
    // Converts the numeric id into its resource name so the message says which view is missing,
    // e.g. a layout lacking vFingerCenter yields a message ending in id/vFingerCenter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
