/*
 * Resolves a ku.c from its provider on each a() call and wraps it in a new b. Nothing is cached,
 * so every call returns a separate b.
 */
package com.google.android.libraries.navigation.internal.hx;

import com.google.android.libraries.navigation.internal.aic.k_2;

public final class TelemetryFactory implements com.google.android.libraries.navigation.internal.aic.f {
    private final k_2 providerSource;

    public TelemetryFactory(k_2 providerSource) {
        this.providerSource = providerSource;
    }

    @Override // com.google.android.libraries.navigation.internal.aic.f
    public final Object a() {
        return new b((com.google.android.libraries.navigation.internal.ku.c) this.providerSource.a());
    }
}
