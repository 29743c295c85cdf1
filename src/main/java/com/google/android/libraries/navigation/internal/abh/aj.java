/*
 * Message type holding a private int, nested f and ap messages, another int, a string and a
 * memoized initialization byte. bh keeps that byte: request 2 writes 0 or 1 depending on whether
 * its argument is null, and request 1 returns it. The remaining requests give a five-entry schema
 * of empty strings, fresh instances, ai builders, the default instance and a single lazily built
 * parser.
 */
package com.google.android.libraries.navigation.internal.abh;

import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dk;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class aj extends bj implements da {
    public static final aj a;
    private int c;
    private f d;
    private int f;
    private ap g;
    private String e;
    private static volatile dh b;
    private byte h;
    
    private aj() {
        super();
        // h starts at 2 and stays at 2 until a request reaches the default branch.
        this.h = 2;
        // The string field e starts empty rather than null.
        this.e = "";
        final Object[] emptyArray = dk.a;
    }
    
    static {
        bj.G(aj.class, a = new aj());
    }
    
    // Operation index: 1 initialization state, 2 set initialization state, 3 schema, 4 new instance, 5 builder, 6 default instance, 7 parser.
    @Override
    public final Object bh(final int n, final Object o) {
        // Any index without a case, not only 2, falls into the default and overwrites h.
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
                this.h = value;
                return null;
            }
            case 0: {
                return this.h;
            }
            case 2: {
                final Object[] array = new Object[5];
                array[0] = "";
                array[1] = "";
                array[2] = "";
                array[3] = "";
                array[4] = "";
                return new dl(aj.a, "", array);
            }
            case 3: {
                return new aj();
            }
            case 4: {
                return new ai();
            }
            case 5: {
                return aj.a;
            }
            case 6: {
                // Volatile b is read without the lock on the fast path; the read inside
                // synchronized stops a racing thread from creating a second bd.
                dh parser = aj.b;
                if (parser == null) {
                    synchronized (aj.class) {
                        parser = aj.b;
                        if (parser == null) {
                            parser = new com.google.android.libraries.navigation.internal.agu.bd(aj.a);
                            aj.b = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }
}
