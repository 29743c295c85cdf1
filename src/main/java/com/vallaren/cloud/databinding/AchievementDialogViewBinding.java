/*
 * Binds R.layout.achievement_dialog_view to typed fields for the medal, its text and actions, the
 * video, the alpha helper and the danmaku container. inflate creates the layout without attaching,
 * attaches it only on request, and passes the root to bind. bind looks up the ten child ids one
 * after another and stops at the first one that is missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.achievement.widget.AlphaConstraintHelper;
import com.vallaren.cloud.view.SimpleVideoView;

/**
 * Holds the views of R.layout.achievement_dialog_view. Every field is non-null once bind succeeds.
 */
public final class AchievementDialogViewBinding implements ViewBinding {
  /**
   * The inflated root, typed as ConstraintLayout by the cast in bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMedal;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final SimpleVideoView videoView;

  /**
   * A constraint layout helper, looked up by id in the same way as the views.
   */
  @NonNull
  public final AlphaConstraintHelper alphaHelper;

  @NonNull
  public final FrameLayout danmakuContainer;

  /**
   * Private, so instances come only from bind once all ten children are found.
   */
  private AchievementDialogViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivMedal, @NonNull TextView tvName,
      @NonNull TextView tvDesc, @NonNull ImageView ivPlay, @NonNull TextView tvAction,
      @NonNull TextView tvShare, @NonNull SimpleVideoView videoView,
      @NonNull AlphaConstraintHelper alphaHelper, @NonNull FrameLayout danmakuContainer) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivMedal = ivMedal;
    this.tvName = tvName;
    this.tvDesc = tvDesc;
    this.ivPlay = ivPlay;
    this.tvAction = tvAction;
    this.tvShare = tvShare;
    this.videoView = videoView;
    this.alphaHelper = alphaHelper;
    this.danmakuContainer = danmakuContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AchievementDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AchievementDialogViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false; the parent only supplies LayoutParams, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.achievement_dialog_view, parent, false);
    // When attachToParent is true, the parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchievementDialogViewBinding bind(@NonNull View rootView) {
    // Keeps the id that was tried last, which the error message uses after a break.
    int id;
    // The first null lookup leaves this labelled block early, so the constructor call is skipped.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivMedal;
      ImageView ivMedal = ViewBindings.findChildViewById(rootView, id);
      if (ivMedal == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The layout names this view iv_play; the field is ivPlay.
      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.videoView;
      SimpleVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.alphaHelper;
      AlphaConstraintHelper alphaHelper = ViewBindings.findChildViewById(rootView, id);
      if (alphaHelper == null) {
        break missingId;
      }

      id = R.id.danmakuContainer;
      FrameLayout danmakuContainer = ViewBindings.findChildViewById(rootView, id);
      if (danmakuContainer == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeeded; the root must be a ConstraintLayout for the
      // cast to work.
      return new AchievementDialogViewBinding((ConstraintLayout) rootView, ivBack, ivMedal, tvName,
          tvDesc, ivPlay, tvAction, tvShare, videoView, alphaHelper, danmakuContainer);
    }
    // The message carries the full resource name of the first id that was not found, in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
