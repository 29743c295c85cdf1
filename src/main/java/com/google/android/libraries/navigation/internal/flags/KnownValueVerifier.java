/*
 * Singleton check used in Waypoint2's dl table: a value passes only when ValueType.forNumber
 * returns non-null for it.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.agu.bp;

final class KnownValueVerifier implements bp {
    static final bp INSTANCE = new KnownValueVerifier();

    private KnownValueVerifier() {
    }

    @Override
    public final boolean a(int i) {
        return ValueType.forNumber(i) != null;
    }
}
