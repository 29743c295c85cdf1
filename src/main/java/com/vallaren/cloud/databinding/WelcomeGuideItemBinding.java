/*
 * Binds the welcome_guide_item layout, a FrameLayout root holding two ImageViews, to typed fields.
 * The inflate overloads create the tree and call bind, which finds both images by ID and throws on
 * the first one missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class WelcomeGuideItemBinding implements ViewBinding {
  /**
   * bind casts its argument to FrameLayout, so a tree with any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final ImageView guideBackgroundImage;

  private WelcomeGuideItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivGuide,
      @NonNull ImageView ivGuideBg) {
    this.rootView = rootView;
    this.guideImage = ivGuide;
    this.guideBackgroundImage = ivGuideBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done manually below so that bind gets
    // the item's own root.
    View root = inflater.inflate(R.layout.welcome_guide_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeGuideItemBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a missing view is reported by its own ID.
    missingId: {
      id = R.id.ivGuide;
      ImageView guideImage = rootView.findViewById(R.id.ivGuide);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.ivGuideBg;
      ImageView guideBackgroundImage = rootView.findViewById(R.id.ivGuideBg);
      if (guideBackgroundImage == null) {
        break missingId;
      }

      // Both ImageViews share a type, so their argument order here must match the constructor's,
      // or the two fields would be swapped.
      return new WelcomeGuideItemBinding((FrameLayout) rootView, guideImage, guideBackgroundImage);
    }
    // For example, a missing ivGuideBg yields a message ending in id/ivGuideBg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
