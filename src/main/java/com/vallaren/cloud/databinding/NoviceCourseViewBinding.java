/*
 * Inflates or wraps the novice_course_view view tree and holds 14 child views, including a
 * VideoView and a LottieAnimationView. Unlike the other bindings here, it keeps the root as a
 * plain View and never casts it, so any root class is accepted. Both inflate overloads end in
 * bind, which searches for each child in declaration order. The first one it cannot find is named
 * in a NullPointerException. bind only locates views: it starts no video and no animation, and
 * sets no listeners.
 */
package com.vallaren.cloud.databinding;

import android.widget.VideoView;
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
 * Holds the views of R.layout.novice_course_view. Every field is non-null once bind succeeds.
 */
public final class NoviceCourseViewBinding implements ViewBinding {
  /**
   * Kept as View rather than a layout class, so neither bind nor getRoot places any constraint on
   * the root's type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView helpButton;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final ImageView videoCover;

  /**
   * Only located by bind; the caller is responsible for setting a video source and starting
   * playback.
   */
  @NonNull
  public final VideoView videoView;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final LinearLayout videoLayout;

  @NonNull
  public final TextView timeoutTip;

  /**
   * Located with whatever animation settings the layout inflated it with; bind does not start or
   * stop it.
   */
  @NonNull
  public final LottieAnimationView waitingView;

  /**
   * Typed as plain View, so any view class under this id passes bind, and callers must cast to use
   * anything beyond View methods.
   */
  @NonNull
  public final View successView;

  @NonNull
  public final ImageView tutorialImage;

  @NonNull
  public final TextView tutorialDesc;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tipText;

  private NoviceCourseViewBinding(@NonNull View rootView, @NonNull TextView helpButton,
      @NonNull TextView nextButton, @NonNull ImageView videoCover,
      @NonNull VideoView videoView, @NonNull LinearLayout errorLayout,
      @NonNull TextView retryButton, @NonNull LinearLayout videoLayout,
      @NonNull TextView timeoutTip, @NonNull LottieAnimationView waitingView,
      @NonNull View successView, @NonNull ImageView tutorialImage, @NonNull TextView tutorialDesc,
      @NonNull TextView titleText, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.helpButton = helpButton;
    this.nextButton = nextButton;
    this.videoCover = videoCover;
    this.videoView = videoView;
    this.errorLayout = errorLayout;
    this.retryButton = retryButton;
    this.videoLayout = videoLayout;
    this.timeoutTip = timeoutTip;
    this.waitingView = waitingView;
    this.successView = successView;
    this.tutorialImage = tutorialImage;
    this.tutorialDesc = tutorialDesc;
    this.titleText = titleText;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NoviceCourseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoviceCourseViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; the root is added below
    // when attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.novice_course_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoviceCourseViewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it on the first missing view; for
    // example, if videoView is absent, the remaining ten views are never searched and the message
    // names videoView.
    missingId: {
      id = R.id.helpButton;
      TextView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.videoCover;
      ImageView videoCover = ViewBindings.findChildViewById(rootView, id);
      if (videoCover == null) {
        break missingId;
      }

      id = R.id.videoView;
      // findChildViewById is generic, so the local type drives an implicit cast; a different class
      // under this id throws ClassCastException here rather than reaching the null check.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.retryButton;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      LinearLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.timeoutTip;
      TextView timeoutTip = ViewBindings.findChildViewById(rootView, id);
      if (timeoutTip == null) {
        break missingId;
      }

      id = R.id.waitingView;
      LottieAnimationView waitingView = ViewBindings.findChildViewById(rootView, id);
      if (waitingView == null) {
        break missingId;
      }

      id = R.id.successView;
      View successView = ViewBindings.findChildViewById(rootView, id);
      if (successView == null) {
        break missingId;
      }

      id = R.id.tutorialImage;
      ImageView tutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImage == null) {
        break missingId;
      }

      id = R.id.tutorialDesc;
      TextView tutorialDesc = ViewBindings.findChildViewById(rootView, id);
      if (tutorialDesc == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // rootView is passed without a cast, so this step cannot fail, unlike the
      // LinearLayout-rooted bindings.
      return new NoviceCourseViewBinding(rootView, helpButton, nextButton,
          videoCover, videoView, errorLayout, retryButton, videoLayout, timeoutTip, waitingView,
          successView, tutorialImage, tutorialDesc, titleText, tipText);
    }
    // getResourceName turns the int id into package:id/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
