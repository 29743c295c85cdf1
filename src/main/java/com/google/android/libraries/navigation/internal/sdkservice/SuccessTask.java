/*
 * Runnable run after the request succeeds: it passes ap.a to resultFuture.d, and if that throws,
 * the exception goes to resultFuture.aC instead.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

import com.google.android.libraries.navigation.internal.agu.ap;

final class SuccessTask implements Runnable {
    final ResponseCallback owner;

    public SuccessTask(ResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.resultFuture.d(ap.a);
        } catch (Exception e) {
            // Reads the shared static field; the value is not used.
            int ignored = HttpCallback.sharedState;
            this.owner.resultFuture.aC(e);
        }

    }
}
