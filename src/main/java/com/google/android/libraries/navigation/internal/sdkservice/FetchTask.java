/*
 * Runnable that parses the owning PendingResponse's body and passes the parsed result to
 * resultFuture.d, or passes any exception to resultFuture.aC.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

import com.google.android.libraries.navigation.internal.agu.dh;

public final class FetchTask implements Runnable {
    public final PendingResponse owner;

    public FetchTask(final PendingResponse owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final PendingResponse pending = this.owner;
        try {
            // The parser comes from l_2.b.bh(7, null) cast to dh, so a failed cast lands in the
            // catch below just like a parse error.
            final dh parser = (dh)com.google.android.libraries.navigation.internal.aha.l_2.b.bh(7, null);
            pending.resultFuture.d(parser.f(pending.responseBody.a()));
        }
        catch (final Exception ex) {
            pending.resultFuture.aC(ex);
        }
    }
}
