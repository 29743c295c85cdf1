/*
 * Binds the item_common_img_show layout: a FrameLayout stacking a zoomable PhotoView, a
 * ProgressBar and an error image. Callers inflate or bind a root and then toggle or fill those
 * three views through the public fields. bind resolves them in order and constructs the instance
 * only when all three are present. Otherwise it throws with the name of the first id that was not
 * found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.view.photoview.PhotoView;

public final class ItemCommonImgShowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView errorImg;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final PhotoView photoView;

  private ItemCommonImgShowBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView errorImg, @NonNull ProgressBar loadingView,
      @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.errorImg = errorImg;
    this.loadingView = loadingView;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonImgShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonImgShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then adding by hand keeps the returned view as this layout's root,
    // with the parent's layout params applied.
    View root = inflater.inflate(R.layout.item_common_img_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonImgShowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error message.
    int id;
    // Unlike the row bindings, no field aliases the root here. Each of the three fields comes from
    // an id lookup and can end in the exception below.
    missingId: {
      id = R.id.errorImg;
      AppCompatImageView errorImg = (AppCompatImageView) rootView.findViewById(id);
      if (errorImg == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = (ProgressBar) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.photoView;
      PhotoView photoView = (PhotoView) rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      // The FrameLayout cast is the only check on the root's type. A root of another class throws
      // ClassCastException here, after all three lookups have succeeded.
      return new ItemCommonImgShowBinding((FrameLayout) rootView, errorImg, loadingView, photoView);
    }
    // id still holds the failing lookup. For instance, if photoView is absent the message ends
    // with the photoView resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
