/*
 * Binds an inflated item_photo_view tree, rooted at a FrameLayout, to typed fields for a plain
 * ImageView, an ImageFilterView and a PhotoView. inflate creates the tree and passes it to bind.
 * bind checks iv_play, iv_video and pv_photo in that order and throws a NullPointerException
 * naming the first one missing.
 */
package me.nereo.multi_image_selector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.view.photoview.PhotoView;

import me.nereo.multi_image_selector.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and all three child
 * fields are non-null once one exists.
 */
public final class ItemPhotoViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageFilterView ivVideo;

  @NonNull
  public final PhotoView pvPhoto;

  private ItemPhotoViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPlay,
      @NonNull ImageFilterView ivVideo, @NonNull PhotoView pvPhoto) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.ivVideo = ivVideo;
    this.pvPhoto = pvPhoto;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageFilterView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      // If several children are absent, the message names the earliest in order. For example, with
      // iv_video and pv_photo both gone, it reports iv_video.
      id = R.id.pv_photo;
      PhotoView pvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (pvPhoto == null) {
        break missingId;
      }

      // The FrameLayout cast runs after the lookups, so a root of another type fails with
      // ClassCastException rather than the missing-id error.
      return new ItemPhotoViewBinding((FrameLayout) rootView, ivPlay, ivVideo, pvPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
