/*
 * Message type with a private int, a nested ahc.b message and a memoized initialization byte e. bh
 * records e when a request reaches the default branch, 0 for a null argument and 1 otherwise, and
 * reports it for request 1. The schema array has two empty-string entries. The other requests
 * return new instances, aq builders, the shared default instance and a parser made once.
 */
package com.google.android.libraries.navigation.internal.abh;

import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.bk;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dk;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class ar extends bj implements da {
    public static final ar a;
    private int c;
    private com.google.android.libraries.navigation.internal.ahc.b d;
    private static volatile dh b;
    private byte e;
    
    private ar() {
        super();
        // e starts at 2, the value request 1 reports before anything has been stored.
        this.e = 2;
        final Object[] emptyArray = dk.a;
        final bk emptyList = bk.a;
    }
    
    static {
        bj.G(ar.class, a = new ar());
    }
    
    // Operation index: 1 initialization state, 2 set initialization state, 3 schema, 4 new instance, 5 builder, 6 default instance, 7 parser.
    @Override
    public final Object bh(final int n, final Object o) {
        // Shifting by one maps request 1 to case 0 and request 3 to case 2; request 2 has no case,
        // so it uses the default.
        switch (n - 1) {
            default: {
                final byte memoizedInitialized = 1;
                byte value;
                if (o == null) {
                    value = 0;
                }
                else {
                    value = memoizedInitialized;
                }
                this.e = value;
                return null;
            }
            case 0: {
                return this.e;
            }
            case 2: {
                final Object[] array = new Object[2];
                array[0] = "";
                array[1] = "";
                return new dl(ar.a, "", array);
            }
            case 3: {
                return new ar();
            }
            case 4: {
                return new aq();
            }
            case 5: {
                return ar.a;
            }
            case 6: {
                // Double-checked locking: volatile b is tested, then tested again under the class
                // lock, before one bd is built around the default instance.
                dh parser = ar.b;
                if (parser == null) {
                    synchronized (ar.class) {
                        parser = ar.b;
                        if (parser == null) {
                            parser = new com.google.android.libraries.navigation.internal.agu.bd(ar.a);
                            ar.b = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }
}
