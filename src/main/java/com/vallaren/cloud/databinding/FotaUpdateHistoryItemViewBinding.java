/*
 * Gives typed access to the three text views of the fota_update_history_item_view layout. Both
 * inflate overloads build the view tree and pass its root to bind. bind finds each text view below
 * the root by id, in a fixed order. It throws a NullPointerException naming the first id it cannot
 * find, or else stores every reference in a final field.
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

public final class FotaUpdateHistoryItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView versionDescTv;

  @NonNull
  public final TextView versionTv;

  private FotaUpdateHistoryItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView timeTv, @NonNull TextView versionDescTv, @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.timeTv = timeTv;
    this.versionDescTv = versionDescTv;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FotaUpdateHistoryItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FotaUpdateHistoryItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that suit it. Attaching stays
    // false here and is done by hand below, so bind always gets the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fota_update_history_item_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FotaUpdateHistoryItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // For example, if timeTv is found but versionDescTv is not, id still holds
      // R.id.versionDescTv when the block is left, so only that name is reported and versionTv is
      // never searched.
      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.versionDescTv;
      TextView versionDescTv = ViewBindings.findChildViewById(rootView, id);
      if (versionDescTv == null) {
        break missingId;
      }

      id = R.id.versionTv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      return new FotaUpdateHistoryItemViewBinding((ConstraintLayout) rootView, timeTv,
          versionDescTv, versionTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
