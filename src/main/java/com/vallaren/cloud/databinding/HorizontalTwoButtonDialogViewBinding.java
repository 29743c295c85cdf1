/*
 * Gives typed access to the title, the left and right text views and the two divider views of the
 * horizontal_two_button_dialog_view layout. inflate builds the layout and hands its root to bind.
 * bind looks up the five children in order and either returns a fully populated instance or
 * throws, naming the first absent id. The root must be a ConstraintLayout because bind casts it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class HorizontalTwoButtonDialogViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView horDialogLeft;

  @NonNull
  public final View horDialogLine1;

  @NonNull
  public final View horDialogLine2;

  @NonNull
  public final TextView horDialogRight;

  @NonNull
  public final TextView horDialogTitle;

  private HorizontalTwoButtonDialogViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView horDialogLeft, @NonNull View horDialogLine1, @NonNull View horDialogLine2,
      @NonNull TextView horDialogRight, @NonNull TextView horDialogTitle) {
    this.rootView = rootView;
    this.horDialogLeft = horDialogLeft;
    this.horDialogLine1 = horDialogLine1;
    this.horDialogLine2 = horDialogLine2;
    this.horDialogRight = horDialogRight;
    this.horDialogTitle = horDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalTwoButtonDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalTwoButtonDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below, so the returned root stays
    // the layout root that bind expects.
    View root = inflater.inflate(R.layout.horizontal_two_button_dialog_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalTwoButtonDialogViewBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out to the shared throw. id is set before each lookup, so the message
    // names the view that failed.
    missingId: {
      id = R.id.hor_dialog_left;
      TextView horDialogLeft = ViewBindings.findChildViewById(rootView, id);
      if (horDialogLeft == null) {
        break missingId;
      }

      id = R.id.hor_dialog_line1;
      View horDialogLine1 = ViewBindings.findChildViewById(rootView, id);
      if (horDialogLine1 == null) {
        break missingId;
      }

      id = R.id.hor_dialog_line2;
      View horDialogLine2 = ViewBindings.findChildViewById(rootView, id);
      if (horDialogLine2 == null) {
        break missingId;
      }

      id = R.id.hor_dialog_right;
      TextView horDialogRight = ViewBindings.findChildViewById(rootView, id);
      if (horDialogRight == null) {
        break missingId;
      }

      id = R.id.hor_dialog_title;
      TextView horDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (horDialogTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException, not the missing-view error, when the layout root
      // is not a ConstraintLayout.
      return new HorizontalTwoButtonDialogViewBinding((ConstraintLayout) rootView, horDialogLeft,
          horDialogLine1, horDialogLine2, horDialogRight, horDialogTitle);
    }
    // getResourceName gives the package:type/entry form, so a missing hor_dialog_line2 is reported
    // by a name ending in id/hor_dialog_line2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
