/*
 * Binds the zone_article_more_pic_item layout, whose ConstraintLayout root holds three ImageViews
 * and a TextView, to final fields. inflate builds the layout and hands its root to bind, which
 * looks up the four IDs in order and calls the private constructor only after all are found, so no
 * field is ever null.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ZoneArticleMorePicItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView img1Iv;

  @NonNull
  public final ImageView img2Iv;

  @NonNull
  public final ImageView img3Iv;

  /**
   * Found by ID like the image views; the binding itself never sets its text.
   */
  @NonNull
  public final TextView morePicCount;

  private ZoneArticleMorePicItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView img1Iv,
      @NonNull ImageView img2Iv, @NonNull ImageView img3Iv, @NonNull TextView morePicCount) {
    this.rootView = rootView;
    this.img1Iv = img1Iv;
    this.img2Iv = img2Iv;
    this.img3Iv = img3Iv;
    this.morePicCount = morePicCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneArticleMorePicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneArticleMorePicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the layout params; a true attachToParent
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.zone_article_more_pic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneArticleMorePicItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn and reports the first one that is missing.
    int id;
    // If, say, img2Iv is absent, img1Iv is found first, the break leaves id at R.id.img2Iv, and
    // the exception names that ID.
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

      id = R.id.img3Iv;
      ImageView img3Iv = rootView.findViewById(id);
      if (img3Iv == null) {
        break missingId;
      }

      id = R.id.morePicCount;
      TextView morePicCount = rootView.findViewById(id);
      if (morePicCount == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException.
      return new ZoneArticleMorePicItemBinding((ConstraintLayout) rootView, img1Iv, img2Iv, img3Iv,
          morePicCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
