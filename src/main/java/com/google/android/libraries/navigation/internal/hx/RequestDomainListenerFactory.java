/*
 * Creates a new RequestDomainListener on each a() call. The listener runs on the Executor that
 * contextProvider, cast to ns.b, returns, and it receives clockProvider passed through aic.e.b as
 * its source of id.e recorders.
 */
package com.google.android.libraries.navigation.internal.hx;

import com.google.android.libraries.navigation.internal.aic.k_2;

public final class RequestDomainListenerFactory implements com.google.android.libraries.navigation.internal.aic.f {
    private final k_2 contextProvider;
    private final k_2 clockProvider;

    public RequestDomainListenerFactory(k_2 contextProvider, k_2 clockProvider) {
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
    }

    @Override // com.google.android.libraries.navigation.internal.aic.f
    public final Object a() {
        return new RequestDomainListener(((com.google.android.libraries.navigation.internal.ns.b) this.contextProvider).a(), com.google.android.libraries.navigation.internal.aic.e.b(this.clockProvider));
    }
}
