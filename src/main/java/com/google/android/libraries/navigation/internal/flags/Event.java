/*
 * Message type with a y data value, a kind int, a tags list and a timestamp long. The constructor
 * sets tags to dk.b and data to y.b_3, so the default instance starts with those too. Its bh
 * method answers by op number with a dl table that names Envelope.class, a new instance, an
 * EventBuilder, the shared default, or a PARSER created on first use.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.ca;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dk;
import com.google.android.libraries.navigation.internal.agu.dl;
import com.google.android.libraries.navigation.internal.agu.y;

public final class Event extends bj implements da {
    public static final Event DEFAULT_INSTANCE = new Event();
    private static volatile dh PARSER = null;
    public y data;
    public int kind;
    public ca tags;
    public long timestamp;

    private Event() {
        // This constructor also runs when DEFAULT_INSTANCE is built during class loading, so the
        // shared default gets these same starting values.
        this.tags = dk.b;
        this.data = y.b_3;
    }

    static {
        bj.G(Event.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object bh(int method, Object obj) {
        int op = method - 1;
        if (op != 0) {
            if (op == 2) {
                Object[] objArr = {"", "", "", Envelope.class, ""};
                Event event = DEFAULT_INSTANCE;
                return new dl(event, "", objArr);
            }
            if (op == 3) {
                return new Event();
            }
            if (op == 4) {
                return new EventBuilder();
            }
            if (op == 5) {
                return DEFAULT_INSTANCE;
            }
            if (op != 6) {
                // Unmatched ops, such as op 1 from method 2, throw a NullPointerException.
                throw null;
            }
            dh dhVar = PARSER;
            if (dhVar == null) {
                synchronized (Event.class) {
                    dhVar = PARSER;
                    if (dhVar == null) {
                        dhVar = new bd(DEFAULT_INSTANCE);
                        PARSER = dhVar;
                    }
                }
            }
            return dhVar;
        }
        return (byte) 1;
    }
}
