/*
 * Binds the motion_mode_dialog layout, rooted at a ConstraintLayout, to six typed child
 * references: two plain Views, three TextViews and one ImageView. inflate builds the tree and
 * hands its root to bind. bind resolves every child by ID in a fixed order and throws on the first
 * absent one, so a returned binding never carries a null field.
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

public final class MotionModeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View motionModeBottom;

  @NonNull
  public final TextView motionModeDesc;

  @NonNull
  public final View motionModeDescBg;

  @NonNull
  public final TextView motionModeKnow;

  @NonNull
  public final TextView motionModeTitle;

  @NonNull
  public final ImageView motionModeTitleBg;

  private MotionModeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View motionModeBottom, @NonNull TextView motionModeDesc,
      @NonNull View motionModeDescBg, @NonNull TextView motionModeKnow,
      @NonNull TextView motionModeTitle, @NonNull ImageView motionModeTitleBg) {
    this.rootView = rootView;
    this.motionModeBottom = motionModeBottom;
    this.motionModeDesc = motionModeDesc;
    this.motionModeDescBg = motionModeDescBg;
    this.motionModeKnow = motionModeKnow;
    this.motionModeTitle = motionModeTitle;
    this.motionModeTitleBg = motionModeTitleBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MotionModeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MotionModeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the inflated root rather than the parent. A given
    // parent only lends its layout params unless attachToParent adds the root below, and that path
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.motion_mode_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MotionModeDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it still holds the ID that failed, and
    // the message below reports that ID.
    missingId: {
      id = R.id.motion_mode_bottom;
      View motionModeBottom = rootView.findViewById(id);
      if (motionModeBottom == null) {
        break missingId;
      }

      id = R.id.motion_mode_desc;
      TextView motionModeDesc = rootView.findViewById(id);
      if (motionModeDesc == null) {
        break missingId;
      }

      id = R.id.motion_mode_desc_bg;
      View motionModeDescBg = rootView.findViewById(id);
      if (motionModeDescBg == null) {
        break missingId;
      }

      id = R.id.motion_mode_know;
      TextView motionModeKnow = rootView.findViewById(id);
      if (motionModeKnow == null) {
        break missingId;
      }

      id = R.id.motion_mode_title;
      TextView motionModeTitle = rootView.findViewById(id);
      if (motionModeTitle == null) {
        break missingId;
      }

      id = R.id.motion_mode_title_bg;
      // findViewById infers ImageView from the assignment. A view of another class carrying this
      // ID raises ClassCastException rather than the missing-view exception.
      ImageView motionModeTitleBg = rootView.findViewById(id);
      if (motionModeTitleBg == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout.
      return new MotionModeDialogBinding((ConstraintLayout) rootView, motionModeBottom,
          motionModeDesc, motionModeDescBg, motionModeKnow, motionModeTitle, motionModeTitleBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException carrying the full resource name, for example one ending
    // in ":id/motion_mode_know" when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
