/*
 * A single shared instance is reachable only through INSTANCE because the constructor is private,
 * and it holds no state.
 */
package com.vallaren.cloud.provider;

import org.jetbrains.annotations.NotNull;

public final class ProviderSwitch {

    @NotNull
    public static final ProviderSwitch INSTANCE = new ProviderSwitch();
    private ProviderSwitch() {
    }

    public final void setLevel(int level, boolean enable) {
    }

    public final void setFlags(boolean flag, boolean enable) {
    }
}
