/*
 * Implements aj with an empty close, so closing it any number of times has no effect.
 */
package com.google.android.libraries.navigation.internal.noop;

import com.google.android.libraries.navigation.internal.aad.aj;

final class NoopCloseable implements aj {
    public NoopCloseable() {
    }

    @Override
    public final void close() {
    }
}
