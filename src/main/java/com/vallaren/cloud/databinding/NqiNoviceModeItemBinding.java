/*
 * Binds one mode card layout whose root is a RelativeLayout, exposing the image, label and beta
 * tag inside it. It can be inflated on its own, and NqiNoviceCourseActivityBinding also binds it
 * nested, passing in an include's root for the classic card and the smart card. bind checks its
 * three children in order and throws a NullPointerException naming the first id that is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.vallaren.cloud.R;

/**
 * Binds nqi_novice_mode_item, one launch-mode card of the Nqi novice course (classic and smart). The root is the card itself; an include gives it the include's id.
 */
public final class NqiNoviceModeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final RelativeLayout rlNqiMode;

  @NonNull
  public final ImageView ivMode;

  @NonNull
  public final TextView btnNqiMode;

  @NonNull
  public final TextView tvBeta;

  private NqiNoviceModeItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlNqiMode, @NonNull ImageView ivMode, @NonNull TextView btnNqiMode, @NonNull TextView tvBeta) {
    this.rootView = rootView;
    this.rlNqiMode = rlNqiMode;
    this.ivMode = ivMode;
    this.btnNqiMode = btnNqiMode;
    this.tvBeta = tvBeta;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NqiNoviceModeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NqiNoviceModeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching to it requires a non-null parent.
    View root = inflater.inflate(R.layout.nqi_novice_mode_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NqiNoviceModeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even when all the children exist.
      RelativeLayout rlNqiMode = (RelativeLayout) rootView;

      id = R.id.ivMode;
      // findViewById checks the root before its descendants, so the root itself would match if it
      // carried this id.
      ImageView ivMode = rootView.findViewById(id);
      if (ivMode == null) {
        break missingId;
      }

      id = R.id.btnNqiMode;
      TextView btnNqiMode = rootView.findViewById(id);
      if (btnNqiMode == null) {
        break missingId;
      }

      id = R.id.tvBeta;
      TextView tvBeta = rootView.findViewById(id);
      if (tvBeta == null) {
        break missingId;
      }

      // rlNqiMode and the cast root are passed as separate arguments, but both refer to the one
      // root view.
      return new NqiNoviceModeItemBinding((RelativeLayout) rootView, rlNqiMode, ivMode, btnNqiMode, tvBeta);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
