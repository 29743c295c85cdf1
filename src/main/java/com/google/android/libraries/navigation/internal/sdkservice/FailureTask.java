/*
 * Runnable that forwards a Cronet failure: it converts the stored CronetException with gb.b.a and
 * hands the result to the owning ResponseCallback's resultFuture.aC.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

import org.chromium.net.CronetException;

final class FailureTask implements Runnable {
    final CronetException exception;
    final ResponseCallback owner;

    public FailureTask(ResponseCallback owner, CronetException exception) {
        this.exception = exception;
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.resultFuture.aC(com.google.android.libraries.navigation.internal.gb.b.a(this.exception));
    }
}
