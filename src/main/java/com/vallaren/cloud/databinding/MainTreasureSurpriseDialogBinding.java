/*
 * Binds the main_treasure_surprise_dialog layout, whose root is a ConstraintLayout, to the same
 * five view fields the luck dialog binding exposes, looked up with the same ids. inflate builds
 * the tree and defers to bind. bind checks each child in a fixed order and either returns a fully
 * populated binding or throws for the first missing view.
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

import com.vallaren.cloud.R;

public final class MainTreasureSurpriseDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView closeTreasureIv;

  @NonNull
  public final ImageView giftTreasureIv;

  @NonNull
  public final TextView luckTreasureTv;

  @NonNull
  public final TextView pointContentTreasureTv;

  @NonNull
  public final TextView pointTitleTreasureTv;

  private MainTreasureSurpriseDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeTreasureIv, @NonNull ImageView giftTreasureIv,
      @NonNull TextView luckTreasureTv, @NonNull TextView pointContentTreasureTv,
      @NonNull TextView pointTitleTreasureTv) {
    // The constructor is private, so a binding exists only after bind has resolved every view;
    // none of these fields can hold null.
    this.rootLayout = rootView;
    this.closeTreasureIv = closeTreasureIv;
    this.giftTreasureIv = giftTreasureIv;
    this.luckTreasureTv = luckTreasureTv;
    this.pointContentTreasureTv = pointContentTreasureTv;
    this.pointTitleTreasureTv = pointTitleTreasureTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MainTreasureSurpriseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: inflates with a null parent and no attaching, leaving the caller to
    // place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTreasureSurpriseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to produce matching layout params during inflation.
    // Attaching happens separately, and requesting it with a null parent fails with
    // NullPointerException in addView.
    View root = inflater.inflate(R.layout.main_treasure_surprise_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTreasureSurpriseDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Every lookup writes its id before calling findViewById, so a break out of this block carries
    // the id of the view that was not found to the code after it. Lookups run in declaration
    // order, and only the first missing view is reported.
    missingId: {
      id = R.id.closeTreasureIv;
      ImageView closeTreasureIv = rootView.findViewById(id);
      if (closeTreasureIv == null) {
        break missingId;
      }

      id = R.id.giftTreasureIv;
      ImageView giftTreasureIv = rootView.findViewById(id);
      if (giftTreasureIv == null) {
        break missingId;
      }

      id = R.id.luckTreasureTv;
      TextView luckTreasureTv = rootView.findViewById(id);
      if (luckTreasureTv == null) {
        break missingId;
      }

      id = R.id.pointContentTreasureTv;
      TextView pointContentTreasureTv = rootView.findViewById(id);
      if (pointContentTreasureTv == null) {
        break missingId;
      }

      // The id used here is pointTitleTreasureTV, with a capital V, and the result is stored in
      // the pointTitleTreasureTv field.
      id = R.id.pointTitleTreasureTV;
      TextView pointTitleTreasureTV = rootView.findViewById(id);
      if (pointTitleTreasureTV == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException even though every child was found.
      return new MainTreasureSurpriseDialogBinding((ConstraintLayout) rootView, closeTreasureIv,
          giftTreasureIv, luckTreasureTv, pointContentTreasureTv, pointTitleTreasureTV);
    }
    // Only reached by a break, when id still holds the failed lookup; the resource name makes the
    // NullPointerException message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
