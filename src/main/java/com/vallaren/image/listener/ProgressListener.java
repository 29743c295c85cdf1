package com.vallaren.image.listener;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Has a single abstract method. ProgressDispatcher implements it to forward each event to every
 * registered listener.
 */
public interface ProgressListener {
  /**
   * on loading
   *
   * @param imageUrl   loading image url
   * @param bytesRead  already read bytes
   * @param totalBytes total bytes
   * @param isDone     finish downloading
   * @param exception  a exception when download exception
   */
  void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone,
      GlideException exception);
}
