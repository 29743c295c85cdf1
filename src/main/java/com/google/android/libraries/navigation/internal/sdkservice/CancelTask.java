/*
 * Runnable that calls cancel(true) on the owning ResponseCallback's resultFuture;
 * ResponseCallback.onCanceled creates it.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

final class CancelTask implements Runnable {
  final ResponseCallback owner;

  public CancelTask(ResponseCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.resultFuture.cancel(true);
  }
}
