/*
 * Holds direct references to the five named children of one upload-state layout, whose root is a
 * ConstraintLayout, so callers need not look views up again. Both inflate overloads inflate the
 * layout and pass its root to bind; bind can also be called on a view that is already inflated.
 * bind looks up each required child in a fixed order and stops at the first one that is missing.
 * Because the constructor is private and only bind calls it, every instance has all of its fields
 * set.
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

public final class SoundPersonalizedCaptureUploadLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView soundUpgradeIv;

  @NonNull
  public final ProgressBar soundUpgradeProgressbar;

  @NonNull
  public final TextView soundUpgradeRetryBtn;

  @NonNull
  public final TextView soundUpgradeStateDescTv;

  @NonNull
  public final TextView soundUpgradeStateTv;

  private SoundPersonalizedCaptureUploadLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView soundUpgradeIv, @NonNull ProgressBar soundUpgradeProgressbar,
      @NonNull TextView soundUpgradeRetryBtn, @NonNull TextView soundUpgradeStateDescTv,
      @NonNull TextView soundUpgradeStateTv) {
    this.rootView = rootView;
    this.soundUpgradeIv = soundUpgradeIv;
    this.soundUpgradeProgressbar = soundUpgradeProgressbar;
    this.soundUpgradeRetryBtn = soundUpgradeRetryBtn;
    this.soundUpgradeStateDescTv = soundUpgradeStateDescTv;
    this.soundUpgradeStateTv = soundUpgradeStateTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outermost ConstraintLayout given to bind, not any of the named children.
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedCaptureUploadLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent and false leaves the root detached and without parent layout params,
    // so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPersonalizedCaptureUploadLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets the inflater build layout params from the
    // parent, and it returns the new root rather than the parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.sound_personalized_capture_upload_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPersonalizedCaptureUploadLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Each step writes its id into id before the search, so a break leaves id naming the view that
    // was not found. For example, if soundUpgradeIv is found but soundUpgradeProgressbar is not,
    // the error reports the progress bar's resource name.
    missingId: {
      id = R.id.soundUpgradeIv;
      AppCompatImageView soundUpgradeIv = ViewBindings.findChildViewById(rootView, id);
      if (soundUpgradeIv == null) {
        break missingId;
      }

      id = R.id.soundUpgradeProgressbar;
      ProgressBar soundUpgradeProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (soundUpgradeProgressbar == null) {
        break missingId;
      }

      id = R.id.soundUpgradeRetryBtn;
      TextView soundUpgradeRetryBtn = ViewBindings.findChildViewById(rootView, id);
      if (soundUpgradeRetryBtn == null) {
        break missingId;
      }

      id = R.id.soundUpgradeStateDescTv;
      TextView soundUpgradeStateDescTv = ViewBindings.findChildViewById(rootView, id);
      if (soundUpgradeStateDescTv == null) {
        break missingId;
      }

      id = R.id.soundUpgradeStateTv;
      TextView soundUpgradeStateTv = ViewBindings.findChildViewById(rootView, id);
      if (soundUpgradeStateTv == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every child has been found.
      return new SoundPersonalizedCaptureUploadLayoutBinding((ConstraintLayout) rootView,
          soundUpgradeIv, soundUpgradeProgressbar, soundUpgradeRetryBtn, soundUpgradeStateDescTv,
          soundUpgradeStateTv);
    }
    // Reached only through a break; getResourceName turns the numeric id into the
    // package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
