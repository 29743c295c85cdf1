/*
 * Converts an Instant to o_2 by epoch milliseconds, clamping instants that fall outside the long
 * range.
 */
package com.google.android.libraries.navigation.internal.ahs;

import java.time.Instant;

import org.joda.time.o_2;

public final class InstantConverter {
    public static o_2 toJodaInstant(Instant instant) {
        try {
            return o_2.N(instant.toEpochMilli());
        } catch (ArithmeticException unused) {
            // toEpochMilli overflowed, so this picks the long extreme on the instant's side of the
            // epoch.
            return instant.isBefore(Instant.EPOCH) ? o_2.N(Long.MIN_VALUE) : o_2.N(Long.MAX_VALUE);
        }
    }
}
