/*
 * Creates an AppInfoHolder from a Context obtained through contextProvider each time a() is
 * called; nothing is cached, so every call yields a new holder with its own suppliers.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

import android.content.Context;

public final class AppInfoHolderProvider implements com.google.android.libraries.navigation.internal.aic.f {
    private final com.google.android.libraries.navigation.internal.aic.k_2 contextProvider;

    public AppInfoHolderProvider(final com.google.android.libraries.navigation.internal.aic.k_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final AppInfoHolder a() {
        final Context context = (Context)this.contextProvider.a();
        return new AppInfoHolder(context);
    }
}
