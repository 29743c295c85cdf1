/*
 * Binds the link_riding_connect_guide_dialog layout into eighteen final fields plus its
 * LinearLayout root: text views, image views, the wifiErrorLayout container and a Lottie animation
 * view. inflate creates the tree and delegates to bind, and bind resolves each view in a fixed
 * order. It stops at the first absent view with a NullPointerException naming it. Views only need
 * to be present in the layout; a view marked gone is still found by id, so hiding parts of the
 * dialog does not affect binding.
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
 * Holds the views of R.layout.link_riding_connect_guide_dialog. Every field is non-null once bind succeeds.
 */
public final class LinkRidingConnectGuideDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView carlinkGuideQaIv;

  @NonNull
  public final ImageView carlinkGuideCloseIv;

  @NonNull
  public final TextView titleText;

  /**
   * The Lottie animation view is stored as found; bind loads and starts nothing, so setting and
   * playing an animation is left to the caller.
   */
  @NonNull
  public final LottieAnimationView carlinkGuideAnimView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView carlinkGuideImg;

  /**
   * Bound on its own, apart from errorText, wifiErrorMessage and wifiErrorAction; the lookups do
   * not check that those views sit inside this layout, only that each exists somewhere under the
   * root.
   */
  @NonNull
  public final LinearLayout wifiErrorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView wifiErrorMessage;

  @NonNull
  public final TextView wifiErrorAction;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView subText;

  @NonNull
  public final ImageView carlinkGuideTipImg;

  /**
   * Private and reached only from bind, so every argument has already passed its null check; the
   * order matches the lookups.
   */
  private LinkRidingConnectGuideDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView carlinkGuideQaIv, @NonNull ImageView carlinkGuideCloseIv,
      @NonNull TextView titleText, @NonNull LottieAnimationView carlinkGuideAnimView,
      @NonNull TextView detailText, @NonNull TextView headerTitle, @NonNull TextView skipButton,
      @NonNull TextView hintText, @NonNull ImageView carlinkGuideImg,
      @NonNull LinearLayout wifiErrorLayout, @NonNull TextView errorText,
      @NonNull TextView wifiErrorMessage, @NonNull TextView wifiErrorAction,
      @NonNull TextView actionButton, @NonNull TextView headerText, @NonNull TextView descText,
      @NonNull TextView subText, @NonNull ImageView carlinkGuideTipImg) {
    this.rootView = rootView;
    this.carlinkGuideQaIv = carlinkGuideQaIv;
    this.carlinkGuideCloseIv = carlinkGuideCloseIv;
    this.titleText = titleText;
    this.carlinkGuideAnimView = carlinkGuideAnimView;
    this.detailText = detailText;
    this.headerTitle = headerTitle;
    this.skipButton = skipButton;
    this.hintText = hintText;
    this.carlinkGuideImg = carlinkGuideImg;
    this.wifiErrorLayout = wifiErrorLayout;
    this.errorText = errorText;
    this.wifiErrorMessage = wifiErrorMessage;
    this.wifiErrorAction = wifiErrorAction;
    this.actionButton = actionButton;
    this.headerText = headerText;
    this.descText = descText;
    this.subText = subText;
    this.carlinkGuideTipImg = carlinkGuideTipImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkRidingConnectGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so layout_ attributes on the root are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkRidingConnectGuideDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added below by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.link_riding_connect_guide_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkRidingConnectGuideDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If several ids are missing, only the first one in this order is reported, for example
      // carlinkGuideQaIv before carlinkGuideTipImg, because the first null result breaks out of
      // the block.
      id = R.id.carlinkGuideQaIv;
      ImageView carlinkGuideQaIv = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideQaIv == null) {
        break missingId;
      }

      id = R.id.carlinkGuideCloseIv;
      ImageView carlinkGuideCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideCloseIv == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.carlinkGuideAnimView;
      // The lookup result is cast to LottieAnimationView at this assignment, so another view class
      // under this id throws ClassCastException instead of a missing-view error.
      LottieAnimationView carlinkGuideAnimView = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideAnimView == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.skipButton;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.carlinkGuideImg;
      ImageView carlinkGuideImg = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideImg == null) {
        break missingId;
      }

      id = R.id.wifiErrorLayout;
      LinearLayout wifiErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiErrorLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.wifiErrorMessage;
      TextView wifiErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (wifiErrorMessage == null) {
        break missingId;
      }

      id = R.id.wifiErrorAction;
      TextView wifiErrorAction = ViewBindings.findChildViewById(rootView, id);
      if (wifiErrorAction == null) {
        break missingId;
      }

      id = R.id.actionButton;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.subText;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.carlinkGuideTipImg;
      ImageView carlinkGuideTipImg = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideTipImg == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned a view; the cast throws ClassCastException
      // unless the root is a LinearLayout.
      return new LinkRidingConnectGuideDialogBinding((LinearLayout) rootView, carlinkGuideQaIv,
          carlinkGuideCloseIv, titleText, carlinkGuideAnimView, detailText, headerTitle, skipButton,
          hintText, carlinkGuideImg, wifiErrorLayout, errorText, wifiErrorMessage, wifiErrorAction,
          actionButton, headerText, descText, subText, carlinkGuideTipImg);
    }
    // Only a break reaches here, with id left at the lookup that returned null; the resource name
    // makes the message identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
