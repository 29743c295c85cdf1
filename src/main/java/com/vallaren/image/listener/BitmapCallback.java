package com.vallaren.image.listener;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Both methods are abstract, so every implementer must handle the error path explicitly.
 */
public interface BitmapCallback {

  /**
   * Call when fetch completed, callback not in main thread
   *
   * @param bitmap the bitmap
   */
  void onBitmapReady(Bitmap bitmap);

  /**
   * Failed to load the bitmap.
   *
   * @param e an exception describing why the bitmap could not be loaded
   */
  void onError(@Nullable Throwable e);
}
