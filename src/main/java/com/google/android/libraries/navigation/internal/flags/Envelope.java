/*
 * Message type with an untyped payload Object, a kind int starting at 0, and an items list
 * starting as dk.b. Its bh method answers each op number with a dl table, a fresh instance, an
 * EnvelopeBuilder, the shared default, or a PARSER created on first use. Event lists
 * Envelope.class in its own table.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.ca;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dk;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class Envelope extends bj implements da {
    public static final Envelope DEFAULT_INSTANCE = new Envelope();
    private static volatile dh PARSER = null;
    public Object payload;
    public int kind = 0;
    /**
     * Every instance, the default included, starts with the same dk.b reference rather than a list
     * of its own.
     */
    public ca items = dk.b;

    private Envelope() {
    }

    static {
        bj.G(Envelope.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object bh(int method, Object obj) {
        int op = method - 1;
        if (op != 0) {
            if (op == 2) {
                // TimeRange.class is the only entry here that is not a string.
                Object[] objArr = {"", "", "", TimeRange.class};
                Envelope envelope = DEFAULT_INSTANCE;
                return new dl(envelope, "", objArr);
            }
            if (op == 3) {
                return new Envelope();
            }
            if (op == 4) {
                return new EnvelopeBuilder();
            }
            if (op == 5) {
                return DEFAULT_INSTANCE;
            }
            if (op != 6) {
                // Unmatched ops throw a NullPointerException.
                throw null;
            }
            dh dhVar = PARSER;
            if (dhVar == null) {
                synchronized (Envelope.class) {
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
