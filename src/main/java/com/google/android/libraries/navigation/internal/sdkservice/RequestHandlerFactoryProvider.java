/*
 * Assembles a new RequestHandlerFactory on each a() call, pulling a Cronet engine and a token
 * provider from their injected providers and an executor from the third.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

import com.google.android.libraries.navigation.internal.abq.bq;

public final class RequestHandlerFactoryProvider implements com.google.android.libraries.navigation.internal.aic.f {
    private final com.google.android.libraries.navigation.internal.aic.k_2 cronetEngineProvider;
    private final com.google.android.libraries.navigation.internal.aic.k_2 tokenProviderProvider;
    private final com.google.android.libraries.navigation.internal.aic.k_2 executorProvider;

    public RequestHandlerFactoryProvider(final com.google.android.libraries.navigation.internal.aic.k_2 cronetEngineProvider, final com.google.android.libraries.navigation.internal.aic.k_2 tokenProviderProvider, final com.google.android.libraries.navigation.internal.aic.k_2 executorProvider) {
        this.cronetEngineProvider = cronetEngineProvider;
        this.tokenProviderProvider = tokenProviderProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final RequestHandlerFactory a() {
        final org.chromium.net.d cronetEngine = (org.chromium.net.d)this.cronetEngineProvider.a();
        final com.google.android.libraries.navigation.internal.ms.a_2 tokenProvider = (com.google.android.libraries.navigation.internal.ms.a_2)this.tokenProviderProvider.a();
        // Unlike the other two, executorProvider itself is cast to ns.g_2 and its own a() is
        // called, giving an abq.bq that the constructor takes as its Executor; injecting any other
        // provider type here makes the cast throw ClassCastException.
        final bq executor = ((com.google.android.libraries.navigation.internal.ns.g_2)this.executorProvider).a();
        return new RequestHandlerFactory(cronetEngine, tokenProvider, executor);
    }
}
