/*
 * Holds a list of points, an int of flags, a duration and a y-typed mode, and answers the
 * integer-coded requests that bh receives. Unlike the other classes here, code 1 returns the
 * stored byte memo rather than a constant, and any code outside 1 and 3 to 7 stores into memo
 * instead of throwing. ensureItemsMutable may replace the points list with the result of bj.z when
 * points.c() returns false. DEFAULT_INSTANCE is built through the private constructor, so memo
 * starts at 2, points at dk.b and mode at y.b_3.
 */
package com.google.android.libraries.navigation.internal.routes;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.ca;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dk;
import com.google.android.libraries.navigation.internal.agu.dl;
import com.google.android.libraries.navigation.internal.agu.y;
import com.google.android.libraries.navigation.internal.common.EventStats;

public final class RouteEvent extends bj implements RouteEventOrBuilder {
    private static volatile dh parser;
    public static final RouteEvent DEFAULT_INSTANCE;
    /**
     * Three states: 2 from the constructor, then 0 or 1 once bh receives a code that writes it;
     * code 1 reads it back.
     */
    private byte memo;
    public ca points;
    public int flags;
    private EventStats stats;
    public y mode;
    public long duration;

    static {
        RouteEvent routeEvent = new RouteEvent();
        DEFAULT_INSTANCE = routeEvent;
        bj.G(RouteEvent.class, routeEvent);
    }

    private RouteEvent() {
        this.memo = (byte) 2;
        this.points = dk.b;
        this.mode = y.b_3;
    }

    /**
     * Codes: 1 returns memo, 3 the dl, whose array carries TripMode.class, 4 a new RouteEvent, 5 a
     * new RouteEventImpl, 6 DEFAULT_INSTANCE and 7 the cached parser. Every other code, 2
     * included, takes the memo branch below.
     */
    @Override // com.google.android.libraries.navigation.internal.agu.bj
    public final Object bh(int method, Object arg) {
        if (method - 1 != 0) {
            if (method - 1 != 2) {
                if (method - 1 != 3) {
                    if (method - 1 != 4) {
                        if (method - 1 != 5) {
                            if (method - 1 != 6) {
                                // Only whether arg is null matters: bh(2, null) stores 0 and a
                                // later bh(1, null) returns 0, while any non-null arg stores 1.
                                // The call returns null.
                                this.memo = arg == null ? (byte) 0 : (byte) 1;
                                return null;
                            }
                            dh current = parser;
                            if (current == null) {
                                // After a thread waits on the lock it reads parser again, so a bd
                                // stored by another thread in the meantime is reused.
                                synchronized (RouteEvent.class) {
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
                    return new RouteEventImpl();
                }
                return new RouteEvent();
            }
            return new dl(DEFAULT_INSTANCE, "", new Object[]{"", "", TripMode.class, "", "", ""});
        }
        return this.memo;
    }

    /**
     * Leaves points as it is when points.c() returns true. Otherwise it stores the result of
     * bj.z(points) in its place, so a caller holding the old reference no longer sees the field's
     * list.
     */
    public final void ensureItemsMutable() {
        ca items = this.points;
        if (!items.c()) {
            ca newItems = bj.z(items);
            this.points = newItems;
        }
    }
}
