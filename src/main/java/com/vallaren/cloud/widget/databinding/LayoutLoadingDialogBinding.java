/*
 * Wraps the layout_loading_dialog layout, a FrameLayout root holding a RingLoadingView and two
 * AutoSplitFillTextView children. inflate creates the tree, optionally adds it to a parent and
 * passes it to bind. bind finds the three children in order, casts the root last, and throws
 * naming the first child not found.
 */
package com.vallaren.cloud.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.widget.R;
import com.vallaren.view.AutoSplitFillTextView;
import com.vallaren.widget.RingLoadingView;

public final class LayoutLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed RingLoadingView; bind requires the view under lottie_animation_view to be of that class.
   */
  @NonNull
  public final RingLoadingView lottieAnimationView;

  @NonNull
  public final AutoSplitFillTextView textAnimationMsg;

  /**
   * Required like textAnimationMsg; bind fails if either text view is absent.
   */
  @NonNull
  public final AutoSplitFillTextView textAnimationMsg2;

  private LayoutLoadingDialogBinding(@NonNull FrameLayout rootView,
      @NonNull RingLoadingView lottieAnimationView,
      @NonNull AutoSplitFillTextView textAnimationMsg,
      @NonNull AutoSplitFillTextView textAnimationMsg2) {
    this.rootView = rootView;
    this.lottieAnimationView = lottieAnimationView;
    this.textAnimationMsg = textAnimationMsg;
    this.textAnimationMsg2 = textAnimationMsg2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; the addView below does it and throws if attachToParent is
    // true with a null parent.
    View root = inflater.inflate(R.layout.layout_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Order is lottie_animation_view, text_animation_msg, text_animation_msg2; if the last two are
    // missing, text_animation_msg is reported.
    missingId: {
      id = R.id.lottie_animation_view;
      RingLoadingView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.text_animation_msg;
      AutoSplitFillTextView textAnimationMsg = ViewBindings.findChildViewById(rootView, id);
      if (textAnimationMsg == null) {
        break missingId;
      }

      id = R.id.text_animation_msg2;
      AutoSplitFillTextView textAnimationMsg2 = ViewBindings.findChildViewById(rootView, id);
      if (textAnimationMsg2 == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a non-FrameLayout root with
      // every child present throws ClassCastException here.
      return new LayoutLoadingDialogBinding((FrameLayout) rootView, lottieAnimationView,
          textAnimationMsg, textAnimationMsg2);
    }
    // getResourceName turns the numeric id back into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
