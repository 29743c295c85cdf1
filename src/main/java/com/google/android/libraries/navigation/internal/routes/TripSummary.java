/*
 * Holds a timestamp, a nested TripMarker, a count and an active flag, which start at zero, null,
 * zero and false, and answers the integer-coded requests that bh receives. Depending on the code,
 * bh returns a constant byte, a dl with a four-element array, a new TripSummary, a
 * TripSummaryImpl, the default instance or a parser created on first use. DEFAULT_INSTANCE is
 * assigned before it goes to bj.G, so the later requests that read it find it already set.
 */
package com.google.android.libraries.navigation.internal.routes;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class TripSummary extends bj implements da {
    private static volatile dh parser;
    public static final TripSummary DEFAULT_INSTANCE;
    public long timestamp;
    /**
     * Not set by the constructor, so it is null on new instances and on DEFAULT_INSTANCE.
     */
    public TripMarker marker;
    public int count;
    public boolean active;

    static {
        TripSummary tripSummary = new TripSummary();
        DEFAULT_INSTANCE = tripSummary;
        bj.G(TripSummary.class, tripSummary);
    }

    private TripSummary() {
    }

    /**
     * Codes: 1 gives the byte 1, 3 the dl, 4 a new TripSummary, 5 a new TripSummaryImpl, 6
     * DEFAULT_INSTANCE and 7 the cached parser; arg is unused. Code 2 and codes outside 1 to 7
     * reach throw null and raise a NullPointerException.
     */
    @Override // com.google.android.libraries.navigation.internal.agu.bj
    public final Object bh(int method, Object arg) {
        if (method - 1 != 0) {
            if (method - 1 != 2) {
                if (method - 1 != 3) {
                    if (method - 1 != 4) {
                        if (method - 1 != 5) {
                            if (method - 1 == 6) {
                                dh current = parser;
                                if (current == null) {
                                    // A thread that finds parser null twice, once before and once
                                    // inside the lock, is the only one that builds and stores the
                                    // bd.
                                    synchronized (TripSummary.class) {
                                        current = parser;
                                        if (current == null) {
                                            current = new bd (DEFAULT_INSTANCE);
                                            parser = current;
                                        }
                                    }
                                }
                                return current;
                            }
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new TripSummaryImpl();
                }
                return new TripSummary();
            }
            return new dl(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        }
        return (byte) 1;
    }
}
