/*
 * Message type with no declared data fields, whose default instance is created in the static block
 * and registered through bj.G. bh reports a fixed initialized state, and for the schema request it
 * hands dl a null array instead of an entries array. It also returns fresh instances, ae builders,
 * the default instance and a parser created once on the first request.
 */
package com.google.android.libraries.navigation.internal.abh;

import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.bk;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class af extends bj implements da {
    public static final af a;
    private static volatile dh b;
    
    static {
        bj.G(af.class, a = new af());
    }
    
    private af() {
        super();
        final bk emptyList = bk.a;
        final com.google.android.libraries.navigation.internal.agu.y defaultValue = com.google.android.libraries.navigation.internal.agu.y.b_3;
    }
    
    // Operation index: 1 initialization state, 3 schema, 4 new instance, 5 builder, 6 default instance, 7 parser.
    @Override
    public final Object bh(final int n, final Object o) {
        // Requests outside the listed indexes, including 2, throw NullPointerException from throw
        // null.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new dl(af.a, "", null);
            }
            case 3: {
                return new af();
            }
            case 4: {
                return new ae();
            }
            case 5: {
                return af.a;
            }
            case 6: {
                // The first call finds b null, locks the class, checks again and stores a bd
                // wrapping the default instance; later calls return it without locking.
                dh parser = af.b;
                if (parser == null) {
                    synchronized (af.class) {
                        parser = af.b;
                        if (parser == null) {
                            parser = new com.google.android.libraries.navigation.internal.agu.bd(af.a);
                            af.b = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }
}
