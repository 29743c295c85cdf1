package com.vallaren.image.listener;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Only onBitmapReady must be implemented. onLoadFailed does nothing by default, so failures are
 * lost unless it is overridden.
 */
public interface BitmapLoadListener {
  /**
   * callback when bitmap ready in main thread
   *
   * @param bitmap the bitmap resource
   */
  void onBitmapReady(@NonNull Bitmap bitmap);

  /**
   * callback to indicate the load is finished
   *
   * @param exception the exception be thrown if load error
   */
  default void onLoadFailed(@Nullable Exception exception) {

  }
}
