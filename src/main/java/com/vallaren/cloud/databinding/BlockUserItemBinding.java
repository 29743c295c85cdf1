/*
 * Binds one blocked-user row: a ConstraintLayout root with a bottom divider view, a
 * SimpleDraweeViewExt avatar and a name text. inflate inflates the row, optionally adds it to a
 * parent, and calls bind; bind can also be called on a row that already exists. bind returns only
 * when all three children exist; otherwise it throws, naming the first missing one.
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

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;

public final class BlockUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so a view of any type with the id bottomLine satisfies the lookup.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final SimpleDraweeViewExt userIv;

  @NonNull
  public final TextView userNameTv;

  private BlockUserItemBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine,
      @NonNull SimpleDraweeViewExt userIv, @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.userIv = userIv;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the row itself, which bind needs; the row is
    // added to parent below only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.block_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockUserItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order bottomLine, userIv, userNameTv. If both bottomLine and userNameTv
      // are missing, only bottomLine is reported, because the block is left at the first null.
      id = R.id.bottomLine;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.userIv;
      SimpleDraweeViewExt userIv = rootView.findViewById(id);
      if (userIv == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = rootView.findViewById(id);
      if (userNameTv == null) {
        break missingId;
      }

      // The cast requires the row's root to be a ConstraintLayout.
      return new BlockUserItemBinding((ConstraintLayout) rootView, bottomLine, userIv, userNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
