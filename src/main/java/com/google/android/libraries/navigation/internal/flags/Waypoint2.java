/*
 * Waypoint message with WaypointDetails, an index, a kind and a Location, held by
 * NavigationConfig's waypoint field. Its bh method returns, per op number, a dl table carrying
 * KnownValueVerifier.INSTANCE, a new instance, a WaypointBuilder, the shared default, or a PARSER
 * built once. Op 0 returns a memoized byte that the fallback branch sets.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.aco.WaypointDetails;
import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bf;
import com.google.android.libraries.navigation.internal.agu.bg;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;
import com.google.android.libraries.navigation.internal.ahk.Location;

public final class Waypoint2 extends bf implements bg {
    public static final Waypoint2 DEFAULT_INSTANCE = new Waypoint2();
    private static volatile dh PARSER = null;
    public WaypointDetails details;
    public int index;
    public int kind;
    public Location location;
    /**
     * Starts at 2, then becomes 0 when the fallback branch gets a null obj and 1 otherwise.
     */
    private byte memoizedIsInitialized = 2;

    private Waypoint2() {
    }

    static {
        bj.G(Waypoint2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object bh(int method, Object obj) {
        int op = method - 1;
        if (op != 0) {
            if (op == 2) {
                // KnownValueVerifier.INSTANCE is the one non-string entry; it accepts an int only
                // when ValueType.forNumber maps it to a value.
                Object[] objArr = {"", "", "", KnownValueVerifier.INSTANCE, ""};
                Waypoint2 waypoint2 = DEFAULT_INSTANCE;
                return new dl(waypoint2, "", objArr);
            }
            if (op == 3) {
                return new Waypoint2();
            }
            if (op == 4) {
                return new WaypointBuilder();
            }
            if (op == 5) {
                return DEFAULT_INSTANCE;
            }
            if (op != 6) {
                // Op 1, and op 7 and above, end here and return null.
                this.memoizedIsInitialized = obj == null ? (byte) 0 : (byte) 1;
                return null;
            }
            dh dhVar = PARSER;
            if (dhVar == null) {
                synchronized (Waypoint2.class) {
                    dhVar = PARSER;
                    if (dhVar == null) {
                        dhVar = new bd(DEFAULT_INSTANCE);
                        PARSER = dhVar;
                    }
                }
            }
            return dhVar;
        }
        return Byte.valueOf(this.memoizedIsInitialized);
    }
}
