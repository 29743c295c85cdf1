/*
 * Fans download progress out to many ProgressListeners through one shared listener returned by
 * getDispatcher. Registered listeners are held by weak reference in a synchronized list, so
 * registration does not keep them alive, and a collected one is skipped. addListener and
 * removeListener ignore null and match listeners by identity, and addListener does not register
 * the same listener twice.
 */
package com.vallaren.image.listener;

import com.bumptech.glide.load.engine.GlideException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * progress callback
 */
public class ProgressDispatcher {

  private List<WeakReference<ProgressListener>> listeners =
      Collections.synchronizedList(new ArrayList<WeakReference<ProgressListener>>());

  private ProgressListener dispatcher = new ProgressListener() {
    @Override public void onProgress(String url, long bytesRead, long totalBytes, boolean isDone,
        GlideException exception) {
      if (listeners == null || listeners.isEmpty()) {
        return;
      }

      List<WeakReference<ProgressListener>> snapshot;
      // The list is copied under its lock and the listeners are called outside it. A listener can
      // then add or remove itself inside onProgress without a ConcurrentModificationException, and
      // the lock is not held during callbacks.
      synchronized (listeners) {
        snapshot = new ArrayList<>(listeners);
      }
      for (WeakReference<ProgressListener> ref : snapshot) {
        ProgressListener listener = ref.get();
        if (listener != null) {
          listener.onProgress(url, bytesRead, totalBytes, isDone, exception);
        }
      }
    }
  };

  private static class InstanceHolder {
    static ProgressDispatcher getInstance() {
      return INSTANCE;
    }

    private static ProgressDispatcher INSTANCE = new ProgressDispatcher();
  }

  private ProgressDispatcher() {
  }

  public static ProgressDispatcher getInstance() {
    return InstanceHolder.getInstance();
  }

  private WeakReference<ProgressListener> findReference(ProgressListener listener) {
    if (listeners == null || listeners.isEmpty()) {
      return null;
    }

    for (WeakReference<ProgressListener> reference : listeners) {
      // Compares by reference rather than equals, so two equal but distinct listeners count as
      // separate registrations.
      if (reference.get() == listener) {
        return reference;
      }
    }
    return null;
  }

  public void addListener(ProgressListener target) {
    if (target == null) {
      return;
    }

    WeakReference<ProgressListener> ref = findReference(target);
    if (ref == null) {
      listeners.add(new WeakReference<>(target));
    }
  }

  public ProgressListener getDispatcher() {
    return dispatcher;
  }

  public void removeListener(ProgressListener target) {
    if (target == null) {
      return;
    }

    WeakReference<ProgressListener> ref = findReference(target);
    if (ref != null) {
      listeners.remove(ref);
    }
  }
}
