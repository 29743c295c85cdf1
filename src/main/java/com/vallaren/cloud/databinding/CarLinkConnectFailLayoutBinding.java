/*
 * Resolves the children of the car_link_connect_fail_layout resource into final fields under a
 * CarLinkConnectFailLayout root. Both inflate overloads end in bind, which looks up seven ids in a
 * fixed order and either returns the filled binding or throws naming the first id it could not
 * find. Callers keep the returned object and reach the views through its fields without searching
 * the view tree again.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectFailLayout;

/**
 * Holds the views of R.layout.car_link_connect_fail_layout. Every field is non-null once bind succeeds.
 */
public final class CarLinkConnectFailLayoutBinding implements ViewBinding {
  /**
   * Typed as the custom root class. bind casts the supplied view to it only after all seven
   * lookups pass, so a root of another class fails there with ClassCastException.
   */
  @NonNull
  private final CarLinkConnectFailLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView guideButton;

  @NonNull
  public final TextView callServiceButton;

  private CarLinkConnectFailLayoutBinding(@NonNull CarLinkConnectFailLayout rootView,
      @NonNull TextView titleText, @NonNull TextView messageText, @NonNull ImageView statusImage,
      @NonNull TextView backButton, @NonNull TextView tipText, @NonNull TextView guideButton,
      @NonNull TextView callServiceButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageText = messageText;
    this.statusImage = statusImage;
    this.backButton = backButton;
    this.tipText = tipText;
    this.guideButton = guideButton;
    this.callServiceButton = callServiceButton;
  }

  @Override
  @NonNull
  public CarLinkConnectFailLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkConnectFailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and gets its layout params from
    // whatever container it is added to later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkConnectFailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params. Attaching is left to
    // the lines below, so the same root view is bound either way.
    View root = inflater.inflate(R.layout.car_link_connect_fail_layout, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkConnectFailLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the failing id. For
    // example, for a layout missing backButton, the message names that id after titleText,
    // messageText and statusImage were found.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.statusImage;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.guideButton;
      TextView guideButton = ViewBindings.findChildViewById(rootView, id);
      if (guideButton == null) {
        break missingId;
      }

      id = R.id.callServiceButton;
      TextView callServiceButton = ViewBindings.findChildViewById(rootView, id);
      if (callServiceButton == null) {
        break missingId;
      }

      return new CarLinkConnectFailLayoutBinding((CarLinkConnectFailLayout) rootView, titleText,
          messageText, statusImage, backButton, tipText, guideButton, callServiceButton);
    }
    // Reached only by a break. getResourceName gives the id's package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
