/*
 * Binds the views of the pet_blind_get_dialog layout, whose root is a LinearLayout, to five typed
 * final fields. inflate builds the view tree and passes it to bind. bind looks up each child by id
 * in a fixed order and calls the private constructor only when all five exist; otherwise it throws
 * with the name of the first id not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.tencent.qgame.animplayer.AnimView;

public final class PetBlindGetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnimView ivPetIcon;

  @NonNull
  public final AppCompatImageView ivTitle;

  /**
   * llMain is a child found by id, separate from the LinearLayout root held in rootView.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvHint;

  private PetBlindGetDialogBinding(@NonNull LinearLayout rootView, @NonNull AnimView ivPetIcon,
      @NonNull AppCompatImageView ivTitle, @NonNull LinearLayout llMain,
      @NonNull TextView tvConfirm, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.ivPetIcon = ivPetIcon;
    this.ivTitle = ivTitle;
    this.llMain = llMain;
    this.tvConfirm = tvConfirm;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetBlindGetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetBlindGetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. When attaching is asked for, addView
    // below does it, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.pet_blind_get_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetBlindGetDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.ivPetIcon;
      // The lookup order ivPetIcon, ivTitle, llMain, tvConfirm, tvHint decides which name is
      // reported. For example, if tvConfirm and tvHint are both absent, the message names
      // tvConfirm.
      AnimView ivPetIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPetIcon == null) {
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

      // The root is cast, not looked up, so a root that is not a LinearLayout ends in
      // ClassCastException rather than the missing-view error.
      return new PetBlindGetDialogBinding((LinearLayout) rootView, ivPetIcon, ivTitle, llMain,
          tvConfirm, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
