/*
 * Resolves the ten children of the car_link_connect_guide_dialog resource into final fields, with
 * a plain LinearLayout as root. Both inflate overloads end in bind, which checks the ids one after
 * another and either builds the binding or throws with the resource name of the first id it could
 * not find. One child is a LottieAnimationView, so this class depends on the Lottie library
 * through that field type.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.car_link_connect_guide_dialog. Every field is non-null once bind succeeds.
 */
public final class CarLinkConnectGuideDialogBinding implements ViewBinding {
  /**
   * Declared as LinearLayout, so bind accepts any root that is one, including subclasses. A root
   * of another kind fails the cast at the end of bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout carlinkGuideContentLayout;

  @NonNull
  public final ImageView carlinkGuideCloseIv;

  @NonNull
  public final ImageView carlinkGuideQaIv;

  @NonNull
  public final TextView carlinkGuideDescInfo2Tv;

  @NonNull
  public final TextView carlinkGuideTitleTv;

  @NonNull
  public final TextView carlinkGuideDescTitleTv;

  @NonNull
  public final TextView carlinkGuideBtn;

  @NonNull
  public final LottieAnimationView carlinkGuideAnimView;

  @NonNull
  public final ImageView carlinkGuideTipImg;

  @NonNull
  public final TextView carlinkGuideDescInfoTv;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded.
   */
  private CarLinkConnectGuideDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout carlinkGuideContentLayout, @NonNull ImageView carlinkGuideCloseIv,
      @NonNull ImageView carlinkGuideQaIv, @NonNull TextView carlinkGuideDescInfo2Tv,
      @NonNull TextView carlinkGuideTitleTv, @NonNull TextView carlinkGuideDescTitleTv,
      @NonNull TextView carlinkGuideBtn, @NonNull LottieAnimationView carlinkGuideAnimView,
      @NonNull ImageView carlinkGuideTipImg, @NonNull TextView carlinkGuideDescInfoTv) {
    this.rootView = rootView;
    this.carlinkGuideContentLayout = carlinkGuideContentLayout;
    this.carlinkGuideCloseIv = carlinkGuideCloseIv;
    this.carlinkGuideQaIv = carlinkGuideQaIv;
    this.carlinkGuideDescInfo2Tv = carlinkGuideDescInfo2Tv;
    this.carlinkGuideTitleTv = carlinkGuideTitleTv;
    this.carlinkGuideDescTitleTv = carlinkGuideDescTitleTv;
    this.carlinkGuideBtn = carlinkGuideBtn;
    this.carlinkGuideAnimView = carlinkGuideAnimView;
    this.carlinkGuideTipImg = carlinkGuideTipImg;
    this.carlinkGuideDescInfoTv = carlinkGuideDescInfoTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkConnectGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, which leaves the caller to place
    // the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkConnectGuideDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // False here keeps the inflater from adding the view itself, while the parent still supplies
    // layout params. The branch below does the adding when requested.
    View root = inflater.inflate(R.layout.car_link_connect_guide_dialog, parent, false);
    // Callers passing true must also pass a non-null parent, since addView is invoked on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkConnectGuideDialogBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order and stop at the first null. For example, if
    // carlinkGuideBtn is absent, six ids have already matched and control jumps out with id set to
    // carlinkGuideBtn's.
    missingId: {
      id = R.id.carlinkGuideContentLayout;
      LinearLayout carlinkGuideContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideContentLayout == null) {
        break missingId;
      }

      id = R.id.carlinkGuideCloseIv;
      ImageView carlinkGuideCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideCloseIv == null) {
        break missingId;
      }

      id = R.id.carlinkGuideQaIv;
      ImageView carlinkGuideQaIv = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideQaIv == null) {
        break missingId;
      }

      id = R.id.carlinkGuideDescInfo2Tv;
      TextView carlinkGuideDescInfo2Tv = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideDescInfo2Tv == null) {
        break missingId;
      }

      id = R.id.carlinkGuideTitleTv;
      TextView carlinkGuideTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideTitleTv == null) {
        break missingId;
      }

      id = R.id.carlinkGuideDescTitleTv;
      TextView carlinkGuideDescTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideDescTitleTv == null) {
        break missingId;
      }

      id = R.id.carlinkGuideBtn;
      TextView carlinkGuideBtn = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideBtn == null) {
        break missingId;
      }

      id = R.id.carlinkGuideAnimView;
      // The generic lookup returns whatever view has this id. If that view is not a
      // LottieAnimationView, the assignment fails with ClassCastException instead of reaching the
      // missing-id error.
      LottieAnimationView carlinkGuideAnimView = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideAnimView == null) {
        break missingId;
      }

      id = R.id.carlinkGuideTipImg;
      ImageView carlinkGuideTipImg = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideTipImg == null) {
        break missingId;
      }

      id = R.id.carlinkGuideDescInfoTv;
      TextView carlinkGuideDescInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideDescInfoTv == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after all ten children are found.
      return new CarLinkConnectGuideDialogBinding((LinearLayout) rootView,
          carlinkGuideContentLayout, carlinkGuideCloseIv, carlinkGuideQaIv, carlinkGuideDescInfo2Tv,
          carlinkGuideTitleTv, carlinkGuideDescTitleTv, carlinkGuideBtn, carlinkGuideAnimView,
          carlinkGuideTipImg, carlinkGuideDescInfoTv);
    }
    // Only reachable through a break, so id is the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
