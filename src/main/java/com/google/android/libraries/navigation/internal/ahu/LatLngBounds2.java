/*
 * Message type holding four doubles, east, north, south and west. Its bh method returns, per op
 * number, a dl table, a new instance, a LatLngBoundsBuilder, the shared DEFAULT_INSTANCE, or a
 * PARSER created on first use.
 */
package com.google.android.libraries.navigation.internal.ahu;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class LatLngBounds2 extends bj implements da {
    public static final LatLngBounds2 DEFAULT_INSTANCE = new LatLngBounds2();
    private static volatile dh PARSER = null;
    public double east;
    public double north;
    public double south;
    public double west;

    private LatLngBounds2() {
    }

    static {
        bj.G(LatLngBounds2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object bh(int method, Object obj) {
        int op = method - 1;
        if (op != 0) {
            if (op == 2) {
                // Four entries are passed with DEFAULT_INSTANCE to dl, and a new dl is built on
                // every op 2 call rather than cached.
                Object[] objArr = {"", "", "", ""};
                LatLngBounds2 latLngBounds2 = DEFAULT_INSTANCE;
                return new dl(latLngBounds2, "", objArr);
            }
            if (op == 3) {
                return new LatLngBounds2();
            }
            if (op == 4) {
                return new LatLngBoundsBuilder();
            }
            if (op == 5) {
                return DEFAULT_INSTANCE;
            }
            if (op != 6) {
                // Unmatched ops, such as op 1 from method 2, throw a NullPointerException here.
                throw null;
            }
            dh dhVar = PARSER;
            if (dhVar == null) {
                synchronized (LatLngBounds2.class) {
                    dhVar = PARSER;
                    if (dhVar == null) {
                        dhVar = new bd(DEFAULT_INSTANCE);
                        PARSER = dhVar;
                    }
                }
            }
            return dhVar;
        }
        // Op 0 returns the constant 1 without checking any field.
        return (byte) 1;
    }
}
