/*
 * Holds the pairing prompt's background image and its pair and skip text views under a
 * ConstraintLayout root. Besides the inflate paths, M2sNoviceCourseActivityBinding also calls bind
 * on an already inflated subview. Its checks therefore apply as well to views inside another
 * layout's tree.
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

public final class M2NoviceBleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView noviceBleBg;

  @NonNull
  public final TextView noviceBlePair;

  @NonNull
  public final TextView noviceBleSkip;

  private M2NoviceBleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView noviceBleBg, @NonNull TextView noviceBlePair,
      @NonNull TextView noviceBleSkip) {
    this.rootView = rootView;
    this.noviceBleBg = noviceBleBg;
    this.noviceBlePair = noviceBlePair;
    this.noviceBleSkip = noviceBleSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static M2NoviceBleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static M2NoviceBleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attaching is the separate addView below.
    View root = inflater.inflate(R.layout.m2_novice_ble_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M2NoviceBleViewBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block at the first null keeps in id the ID that was not found. For example, a
    // missing novice_ble_pair stops the method before novice_ble_skip is looked up.
    missingId: {
      id = R.id.novice_ble_bg;
      ImageView noviceBleBg = rootView.findViewById(id);
      if (noviceBleBg == null) {
        break missingId;
      }

      id = R.id.novice_ble_pair;
      TextView noviceBlePair = rootView.findViewById(id);
      if (noviceBlePair == null) {
        break missingId;
      }

      id = R.id.novice_ble_skip;
      TextView noviceBleSkip = rootView.findViewById(id);
      if (noviceBleSkip == null) {
        break missingId;
      }

      // When called from M2sNoviceCourseActivityBinding, this cast requires the novice_ble view to
      // be a ConstraintLayout.
      return new M2NoviceBleViewBinding((ConstraintLayout) rootView, noviceBleBg, noviceBlePair,
          noviceBleSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
