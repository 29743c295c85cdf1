/*
 * Holds typed references to the views of a card detail screen whose root is a LinearLayout. The
 * two inflate overloads create that layout without attaching it, optionally add it to a parent,
 * and pass the root to bind; bind can also be called on a root obtained elsewhere. bind looks up
 * nine required ids in order and builds the binding only if every one is present. Otherwise it
 * throws, naming the first absent id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;
import com.view.LinearGradientTextView;

public final class PocketCardDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cardBackgroundLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView cardBackgroundImage;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final LinearGradientTextView cardNameText;

  @NonNull
  public final TextView numberText;

  private PocketCardDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cardBackgroundLayout, @NonNull ImageButton backButton,
      @NonNull ImageView cardBackgroundImage, @NonNull ImageView qrCodeImage,
      @NonNull LinearLayout contentLayout, @NonNull NestedScrollView scrollContainer,
      @NonNull StatusBarView statusBarView, @NonNull LinearGradientTextView cardNameText,
      @NonNull TextView numberText) {
    this.rootView = rootView;
    this.cardBackgroundLayout = cardBackgroundLayout;
    this.backButton = backButton;
    this.cardBackgroundImage = cardBackgroundImage;
    this.qrCodeImage = qrCodeImage;
    this.contentLayout = contentLayout;
    this.scrollContainer = scrollContainer;
    this.statusBarView = statusBarView;
    this.cardNameText = cardNameText;
    this.numberText = numberText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PocketCardDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root's layout attributes are not resolved
    // against any parent and the caller must place the returned root itself.
    return PocketCardDetailActivityBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static PocketCardDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a given parent supply layout params while this
    // method keeps control of attachment. The returned view is the layout's own root, not the
    // parent.
    View root = inflater.inflate(R.layout.pocket_card_detail_activity, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return PocketCardDetailActivityBinding.bind(root);
  }

  @NonNull
  public static PocketCardDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id left at the missing view, so no later ids are checked and
    // no binding is returned.
    missingId: {
      id = R.id.flCardBg;
      FrameLayout cardBackgroundLayout = rootView.findViewById(id);
      if (cardBackgroundLayout == null) {
        break missingId;
      }

      id = R.id.ibtnBack;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ivCardBg;
      ImageView cardBackgroundImage = rootView.findViewById(id);
      if (cardBackgroundImage == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView qrCodeImage = rootView.findViewById(id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollContainer = rootView.findViewById(id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tvCardName;
      LinearGradientTextView cardNameText = rootView.findViewById(id);
      if (cardNameText == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TextView numberText = rootView.findViewById(id);
      if (numberText == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout. Any other view type fails
      // here with a ClassCastException, even after all nine lookups succeed.
      return new PocketCardDetailActivityBinding((LinearLayout) rootView, cardBackgroundLayout,
          backButton, cardBackgroundImage, qrCodeImage, contentLayout, scrollContainer, statusBarView,
          cardNameText, numberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
