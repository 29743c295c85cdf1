/*
 * Message type holding latitude and longitude doubles. Its bh method maps each op number to a
 * result, building a LatLngBuilder for op 4. One DEFAULT_INSTANCE, registered with bj.G when the
 * class loads, is shared across ops 2, 5 and 6.
 */
package com.google.android.libraries.navigation.internal.ahu;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class LatLng2 extends bj implements da {
    public static final LatLng2 DEFAULT_INSTANCE = new LatLng2();
    private static volatile dh PARSER = null;
    public double latitude;
    public double longitude;

    private LatLng2() {
    }

    static {
        bj.G(LatLng2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object bh(int method, Object obj) {
        // Method numbers are one-based: method 7 becomes op 6 and returns the cached PARSER.
        int op = method - 1;
        if (op != 0) {
            if (op == 2) {
                Object[] objArr = {"", ""};
                LatLng2 latLng2 = DEFAULT_INSTANCE;
                return new dl(latLng2, "", objArr);
            }
            if (op == 3) {
                return new LatLng2();
            }
            if (op == 4) {
                return new LatLngBuilder();
            }
            if (op == 5) {
                return DEFAULT_INSTANCE;
            }
            if (op != 6) {
                throw null;
            }
            dh dhVar = PARSER;
            if (dhVar == null) {
                // The second read under the class lock keeps two racing threads from each storing
                // a separate bd.
                synchronized (LatLng2.class) {
                    dhVar = PARSER;
                    if (dhVar == null) {
                        dhVar = new bd(DEFAULT_INSTANCE);
                        PARSER = dhVar;
                    }
                }
            }
            return dhVar;
        }
        // Op 0 always answers 1 here, because this class stores no per-instance flag.
        return (byte) 1;
    }
}
