/*
 * Runnable run when a redirect arrives; the redirect is never followed, and instead the owning
 * ResponseCallback's resultFuture is failed with an n_2 built from m_2.c.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

final class RedirectTask implements Runnable {
  final ResponseCallback owner;

  public RedirectTask(ResponseCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Reads the shared static field; the value is not used.
    int ignored = HttpCallback.sharedState;
    com.google.android.libraries.navigation.internal.ii.n_2 exception = new com.google.android.libraries.navigation.internal.ii.n_2(com.google.android.libraries.navigation.internal.ii.m_2.c);
    this.owner.resultFuture.aC(exception);
  }
}
