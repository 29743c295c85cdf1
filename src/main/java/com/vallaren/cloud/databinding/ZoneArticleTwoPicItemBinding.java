/*
 * Binds the zone_article_two_pic_item layout, a ConstraintLayout root holding two image views,
 * img1Iv and img2Iv. inflate builds the view tree and hands it to bind. bind finds both images by
 * id, checking img1Iv first, and throws a NullPointerException with the resource name of the first
 * one missing. Otherwise it returns a holder that does not change, and its getRoot returns the
 * root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ZoneArticleTwoPicItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView img1Iv;

  @NonNull
  public final ImageView img2Iv;

  private ZoneArticleTwoPicItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView img1Iv, @NonNull ImageView img2Iv) {
    this.rootView = rootView;
    this.img1Iv = img1Iv;
    this.img2Iv = img2Iv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneArticleTwoPicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneArticleTwoPicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView attaches the root after inflation, so the binding is built on the inflated root in
    // both cases. Passing true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.zone_article_two_pic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneArticleTwoPicItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img1Iv;
      ImageView img1Iv = rootView.findViewById(id);
      if (img1Iv == null) {
        break missingId;
      }

      id = R.id.img2Iv;
      ImageView img2Iv = rootView.findViewById(id);
      if (img2Iv == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing image is reported before a
      // wrongly typed root could throw ClassCastException.
      return new ZoneArticleTwoPicItemBinding((ConstraintLayout) rootView, img1Iv, img2Iv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
