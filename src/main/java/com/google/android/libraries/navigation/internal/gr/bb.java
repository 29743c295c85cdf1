/*
 * Each a() call casts the held k_2 to r_2, takes its a() value and passes a function that picks
 * W() from the parameters, returning the result as a plain Object.
 */
package com.google.android.libraries.navigation.internal.gr;

public final class bb implements com.google.android.libraries.navigation.internal.aic.f {
    private final com.google.android.libraries.navigation.internal.aic.k_2 a;

    public bb(com.google.android.libraries.navigation.internal.aic.k_2 provider) {
        this.a = provider;
    }

    @Override // com.google.android.libraries.navigation.internal.aic.f
    public final Object a() {
        return ((r_2) this.a).a().a(parameters -> ((com.google.android.libraries.navigation.internal.ft.d) parameters).W());
    }
}
