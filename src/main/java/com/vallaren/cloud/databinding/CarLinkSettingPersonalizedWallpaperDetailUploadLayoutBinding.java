/*
 * Binds the upload-state panel, whose root is a ConstraintLayout holding an image, a progress bar
 * and three text views. inflate creates the tree from its layout resource and calls bind, and bind
 * looks up the five children in order and stops at the first absent one with an exception naming
 * its id. Fields are final and set once in the private constructor, so each binding stays tied to
 * the tree it was built from.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarLinkSettingPersonalizedWallpaperDetailUploadLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView upgradeIv;

  @NonNull
  public final ProgressBar upgradeProgressbar;

  @NonNull
  public final TextView upgradeRetryBtn;

  @NonNull
  public final TextView upgradeStateDescTv;

  @NonNull
  public final TextView upgradeStateTv;

  /**
   * Parameter order must match the call in bind; three adjacent TextView parameters could be
   * swapped without a compile error.
   */
  private CarLinkSettingPersonalizedWallpaperDetailUploadLayoutBinding(
      @NonNull ConstraintLayout rootView, @NonNull AppCompatImageView upgradeIv,
      @NonNull ProgressBar upgradeProgressbar, @NonNull TextView upgradeRetryBtn,
      @NonNull TextView upgradeStateDescTv, @NonNull TextView upgradeStateTv) {
    this.rootView = rootView;
    this.upgradeIv = upgradeIv;
    this.upgradeProgressbar = upgradeProgressbar;
    this.upgradeRetryBtn = upgradeRetryBtn;
    this.upgradeStateDescTv = upgradeStateDescTv;
    this.upgradeStateTv = upgradeStateTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingPersonalizedWallpaperDetailUploadLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingPersonalizedWallpaperDetailUploadLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; the parent, when given,
    // supplies LayoutParams, and attaching happens below.
    View root = inflater.inflate(R.layout.car_link_setting_personalized_wallpaper_detail_upload_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the layout root: children are searched below rootView, and rootView itself is cast to
   * ConstraintLayout at the end.
   */
  @NonNull
  public static CarLinkSettingPersonalizedWallpaperDetailUploadLayoutBinding bind(
      @NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      // Resource ids carry a dbSkin prefix that the field names drop, so an error for this view
      // names dbSkinUpgradeIv, not upgradeIv.
      id = R.id.dbSkinUpgradeIv;
      // The cast to each declared type happens at assignment, so a child of another class throws
      // ClassCastException here.
      AppCompatImageView upgradeIv = ViewBindings.findChildViewById(rootView, id);
      if (upgradeIv == null) {
        break missingId;
      }

      id = R.id.dbSkinUpgradeProgressbar;
      ProgressBar upgradeProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProgressbar == null) {
        break missingId;
      }

      id = R.id.dbSkinUpgradeRetryBtn;
      TextView upgradeRetryBtn = ViewBindings.findChildViewById(rootView, id);
      if (upgradeRetryBtn == null) {
        break missingId;
      }

      id = R.id.dbSkinUpgradeStateDescTv;
      TextView upgradeStateDescTv = ViewBindings.findChildViewById(rootView, id);
      if (upgradeStateDescTv == null) {
        break missingId;
      }

      id = R.id.dbSkinUpgradeStateTv;
      TextView upgradeStateTv = ViewBindings.findChildViewById(rootView, id);
      if (upgradeStateTv == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast even when all five children were
      // found.
      return new CarLinkSettingPersonalizedWallpaperDetailUploadLayoutBinding((ConstraintLayout) rootView,
          upgradeIv, upgradeProgressbar, upgradeRetryBtn, upgradeStateDescTv, upgradeStateTv);
    }
    // id holds the first lookup that failed; with dbSkinUpgradeRetryBtn absent, the message ends
    // in id/dbSkinUpgradeRetryBtn and later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
