/*
 * Wraps a Cronet UrlRequest.Callback so that each of its six callbacks runs the delegate inside
 * the same bracket of static calls. First av.a is called and its result is held in a local. Then
 * av.b is called with the av built at construction. Finally av.b gets the held value back in a
 * finally block. One wrapper should serve one delegate, since the captured av is fixed for the
 * wrapper's whole life.
 */
package com.google.android.libraries.navigation.internal.cronet;

import com.google.android.libraries.navigation.internal.aad.av;
import com.google.android.libraries.navigation.internal.aad.az;
import com.google.android.libraries.navigation.internal.aad.j_2;

import java.nio.ByteBuffer;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

/**
 * Forwards every callback to the delegate while the trace state captured at construction is
 * installed, restoring the previous state afterwards.
 */
public final class RestrictedUrlCallback extends UrlRequest.Callback {
  /**
   * Built as a field initializer, so j_2.c() is read when the wrapper is constructed, not when
   * Cronet later delivers a callback.
   */
  private final av capturedState = new av(j_2.c());
  private final UrlRequest.Callback delegate;

  public RestrictedUrlCallback(UrlRequest.Callback delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void onResponseStarted(UrlRequest request, UrlResponseInfo info) throws Exception {
    // Taken before av.b(capturedState) so that the finally block can pass this value back to av.b
    // once the delegate returns or throws.
    av previous = av.a(az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS);
    av.b(capturedState);
    try {
      delegate.onResponseStarted(request, info);
    } finally {
      // Runs even when the delegate throws, so av.b(previous) still happens before the exception
      // reaches Cronet.
      av.b(previous);
    }
  }

  /**
   * Same bracket as onResponseStarted; the ByteBuffer is passed to the delegate without being read
   * or changed here.
   */
  @Override
  public final void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer)
      throws Exception {
    av previous = av.a(az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS);
    av.b(capturedState);
    try {
      delegate.onReadCompleted(request, info, byteBuffer);
    } finally {
      av.b(previous);
    }
  }

  @Override
  public final void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl)
      throws Exception {
    av previous = av.a(az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS);
    av.b(capturedState);
    try {
      delegate.onRedirectReceived(request, info, newLocationUrl);
    } finally {
      av.b(previous);
    }
  }

  /**
   * onCanceled, onFailed and onSucceeded declare no checked exceptions, matching the base class,
   * but still restore the held value if the delegate throws an unchecked exception.
   */
  @Override
  public final void onCanceled(UrlRequest request, UrlResponseInfo info) {
    av previous = av.a(az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS);
    av.b(capturedState);
    try {
      delegate.onCanceled(request, info);
    } finally {
      av.b(previous);
    }
  }

  @Override
  public final void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {
    av previous = av.a(az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS);
    av.b(capturedState);
    try {
      delegate.onFailed(request, info, error);
    } finally {
      av.b(previous);
    }
  }

  @Override
  public final void onSucceeded(UrlRequest request, UrlResponseInfo info) {
    av previous = av.a(az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS);
    av.b(capturedState);
    try {
      delegate.onSucceeded(request, info);
    } finally {
      av.b(previous);
    }
  }
}
