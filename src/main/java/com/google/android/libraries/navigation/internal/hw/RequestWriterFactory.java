/*
 * Dependency factory whose a() builds a new e on every call from values taken from its providers.
 * Most providers are resolved and cast in turn. executorProvider and clientProvider are passed to
 * e as providers, not as resolved values, and logProvider goes through aic.e.b instead of a(). A
 * new jm.a_2 is created for each call, so no e returned here shares one with another. A provider
 * that yields an object of another type makes a() throw ClassCastException at its cast.
 */
package com.google.android.libraries.navigation.internal.hw;

import android.content.Context;

import com.google.android.libraries.navigation.internal.aal.am;
import com.google.android.libraries.navigation.internal.routes.jl;
import com.google.android.libraries.navigation.internal.aic.k_2;
import com.google.android.libraries.navigation.internal.fm.n_2;

public final class RequestWriterFactory implements com.google.android.libraries.navigation.internal.aic.f {
    private final k_2 settingsProvider;
    private final k_2 clockProvider;
    private final k_2 rulesProvider;
    private final k_2 executorProvider;
    private final k_2 contextProvider;
    private final k_2 routeProvider;
    private final k_2 idProvider;
    private final k_2 policyProvider;
    private final k_2 cacheProvider;
    private final k_2 storeProvider;
    private final k_2 accountProvider;
    private final k_2 sessionProvider;
    private final k_2 clientProvider;
    private final k_2 logProvider;
    private final k_2 flagsProvider;

    /**
     * Parameter order differs from field order; each argument is stored in the field of the same
     * name, so callers must pass providers in this parameter order.
     */
    public RequestWriterFactory(k_2 contextProvider, k_2 settingsProvider, k_2 clockProvider, k_2 routeProvider, k_2 sessionProvider, k_2 cacheProvider, k_2 accountProvider, k_2 executorProvider, k_2 idProvider, k_2 policyProvider, k_2 rulesProvider, k_2 storeProvider, k_2 clientProvider, k_2 logProvider, k_2 flagsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.clockProvider = clockProvider;
        this.routeProvider = routeProvider;
        this.sessionProvider = sessionProvider;
        this.cacheProvider = cacheProvider;
        this.accountProvider = accountProvider;
        this.executorProvider = executorProvider;
        this.idProvider = idProvider;
        this.policyProvider = policyProvider;
        this.rulesProvider = rulesProvider;
        this.storeProvider = storeProvider;
        this.clientProvider = clientProvider;
        this.logProvider = logProvider;
        this.flagsProvider = flagsProvider;
    }

    @Override // com.google.android.libraries.navigation.internal.aic.f
    public final Object a() {
        com.google.android.libraries.navigation.internal.jb.f contextValue = (com.google.android.libraries.navigation.internal.jb.f) this.contextProvider.a();
        com.google.android.libraries.navigation.internal.fp.a_2 settings = (com.google.android.libraries.navigation.internal.fp.a_2) this.settingsProvider.a();
        // The value from clockProvider is cast to Android's Context and passed to e as its third
        // argument.
        Context context = (Context) this.clockProvider.a();
        com.google.android.libraries.navigation.internal.ji.c route = (com.google.android.libraries.navigation.internal.ji.c) this.routeProvider.a();
        jl session = (jl) this.sessionProvider.a();
        n_2 cache = (n_2) this.cacheProvider.a();
        String account = (String) this.accountProvider.a();
        com.google.android.libraries.navigation.internal.in.c idValue = (com.google.android.libraries.navigation.internal.in.c) this.idProvider.a();
        // fetched but not passed on
        am policy = (am) this.policyProvider.a();
        // rulesProvider is cast to the concrete ap.d and its typed a() is called, so the result
        // needs no cast, but wiring a provider of any other class fails with ClassCastException.
        com.google.android.libraries.navigation.internal.ap.b rules = ((com.google.android.libraries.navigation.internal.ap.d) this.rulesProvider).a();
        com.google.android.libraries.navigation.internal.im.b store = (com.google.android.libraries.navigation.internal.im.b) this.storeProvider.a();
        com.google.android.libraries.navigation.internal.ahz.a_2 log = com.google.android.libraries.navigation.internal.aic.e.b(this.logProvider);
        // Argument order for e: context value, settings, Context, route, session, cache, account,
        // executor provider, id value, rules, store, client provider, wrapped log provider, fresh
        // jm.a_2.
        return new e(contextValue, settings, context, route, session, cache, account, this.executorProvider, idValue, rules, store, this.clientProvider, log, new com.google.android.libraries.navigation.internal.jm.a_2());
    }
}
