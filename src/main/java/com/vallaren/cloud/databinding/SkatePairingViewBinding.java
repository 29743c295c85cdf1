/*
 * Binds the pairing view layout, whose root is the custom SkatePairingView, and exposes ten child
 * views of mixed types as public final fields. Every inflation path goes through bind, which looks
 * up each id in declaration order and stops at the first miss with a NullPointerException naming
 * that id. Every field is assigned once in the private constructor, so a binding either holds all
 * ten views or is never created.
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

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.dashboard.init.DashboardInitPanel;
import com.vallaren.cloud.modules.skate.binding.widget.SkatePairingView;

/**
 * Holds the views of R.layout.skate_pairing_view. Every field is non-null once bind succeeds.
 */
public final class SkatePairingViewBinding implements ViewBinding {
  /**
   * Typed as SkatePairingView rather than a plain layout, so getRoot hands callers the custom view
   * without a further cast.
   */
  @NonNull
  private final SkatePairingView rootView;

  @NonNull
  public final DashboardInitPanel pairingProgress;

  /**
   * Declared as a plain View, so only View methods are available without a cast, and the layout
   * may use any view class for this id.
   */
  @NonNull
  public final View pairingSuccess;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final LinearLayout ebikePairLayout;

  @NonNull
  public final LinearLayout pairingCarLayout;

  @NonNull
  public final ImageView ebikePairImage;

  @NonNull
  public final ImageView pairConfirmImage;

  /**
   * Private, so bind is the only way to build a binding. The argument order must match the call at
   * the end of bind, because several parameters share a type and a swap would compile silently.
   */
  private SkatePairingViewBinding(@NonNull SkatePairingView rootView,
      @NonNull DashboardInitPanel pairingProgress, @NonNull View pairingSuccess,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView hintText,
      @NonNull TextView descText, @NonNull LinearLayout ebikePairLayout,
      @NonNull LinearLayout pairingCarLayout, @NonNull ImageView ebikePairImage,
      @NonNull ImageView pairConfirmImage) {
    this.rootView = rootView;
    this.pairingProgress = pairingProgress;
    this.pairingSuccess = pairingSuccess;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.descText = descText;
    this.ebikePairLayout = ebikePairLayout;
    this.pairingCarLayout = pairingCarLayout;
    this.ebikePairImage = ebikePairImage;
    this.pairConfirmImage = pairConfirmImage;
  }

  @Override
  @NonNull
  public SkatePairingView getRoot() {
    return rootView;
  }

  @NonNull
  public static SkatePairingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkatePairingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent contributes layout parameters only; attaching is left to the explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.skate_pairing_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkatePairingViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below overwrites id before searching, so when a break leaves the block, id names
    // exactly the view that was not found.
    missingId: {
      id = R.id.pairingProgress;
      DashboardInitPanel pairingProgress = ViewBindings.findChildViewById(rootView, id);
      if (pairingProgress == null) {
        break missingId;
      }

      id = R.id.pairingSuccess;
      View pairingSuccess = ViewBindings.findChildViewById(rootView, id);
      if (pairingSuccess == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.ebikePairLayout;
      LinearLayout ebikePairLayout = ViewBindings.findChildViewById(rootView, id);
      if (ebikePairLayout == null) {
        break missingId;
      }

      id = R.id.pairingCarLayout;
      LinearLayout pairingCarLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairingCarLayout == null) {
        break missingId;
      }

      id = R.id.ebikePairImage;
      ImageView ebikePairImage = ViewBindings.findChildViewById(rootView, id);
      if (ebikePairImage == null) {
        break missingId;
      }

      id = R.id.pairConfirmImage;
      ImageView pairConfirmImage = ViewBindings.findChildViewById(rootView, id);
      if (pairConfirmImage == null) {
        break missingId;
      }

      // The root is cast to SkatePairingView; if the layout's top element is another class, this
      // throws a ClassCastException instead of the missing-view error.
      return new SkatePairingViewBinding((SkatePairingView) rootView, pairingProgress,
          pairingSuccess, titleText, subtitleText, hintText, descText, ebikePairLayout,
          pairingCarLayout, ebikePairImage, pairConfirmImage);
    }
    // If, say, titleText and hintText are both absent, the chain breaks at titleText first, so
    // only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
