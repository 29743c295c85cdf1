/*
 * Binds the pet_more_layout layout. Both inflate overloads inflate it and pass the root to bind,
 * which looks up four required child views, casts the root to ConstraintLayout and builds an
 * unchanging holder through the private constructor, or else throws naming the first missing id.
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

public final class PetMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMore;

  @NonNull
  public final AppCompatImageView ivMoreHint;

  @NonNull
  public final AppCompatImageView ivMoreSetting;

  /**
   * Same object as the root from getRoot; bind gets it by casting the root rather than by
   * searching, since the child search never matches the root itself.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvMoreHint;

  @NonNull
  public final TextView tvMoreSetting;

  private PetMoreLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMore,
      @NonNull AppCompatImageView ivMoreHint, @NonNull AppCompatImageView ivMoreSetting,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView tvMoreHint,
      @NonNull TextView tvMoreSetting) {
    this.rootView = rootView;
    this.clMore = clMore;
    this.ivMoreHint = ivMoreHint;
    this.ivMoreSetting = ivMoreSetting;
    this.rootLayout = rootLayout;
    this.tvMoreHint = tvMoreHint;
    this.tvMoreSetting = tvMoreSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout root; attaching, when
    // asked for, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pet_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetMoreLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the view that was not found; views
    // are checked in the order clMore, ivMoreHint, ivMoreSetting, tvMoreHint, tvMoreSetting.
    missingId: {
      id = R.id.clMore;
      ConstraintLayout clMore = ViewBindings.findChildViewById(rootView, id);
      if (clMore == null) {
        break missingId;
      }

      id = R.id.ivMoreHint;
      AppCompatImageView ivMoreHint = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreHint == null) {
        break missingId;
      }

      id = R.id.ivMoreSetting;
      AppCompatImageView ivMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreSetting == null) {
        break missingId;
      }

      // A root of any other class fails here with ClassCastException, after the first three
      // lookups have already passed.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tvMoreHint;
      TextView tvMoreHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreHint == null) {
        break missingId;
      }

      id = R.id.tvMoreSetting;
      TextView tvMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreSetting == null) {
        break missingId;
      }

      return new PetMoreLayoutBinding((ConstraintLayout) rootView, clMore, ivMoreHint, ivMoreSetting,
          rootLayout, tvMoreHint, tvMoreSetting);
    }
    // For example com.vallaren.cloud:id/tvMoreHint when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception instead of null, so a binding is never returned with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
