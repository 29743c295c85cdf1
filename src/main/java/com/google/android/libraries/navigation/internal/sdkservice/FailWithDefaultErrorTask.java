/*
 * Runnable that fails the owning PendingResponse by passing resultFuture.aC a new n_2 built from
 * m_2.c; it takes no input, so every run hands over an equivalent error.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

public final class FailWithDefaultErrorTask implements Runnable {
    public final PendingResponse owner;

    public FailWithDefaultErrorTask(final PendingResponse owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final com.google.android.libraries.navigation.internal.ii.n_2 error = new com.google.android.libraries.navigation.internal.ii.n_2(com.google.android.libraries.navigation.internal.ii.m_2.c);
        this.owner.resultFuture.aC(error);
    }
}
