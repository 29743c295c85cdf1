/*
 * Gives typed access to a divider view and three text views in the fota_update_version_item_view
 * layout. Both inflate overloads build the tree and pass its root to bind. bind looks up each
 * child by id in a fixed order and throws a NullPointerException naming the first one missing.
 * Otherwise it keeps all of them, with the root cast to ConstraintLayout, in final fields.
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

public final class FotaUpdateVersionItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with the itemLine id is accepted.
   */
  @NonNull
  public final View itemLine;

  @NonNull
  public final TextView versionDescTv;

  @NonNull
  public final TextView versionNameTv;

  @NonNull
  public final TextView versionValueTv;

  private FotaUpdateVersionItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View itemLine, @NonNull TextView versionDescTv, @NonNull TextView versionNameTv,
      @NonNull TextView versionValueTv) {
    this.rootView = rootView;
    this.itemLine = itemLine;
    this.versionDescTv = versionDescTv;
    this.versionNameTv = versionNameTv;
    this.versionValueTv = versionValueTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FotaUpdateVersionItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FotaUpdateVersionItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept false so bind receives the layout's root, not the parent. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fota_update_version_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FotaUpdateVersionItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first failure. For example, if itemLine and
      // versionDescTv are found but versionNameTv is not, the message names versionNameTv and
      // versionValueTv is never searched.
      id = R.id.itemLine;
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.versionDescTv;
      TextView versionDescTv = ViewBindings.findChildViewById(rootView, id);
      if (versionDescTv == null) {
        break missingId;
      }

      id = R.id.versionNameTv;
      TextView versionNameTv = ViewBindings.findChildViewById(rootView, id);
      if (versionNameTv == null) {
        break missingId;
      }

      id = R.id.versionValueTv;
      TextView versionValueTv = ViewBindings.findChildViewById(rootView, id);
      if (versionValueTv == null) {
        break missingId;
      }

      // The cast happens only after all four views are found; a root that is not a
      // ConstraintLayout then throws ClassCastException instead of the missing-id error.
      return new FotaUpdateVersionItemViewBinding((ConstraintLayout) rootView, itemLine,
          versionDescTv, versionNameTv, versionValueTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
