/*
 * Keeps one shared NoopCloseable in the package-private field noop; the public constructor adds no
 * state.
 */
package com.google.android.libraries.navigation.internal.noop;

import com.google.android.libraries.navigation.internal.aad.aj;

public final class NoopCloseables {
    static final aj noop = new NoopCloseable();

    public NoopCloseables() {
    }
}
