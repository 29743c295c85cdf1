/*
 * Wraps an inflated item_video_cover_layout whose root is itself an ImageView, so no child lookups
 * are done and no missing-id error can arise. bind casts the given view and stores it as both the
 * root and the container field.
 */
package me.nereo.multi_image_selector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.nereo.multi_image_selector.R;

public final class ItemVideoCoverLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView container;

  private ItemVideoCoverLayoutBinding(@NonNull ImageView rootView, @NonNull ImageView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoCoverLayoutBinding bind(@NonNull View rootView) {
    // Casting null never fails in Java, so without this check a null root would pass the cast
    // below and be stored. The exception message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView container = (ImageView) rootView;

    return new ItemVideoCoverLayoutBinding((ImageView) rootView, container);
  }

  @NonNull
  public static ItemVideoCoverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoCoverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_cover_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
