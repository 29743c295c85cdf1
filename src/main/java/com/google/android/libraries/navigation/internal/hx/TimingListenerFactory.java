/*
 * Creates a new TimingListener on each a() call. It runs on the Executor from networkProvider,
 * cast to ns.b, and uses clockProvider passed through aic.e.b as its timing-recorder source.
 */
package com.google.android.libraries.navigation.internal.hx;

import com.google.android.libraries.navigation.internal.aic.k_2;

public final class TimingListenerFactory implements com.google.android.libraries.navigation.internal.aic.f {
    private final k_2 networkProvider;
    private final k_2 clockProvider;

    public TimingListenerFactory(k_2 networkProvider, k_2 clockProvider) {
        this.networkProvider = networkProvider;
        this.clockProvider = clockProvider;
    }

    @Override // com.google.android.libraries.navigation.internal.aic.f
    public final Object a() {
        return new TimingListener(((com.google.android.libraries.navigation.internal.ns.b) this.networkProvider).a(), com.google.android.libraries.navigation.internal.aic.e.b(this.clockProvider));
    }
}
