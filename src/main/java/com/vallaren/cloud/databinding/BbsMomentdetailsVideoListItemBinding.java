/*
 * Binds a video list item whose ConstraintLayout root holds a play icon and a video image, and
 * exposes both as public final fields. Both inflate overloads end in bind, which builds the object
 * only after both children are found by id and otherwise throws a NullPointerException naming the
 * first absent id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsMomentdetailsVideoListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageFilterView ivVideoImg;

  private BbsMomentdetailsVideoListItemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivPlay, @NonNull ImageFilterView ivVideoImg) {
    this.root = root;
    this.ivPlay = ivPlay;
    this.ivVideoImg = ivVideoImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BbsMomentdetailsVideoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsMomentdetailsVideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; attaching is
    // left to the explicit addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bbs_momentdetails_video_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsMomentdetailsVideoListItemBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported below.
    int id;
    // id is assigned before each lookup so that a break leaves it holding the failing id; for
    // example, if iv_play resolves but iv_video_img does not, the message names iv_video_img.
    missingId: {
      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_video_img;
      ImageFilterView ivVideoImg = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoImg == null) {
        break missingId;
      }

      return new BbsMomentdetailsVideoListItemBinding((ConstraintLayout) rootView, ivPlay,
          ivVideoImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
