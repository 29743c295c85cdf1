/*
 * Binds the pet_sel_dialog layout, whose root is a LinearLayout. Both inflate overloads inflate it
 * and pass the root to bind, which finds seven required descendants, including the RecyclerView
 * rvPet, and returns an unchanging holder through the private constructor, or else throws naming
 * the first id it could not find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class PetSelDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivTitle;

  /**
   * Unlike the rootLayout fields in the other bindings, llMain is found by searching below the
   * root, so it is a different view from the one getRoot returns.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final RecyclerView rvPet;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvHint2;

  private PetSelDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivTitle, @NonNull LinearLayout llMain,
      @NonNull RecyclerView rvPet, @NonNull TextView tvConfirm, @NonNull TextView tvHint,
      @NonNull TextView tvHint2) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivTitle = ivTitle;
    this.llMain = llMain;
    this.rvPet = rvPet;
    this.tvConfirm = tvConfirm;
    this.tvHint = tvHint;
    this.tvHint2 = tvHint2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetSelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetSelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params; the root is attached afterwards by addView when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.pet_sel_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetSelDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so after a break id holds the first missing view in the
    // order ivClose through tvHint2.
    missingId: {
      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivTitle;
      AppCompatImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.llMain;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.rvPet;
      RecyclerView rvPet = ViewBindings.findChildViewById(rootView, id);
      if (rvPet == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvHint2;
      TextView tvHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint2 == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root class throws
      // ClassCastException here, and only after all seven lookups have succeeded.
      return new PetSelDialogBinding((LinearLayout) rootView, ivClose, ivTitle, llMain, rvPet,
          tvConfirm, tvHint, tvHint2);
    }
    // For example com.vallaren.cloud:id/rvPet when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a binding with a missing view; the exception also reaches callers of
    // inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
