/*
 * Gives typed access to the views of the family_invite_bind_dialog layout. inflate builds the view
 * tree and passes its root to bind, which looks up five child views by ID and keeps them with the
 * root in final fields. A binding exists only when every lookup succeeds; otherwise bind throws
 * and names the first missing ID. dialogView is not looked up: it is the root itself, so it and
 * getRoot() return the same ConstraintLayout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class FamilyInviteBindDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView carNameTv;

  @NonNull
  public final ConstraintLayout dialogView;

  @NonNull
  public final TextView familySaveTv;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final TextView snTv;

  @NonNull
  public final TextView titleTv;

  private FamilyInviteBindDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView carNameTv, @NonNull ConstraintLayout dialogView,
      @NonNull TextView familySaveTv, @NonNull ImageView qrCodeIv, @NonNull TextView snTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.carNameTv = carNameTv;
    this.dialogView = dialogView;
    this.familySaveTv = familySaveTv;
    this.qrCodeIv = qrCodeIv;
    this.snTv = snTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyInviteBindDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyInviteBindDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters here;
    // attaching, when requested, is done by the addView call below, and bind receives the same
    // root either way.
    View root = inflater.inflate(R.layout.family_invite_bind_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyInviteBindDialogBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block, past the constructor call, to the throw
    // at the end, with id still holding the ID that failed. Checks run in field order and stop at
    // the first gap: if carNameTv is found but familySaveTv is not, the message names
    // familySaveTv.
    missingId: {
      id = R.id.carNameTv;
      TextView carNameTv = ViewBindings.findChildViewById(rootView, id);
      if (carNameTv == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so the root itself must be a ConstraintLayout; any other
      // root type throws ClassCastException before the remaining views are checked.
      ConstraintLayout dialogView = (ConstraintLayout) rootView;

      id = R.id.familySaveTv;
      TextView familySaveTv = ViewBindings.findChildViewById(rootView, id);
      if (familySaveTv == null) {
        break missingId;
      }

      id = R.id.qrCodeIv;
      ImageView qrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeIv == null) {
        break missingId;
      }

      id = R.id.snTv;
      TextView snTv = ViewBindings.findChildViewById(rootView, id);
      if (snTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new FamilyInviteBindDialogBinding((ConstraintLayout) rootView, carNameTv, dialogView,
          familySaveTv, qrCodeIv, snTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
