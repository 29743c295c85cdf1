/*
 * Binds the views of blekey_ota_activity into eleven typed fields under a LinearLayout root.
 * inflate creates the tree and calls bind, which resolves ids in a fixed order and throws a
 * NullPointerException naming the first missing one. Two fields, startButton and
 * bleKeyOtaStartBtn, are looked up with the same id, so they refer to one view. rootLayout and
 * parentLayout are found beneath the root, so neither is the root itself.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.blekey_ota_activity. Every field is non-null once bind succeeds.
 */
public final class BlekeyOtaActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stateHint;

  /**
   * Found through R.id.bleKeyOtaStartBtn, the same id used for bleKeyOtaStartBtn, so both fields
   * hold one view and a change made through either shows on it.
   */
  @NonNull
  public final TextView startButton;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView guideImage;

  /**
   * Distinct from rootView: it is looked up by id beneath the root, so it is a descendant and not
   * the view getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView bleKeyOtaStartBtn;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final ImageView guideImg;

  @NonNull
  public final TextView guideTxt;

  @NonNull
  public final TextView progressTxt;

  private BlekeyOtaActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView stateHint,
      @NonNull TextView startButton, @NonNull TextView progressText,
      @NonNull ProgressBar progressBar, @NonNull ImageView guideImage,
      @NonNull LinearLayout rootLayout, @NonNull TextView bleKeyOtaStartBtn,
      @NonNull LinearLayout parentLayout, @NonNull ImageView guideImg, @NonNull TextView guideTxt,
      @NonNull TextView progressTxt) {
    this.rootView = rootView;
    this.stateHint = stateHint;
    this.startButton = startButton;
    this.progressText = progressText;
    this.progressBar = progressBar;
    this.guideImage = guideImage;
    this.rootLayout = rootLayout;
    this.bleKeyOtaStartBtn = bleKeyOtaStartBtn;
    this.parentLayout = parentLayout;
    this.guideImg = guideImg;
    this.guideTxt = guideTxt;
    this.progressTxt = progressTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlekeyOtaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the file are not applied until a container
    // provides its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlekeyOtaActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is never done by the inflater here, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.blekey_ota_activity, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlekeyOtaActivityBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the id whose lookup returned null, and the throw below reports it.
    missingId: {
      id = R.id.stateHint;
      TextView stateHint = ViewBindings.findChildViewById(rootView, id);
      if (stateHint == null) {
        break missingId;
      }

      id = R.id.bleKeyOtaStartBtn;
      // Uses the bleKeyOtaStartBtn id, so a missing start button is reported at this step, before
      // the later lookup of the same id runs.
      TextView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The resource id is progress_bar while the field is progressBar; the message on failure
      // shows the resource name, not the field name.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.guideImage;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.bleKeyOtaStartBtn;
      // Repeats the earlier search for the same id and returns the same view as startButton, so
      // this step cannot fail once that one has succeeded.
      TextView bleKeyOtaStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (bleKeyOtaStartBtn == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.guideImg;
      ImageView guideImg = ViewBindings.findChildViewById(rootView, id);
      if (guideImg == null) {
        break missingId;
      }

      id = R.id.guideTxt;
      TextView guideTxt = ViewBindings.findChildViewById(rootView, id);
      if (guideTxt == null) {
        break missingId;
      }

      id = R.id.progressTxt;
      TextView progressTxt = ViewBindings.findChildViewById(rootView, id);
      if (progressTxt == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new BlekeyOtaActivityBinding((LinearLayout) rootView, stateHint, startButton,
          progressText, progressBar, guideImage, rootLayout, bleKeyOtaStartBtn, parentLayout,
          guideImg, guideTxt, progressTxt);
    }
    // Only the first missing view is named; ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
