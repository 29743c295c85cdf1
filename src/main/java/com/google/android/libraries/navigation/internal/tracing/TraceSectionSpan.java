/*
 * Maps TraceSpan onto androidx.tracing sections. begin opens a section with Trace.beginSection and
 * returns one shared stateless instance, and close ends the innermost open section with
 * Trace.endSection. Each begin must therefore be matched by exactly one close on the same thread,
 * in nesting order.
 */
package com.google.android.libraries.navigation.internal.tracing;

import androidx.tracing.Trace;

import com.google.android.libraries.navigation.internal.abq.bm;

public final class TraceSectionSpan implements TraceSpan {
    private static final TraceSectionSpan INSTANCE = new TraceSectionSpan();

    private TraceSectionSpan() {
    }

    public static final TraceSectionSpan begin(String str) {
        String substring;
        // Section names are limited to 127 characters.
        substring = str.length() > 127 ? str.substring(0, 127) : str;
        // A 200-character name is cut to its first 127 characters (indices 0 to 126); a name of
        // 127 characters or fewer is used as is.
        Trace.beginSection(substring);
        return INSTANCE;
    }

    @Override
    public final bm wrap(bm future) {
        return future;
    }

    @Override
    public final void close() {
        Trace.endSection();
    }

    @Override
    public final String toString() {
        return "";
    }
}
