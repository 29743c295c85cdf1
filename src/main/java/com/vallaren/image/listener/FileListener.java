package com.vallaren.image.listener;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * File listener
 */
public interface FileListener {
  /**
   * file is ready
   *
   * @param file f
   */
  default void onFileReady(@Nullable File file) {

  }

  /**
   * error will call
   *
   * @param throwable e
   */
  default void onError(@Nullable Throwable throwable) {

  }
}
