/*
 * Holds a list of segments, a y-typed mode, a count and a nested RouteRequest, and answers the
 * integer-coded requests that bh receives. As in RouteEvent, code 1 returns the stored byte memo,
 * and any code other than 1 and 3 to 7 overwrites memo with 0 or 1 depending on whether arg is
 * null. ensureItemsMutable may swap segments for bj.z(segments) when segments.c() returns false.
 * The default instance starts with memo 2, segments dk.b, mode y.b_3 and request null.
 */
package com.google.android.libraries.navigation.internal.routes;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.ca;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dk;
import com.google.android.libraries.navigation.internal.agu.dl;
import com.google.android.libraries.navigation.internal.agu.y;
import com.google.android.libraries.navigation.internal.common.SegmentMetrics;
import com.google.android.libraries.navigation.internal.misc.SegmentHeader;

public final class RouteSegmentList extends bj implements RouteSegmentListOrBuilder {
    private static volatile dh parser;
    public static final RouteSegmentList DEFAULT_INSTANCE;
    public ca segments;
    public y mode;
    public int count;
    /**
     * Holds 2 until a bh call outside codes 1 and 3 to 7 writes 0 for a null arg or 1 otherwise;
     * bh(1, ...) returns whichever value is current.
     */
    private byte memo;
    private SegmentMetrics metrics;
    public RouteRequest request;
    private SegmentHeader header;

    static {
        RouteSegmentList routeSegmentList = new RouteSegmentList();
        DEFAULT_INSTANCE = routeSegmentList;
        bj.G(RouteSegmentList.class, routeSegmentList);
    }

    private RouteSegmentList() {
        this.memo = (byte) 2;
        this.segments = dk.b;
        this.mode = y.b_3;
    }

    /**
     * Codes: 1 returns memo, 3 the dl carrying TripMode.class, 4 a new RouteSegmentList, 5 a new
     * RouteSegmentListImpl, 6 DEFAULT_INSTANCE and 7 the shared parser. The remaining codes,
     * including 2, zero and negatives, take the memo branch and return null.
     */
    @Override // com.google.android.libraries.navigation.internal.agu.bj
    public final Object bh(int method, Object arg) {
        if (method - 1 != 0) {
            if (method - 1 != 2) {
                if (method - 1 != 3) {
                    if (method - 1 != 4) {
                        if (method - 1 != 5) {
                            if (method - 1 != 6) {
                                // For example, bh(8, "x") stores 1 and bh(8, null) stores 0,
                                // because only the null test on arg counts.
                                this.memo = arg == null ? (byte) 0 : (byte) 1;
                                return null;
                            }
                            dh current = parser;
                            if (current == null) {
                                // The second null check keeps racing first callers from each
                                // building and storing a bd.
                                synchronized (RouteSegmentList.class) {
                                    current = parser;
                                    if (current == null) {
                                        current = new bd (DEFAULT_INSTANCE);
                                        parser = current;
                                    }
                                }
                            }
                            return current;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new RouteSegmentListImpl();
                }
                return new RouteSegmentList();
            }
            return new dl(DEFAULT_INSTANCE, "", new Object[]{"", "", TripMode.class, "", "", "", ""});
        }
        return this.memo;
    }

    /**
     * Replaces segments only when segments.c() returns false, and then with bj.z(segments);
     * otherwise the field keeps the same object.
     */
    public final void ensureItemsMutable() {
        ca items = this.segments;
        if (!items.c()) {
            ca newItems = bj.z(items);
            this.segments = newItems;
        }
    }
}
