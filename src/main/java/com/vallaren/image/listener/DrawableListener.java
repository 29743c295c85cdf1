package com.vallaren.image.listener;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * drawable listener
 */
public interface DrawableListener {
  /**
   * drawable is ready
   *
   * @param drawable the resource
   */
  void onDrawableReady(@NonNull Drawable drawable);

  /**
   * on loading failed will call
   *
   * @param exception exception
   */
  void onLoadFailed(@Nullable Exception exception);
}
