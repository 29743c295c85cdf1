package com.vallaren.image.listener;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Has a single abstract method, so a lambda can implement it. The unit of duration is not fixed by
 * this interface.
 */
public interface ResultListener {
  /**
   * Called when an image was loaded.
   *
   * @param duration      The time it took to load the resource.
   * @param isFromMemCache Indicates whether or not the request was completed from the memory
   *                       cache.
   * @param e              a GlideException#GlideException
   */
  void onResult(int duration, boolean isFromMemCache, GlideException e);
}
