/*
 * Gives code one object whose public final fields point at the views of the
 * pet_introduction_activity layout. Either inflate overload inflates that layout and hands its
 * root to bind, or a caller passes an existing root straight to bind. bind looks up each required
 * view under the root, casts the root itself to ConstraintLayout, and wraps the title bar view in
 * its own nested binding. It then builds the instance through the private constructor, or throws
 * if any view is absent. No field changes after construction, and getRoot returns the same view
 * that rootLayout holds.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pet.view.ElePetAllPreLayout;

/**
 * Instances come only from bind, since the constructor is private; binding the same root twice
 * yields two objects that point at the same views.
 */
public final class PetIntroductionActivityBinding implements ViewBinding {
  /**
   * The root handed to bind, kept private and exposed through getRoot; it is the same object as
   * rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clIntro1;

  @NonNull
  public final ConstraintLayout clIntro2;

  /**
   * Declared as the app's own ElePetAllPreLayout class, so the view with this id must be of that
   * class or a subclass, or bind fails with a ClassCastException at its lookup.
   */
  @NonNull
  public final ElePetAllPreLayout epapLayout;

  @NonNull
  public final AppCompatImageView ivHint1;

  @NonNull
  public final AppCompatImageView ivHint2;

  @NonNull
  public final AppCompatImageView ivHint3;

  @NonNull
  public final AppCompatImageView ivHintArrowBottom;

  @NonNull
  public final AppCompatImageView ivHintArrowTop;

  @NonNull
  public final AppCompatImageView ivIntro1Title;

  /**
   * Not looked up: bind assigns the root itself here, so this field and getRoot always refer to
   * one view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Holds a nested binding made from the titleLayout view rather than the view itself, so that
   * view's children are reached through this object.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final TextView tvCar1;

  @NonNull
  public final TextView tvCar2;

  @NonNull
  public final TextView tvCar3;

  @NonNull
  public final TextView tvCar4;

  @NonNull
  public final TextView tvCar5;

  @NonNull
  public final TextView tvGetPet;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvHint3;

  @NonNull
  public final TextView tvHint4;

  @NonNull
  public final TextView tvHintArrow;

  @NonNull
  public final TextView tvIntro1Hint;

  @NonNull
  public final TextView tvIntro2Hint1;

  @NonNull
  public final TextView tvIntro2Hint2;

  @NonNull
  public final TextView tvIntro2Title1;

  @NonNull
  public final TextView tvIntro2Title2;

  @NonNull
  public final TextView tvPhone1;

  @NonNull
  public final TextView tvPhone2;

  @NonNull
  public final TextView tvPhone3;

  @NonNull
  public final TextView tvPhone4;

  @NonNull
  public final TextView tvPhone5;

  @NonNull
  public final View vHintLine1;

  @NonNull
  public final View vHintLine2;

  private PetIntroductionActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clIntro1, @NonNull ConstraintLayout clIntro2,
      @NonNull ElePetAllPreLayout epapLayout, @NonNull AppCompatImageView ivHint1,
      @NonNull AppCompatImageView ivHint2, @NonNull AppCompatImageView ivHint3,
      @NonNull AppCompatImageView ivHintArrowBottom, @NonNull AppCompatImageView ivHintArrowTop,
      @NonNull AppCompatImageView ivIntro1Title, @NonNull ConstraintLayout rootLayout,
      @NonNull BaseTitlebarNewBinding titleLayout, @NonNull TextView tvCar1, @NonNull TextView tvCar2,
      @NonNull TextView tvCar3, @NonNull TextView tvCar4, @NonNull TextView tvCar5,
      @NonNull TextView tvGetPet, @NonNull TextView tvHint1, @NonNull TextView tvHint2,
      @NonNull TextView tvHint3, @NonNull TextView tvHint4, @NonNull TextView tvHintArrow,
      @NonNull TextView tvIntro1Hint, @NonNull TextView tvIntro2Hint1, @NonNull TextView tvIntro2Hint2,
      @NonNull TextView tvIntro2Title1, @NonNull TextView tvIntro2Title2, @NonNull TextView tvPhone1,
      @NonNull TextView tvPhone2, @NonNull TextView tvPhone3, @NonNull TextView tvPhone4,
      @NonNull TextView tvPhone5, @NonNull View vHintLine1, @NonNull View vHintLine2) {
    // Stores the references unchanged and checks nothing; bind makes sure none is null before
    // calling, which is what keeps the @NonNull fields true.
    this.rootView = rootView;
    this.clIntro1 = clIntro1;
    this.clIntro2 = clIntro2;
    this.epapLayout = epapLayout;
    this.ivHint1 = ivHint1;
    this.ivHint2 = ivHint2;
    this.ivHint3 = ivHint3;
    this.ivHintArrowBottom = ivHintArrowBottom;
    this.ivHintArrowTop = ivHintArrowTop;
    this.ivIntro1Title = ivIntro1Title;
    this.rootLayout = rootLayout;
    this.titleLayout = titleLayout;
    this.tvCar1 = tvCar1;
    this.tvCar2 = tvCar2;
    this.tvCar3 = tvCar3;
    this.tvCar4 = tvCar4;
    this.tvCar5 = tvCar5;
    this.tvGetPet = tvGetPet;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvHint3 = tvHint3;
    this.tvHint4 = tvHint4;
    this.tvHintArrow = tvHintArrow;
    this.tvIntro1Hint = tvIntro1Hint;
    this.tvIntro2Hint1 = tvIntro2Hint1;
    this.tvIntro2Hint2 = tvIntro2Hint2;
    this.tvIntro2Title1 = tvIntro2Title1;
    this.tvIntro2Title2 = tvIntro2Title2;
    this.tvPhone1 = tvPhone1;
    this.tvPhone2 = tvPhone2;
    this.tvPhone3 = tvPhone3;
    this.tvPhone4 = tvPhone4;
    this.tvPhone5 = tvPhone5;
    this.vHintLine1 = vHintLine1;
    this.vHintLine2 = vHintLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, whether it came from inflate or from a caller.
    return rootView;
  }

  @NonNull
  public static PetIntroductionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout_ attributes are not applied, and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetIntroductionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while parent is still used to create layout
    // params. Attaching is done separately below so bind always receives the layout's root; when
    // the inflater attaches by itself it returns the parent instead.
    View root = inflater.inflate(R.layout.pet_introduction_activity, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetIntroductionActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first stores its id in id and then leaves this labelled block on a null result;
    // only a complete set of finds reaches the return inside it.
    missingId: {
      id = R.id.clIntro1;
      // findChildViewById searches the views below the root, not the root itself, and returns null
      // when no view has the id. Lookups run in this order, so if clIntro2 and tvHint4 are both
      // absent, the break at clIntro2 fires first and only clIntro2 is named in the exception.
      ConstraintLayout clIntro1 = ViewBindings.findChildViewById(rootView, id);
      if (clIntro1 == null) {
        break missingId;
      }

      id = R.id.clIntro2;
      ConstraintLayout clIntro2 = ViewBindings.findChildViewById(rootView, id);
      if (clIntro2 == null) {
        break missingId;
      }

      id = R.id.epapLayout;
      ElePetAllPreLayout epapLayout = ViewBindings.findChildViewById(rootView, id);
      if (epapLayout == null) {
        break missingId;
      }

      id = R.id.ivHint1;
      AppCompatImageView ivHint1 = ViewBindings.findChildViewById(rootView, id);
      if (ivHint1 == null) {
        break missingId;
      }

      id = R.id.ivHint2;
      AppCompatImageView ivHint2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHint2 == null) {
        break missingId;
      }

      id = R.id.ivHint3;
      AppCompatImageView ivHint3 = ViewBindings.findChildViewById(rootView, id);
      if (ivHint3 == null) {
        break missingId;
      }

      id = R.id.ivHintArrowBottom;
      AppCompatImageView ivHintArrowBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivHintArrowBottom == null) {
        break missingId;
      }

      id = R.id.ivHintArrowTop;
      AppCompatImageView ivHintArrowTop = ViewBindings.findChildViewById(rootView, id);
      if (ivHintArrowTop == null) {
        break missingId;
      }

      id = R.id.ivIntro1Title;
      AppCompatImageView ivIntro1Title = ViewBindings.findChildViewById(rootView, id);
      if (ivIntro1Title == null) {
        break missingId;
      }

      // The child search never matches the root's own id, so the root is cast instead; a root that
      // is not a ConstraintLayout throws ClassCastException here, not the missing-view exception.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.titleLayout;
      // Fetched as a plain View because only the nested binding below needs its type.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Any failure inside the nested bind comes from that class and propagates out of this method
      // before any later view is checked.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.tvCar1;
      TextView tvCar1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCar1 == null) {
        break missingId;
      }

      id = R.id.tvCar2;
      TextView tvCar2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCar2 == null) {
        break missingId;
      }

      id = R.id.tvCar3;
      TextView tvCar3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCar3 == null) {
        break missingId;
      }

      id = R.id.tvCar4;
      TextView tvCar4 = ViewBindings.findChildViewById(rootView, id);
      if (tvCar4 == null) {
        break missingId;
      }

      id = R.id.tvCar5;
      TextView tvCar5 = ViewBindings.findChildViewById(rootView, id);
      if (tvCar5 == null) {
        break missingId;
      }

      id = R.id.tvGetPet;
      TextView tvGetPet = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPet == null) {
        break missingId;
      }

      id = R.id.tvHint1;
      TextView tvHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tvHint2;
      TextView tvHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint2 == null) {
        break missingId;
      }

      id = R.id.tvHint3;
      TextView tvHint3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint3 == null) {
        break missingId;
      }

      id = R.id.tvHint4;
      TextView tvHint4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint4 == null) {
        break missingId;
      }

      id = R.id.tvHintArrow;
      TextView tvHintArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvHintArrow == null) {
        break missingId;
      }

      id = R.id.tvIntro1Hint;
      TextView tvIntro1Hint = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro1Hint == null) {
        break missingId;
      }

      id = R.id.tvIntro2Hint1;
      TextView tvIntro2Hint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro2Hint1 == null) {
        break missingId;
      }

      id = R.id.tvIntro2Hint2;
      TextView tvIntro2Hint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro2Hint2 == null) {
        break missingId;
      }

      id = R.id.tvIntro2Title1;
      TextView tvIntro2Title1 = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro2Title1 == null) {
        break missingId;
      }

      id = R.id.tvIntro2Title2;
      TextView tvIntro2Title2 = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro2Title2 == null) {
        break missingId;
      }

      id = R.id.tvPhone1;
      TextView tvPhone1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone1 == null) {
        break missingId;
      }

      id = R.id.tvPhone2;
      TextView tvPhone2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone2 == null) {
        break missingId;
      }

      id = R.id.tvPhone3;
      TextView tvPhone3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone3 == null) {
        break missingId;
      }

      id = R.id.tvPhone4;
      TextView tvPhone4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone4 == null) {
        break missingId;
      }

      id = R.id.tvPhone5;
      TextView tvPhone5 = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone5 == null) {
        break missingId;
      }

      id = R.id.vHintLine1;
      // Typed as plain View, so a view of any class with this id is accepted.
      View vHintLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vHintLine1 == null) {
        break missingId;
      }

      id = R.id.vHintLine2;
      View vHintLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vHintLine2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is passed once as rootView and a second
      // time through rootLayout.
      return new PetIntroductionActivityBinding((ConstraintLayout) rootView, clIntro1, clIntro2,
          epapLayout, ivHint1, ivHint2, ivHint3, ivHintArrowBottom, ivHintArrowTop, ivIntro1Title,
          rootLayout, binding_titleLayout, tvCar1, tvCar2, tvCar3, tvCar4, tvCar5, tvGetPet, tvHint1,
          tvHint2, tvHint3, tvHint4, tvHintArrow, tvIntro1Hint, tvIntro2Hint1, tvIntro2Hint2,
          tvIntro2Title1, tvIntro2Title2, tvPhone1, tvPhone2, tvPhone3, tvPhone4, tvPhone5, vHintLine1,
          vHintLine2);
    }
    // Reached only through a break, so id is the first id not found. The message carries the full
    // resource name, e.g. com.vallaren.cloud:id/tvCar3.
    String missingId = rootView.getResources().getResourceName(id);
    // A miss is reported by throwing, not by returning null, so callers of bind and inflate never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
