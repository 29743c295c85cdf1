/*
 * Receives Cronet's UrlRequest events for one request and settles resultFuture from them. Cancel,
 * failure, redirect and success are each wrapped in a task and run on the owning HttpCallback's
 * executor, while a response start is handled inline: status 200 starts reading the body and any
 * other status fails resultFuture.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

import com.google.android.libraries.navigation.internal.abq.cd;

import java.nio.ByteBuffer;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

final class ResponseCallback extends UrlRequest.Callback {
  final HttpCallback owner;
  public final cd resultFuture;

  public ResponseCallback(HttpCallback owner, cd resultFuture) {
    this.owner = owner;
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onCanceled(UrlRequest action, UrlResponseInfo response) {
    CancelTask cancelTask = new CancelTask(this);
    this.owner.executor.execute(cancelTask);

  }

  @Override
  public final void onFailed(UrlRequest action, UrlResponseInfo response, CronetException e) {
    FailureTask failureTask = new FailureTask(this, e);
    this.owner.executor.execute(failureTask);

  }

  @Override
  public final void onReadCompleted(UrlRequest action, UrlResponseInfo response, ByteBuffer byteBuffer) throws Exception {
  }

  @Override
  public final void onRedirectReceived(UrlRequest action, UrlResponseInfo response, String newLocationUrl) throws Exception {
    RedirectTask redirectTask = new RedirectTask(this);
    this.owner.executor.execute(redirectTask);
  }

  @Override
  public final void onResponseStarted(UrlRequest action, UrlResponseInfo response) {
    try {
      int statusCode = response.getHttpStatusCode();
      // Only exactly 200 counts as success; a 204, for example, builds an n_2 from m_2.b(204) and
      // fails resultFuture.
      if (statusCode == 200) {
        // Cronet's read takes a direct ByteBuffer; this one holds 1024 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(1024);
        action.read(buffer);
      } else {
        com.google.android.libraries.navigation.internal.ii.n_2 exception = new com.google.android.libraries.navigation.internal.ii.n_2(com.google.android.libraries.navigation.internal.ii.m_2.b(statusCode));
        this.resultFuture.aC(exception);
      }
    } catch (Exception e) {
      // A throw from reading the status or starting the read also fails resultFuture instead of
      // escaping into Cronet.
      this.resultFuture.aC(e);
    }

  }

  @Override
  public final void onSucceeded(UrlRequest action, UrlResponseInfo response) {
    SuccessTask successTask = new SuccessTask(this);
    this.owner.executor.execute(successTask);

  }
}
