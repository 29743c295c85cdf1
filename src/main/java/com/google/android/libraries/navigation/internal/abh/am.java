/*
 * Message type with two public ints, three public strings and a memoized initialization byte h. bh
 * stores h on request 2, where a null argument gives 0 and any other gives 1, and returns it on
 * request 1. It also supplies a five-entry schema, new instances, al builders, the default
 * instance and one parser built on first use.
 */
package com.google.android.libraries.navigation.internal.abh;

import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class am extends bj implements da {
    public static final am a;
    public int b;
    public int f;
    public String d;
    public String e;
    private static volatile dh g;
    private byte h;
    public String c;
    
    private am() {
        super();
        this.h = 2;
        // All three string fields start as empty strings, so a new instance never holds null in c,
        // d or e.
        this.c = "";
        this.d = "";
        this.e = "";
    }
    
    static {
        bj.G(am.class, a = new am());
    }
    
    // Operation index: 1 initialization state, 2 set initialization state, 3 schema, 4 new instance, 5 builder, 6 default instance, 7 parser.
    @Override
    public final Object bh(final int n, final Object o) {
        switch (n - 1) {
            default: {
                final byte memoizedInitialized = 1;
                byte value;
                // Example: bh(2, this) stores 1 and returns null; bh(1, null) then returns 1 until
                // another default-branch call changes h.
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
                return new dl(am.a, "", array);
            }
            case 3: {
                return new am();
            }
            case 4: {
                return new al();
            }
            case 5: {
                return am.a;
            }
            case 6: {
                // Double-checked locking on volatile g limits parser creation to one bd per class.
                dh parser = am.g;
                if (parser == null) {
                    synchronized (am.class) {
                        parser = am.g;
                        if (parser == null) {
                            parser = new com.google.android.libraries.navigation.internal.agu.bd(am.a);
                            am.g = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }
}
