/*
 * Holds a route request's strings, booleans, two nested option objects and an int bits, and
 * answers the integer-coded requests that bh receives: a constant byte, a dl, new instances, a
 * RouteRequestImpl, the default instance or a parser that is created once. The two static setters
 * change a boolean and OR a matching bit into bits, so each set flag is also recorded in bits. The
 * constructor sets all five String fields to the empty string, while options and extras stay null.
 */
package com.google.android.libraries.navigation.internal.routes;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;
import com.google.android.libraries.navigation.internal.base.RequestExtras;
import com.google.android.libraries.navigation.internal.data.RequestOptions;

public final class RouteRequest extends bj implements da {
    private static volatile dh parser;
    public static final RouteRequest DEFAULT_INSTANCE;
    public RequestOptions options;
    public RequestExtras extras;
    public String destination;
    public String origin;
    public String profile;
    /**
     * Bit masks as set below: 1 goes with enabled and 8 with forced. Other bits are not written by
     * the code shown here.
     */
    public int bits;
    public boolean urgent;
    public boolean verbose;
    public String waypoints;
    public boolean cached;
    public String vehicle;
    public boolean hasAlerts;
    public boolean forced;
    public boolean enabled;

    static {
        RouteRequest routeRequest = new RouteRequest();
        DEFAULT_INSTANCE = routeRequest;
        bj.G(RouteRequest.class, routeRequest);
    }

    /**
     * DEFAULT_INSTANCE comes from here, so its strings are empty, its booleans false and bits
     * zero.
     */
    private RouteRequest() {
        this.origin = "";
        this.destination = "";
        this.waypoints = "";
        this.vehicle = "";
        this.profile = "";
    }

    /**
     * Codes: 1 gives the byte 1, 3 a dl with a fourteen-element array, 4 a new RouteRequest, 5 a
     * new RouteRequestImpl, 6 DEFAULT_INSTANCE and 7 the parser. arg is ignored, and any other
     * code raises a NullPointerException through throw null.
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
                                    // Only the thread that still finds parser null under the lock
                                    // creates the bd, so one parser is shared by all callers.
                                    synchronized (RouteRequest.class) {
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
                    return new RouteRequestImpl();
                }
                return new RouteRequest();
            }
            return new dl(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""});
        }
        return (byte) 1;
    }

    /**
     * instance must be non-null. The OR leaves other bits alone: starting from bits 1, after
     * setEnabled, this makes 9. Calling it twice changes nothing further.
     */
    public static void setForced(RouteRequest instance) {
        instance.bits |= 8;
        instance.forced = true;
    }

    /**
     * Sets bit value 1 together with enabled; from bits 8, after setForced, the result is 9, and
     * applying it again keeps 9.
     */
    public static void setEnabled(RouteRequest instance) {
        instance.bits |= 1;
        instance.enabled = true;
    }
}
