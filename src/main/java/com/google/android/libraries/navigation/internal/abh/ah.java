/*
 * Message type with a private int, a nested p_2 message and a memoized initialization byte. Unlike
 * the types that report a fixed state, bh stores and returns that byte here: request 2 records it
 * and request 1 reads it. The other requests give a two-entry schema, new instances, ag builders,
 * the default instance and a lazily made parser.
 */
package com.google.android.libraries.navigation.internal.abh;

import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.bk;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class ah extends bj implements da {
    public static final ah a;
    private int c;
    private com.google.android.libraries.navigation.internal.abe.p_2 d;
    private static volatile dh b;
    private byte e;
    
    private ah() {
        super();
        // e starts at 2, a value the default branch never writes; after any call that reaches the
        // default, it holds 0 or 1.
        this.e = 2;
        final bk emptyList = bk.a;
    }
    
    static {
        bj.G(ah.class, a = new ah());
    }
    
    // Operation index: 1 initialization state, 2 set initialization state, 3 schema, 4 new instance, 5 builder, 6 default instance, 7 parser.
    @Override
    public final Object bh(final int n, final Object o) {
        // Request 2 has no case of its own and lands in the default. So does any unlisted index,
        // which overwrites e instead of failing.
        switch (n - 1) {
            default: {
                final byte memoizedInitialized = 1;
                byte value;
                // A null argument stores 0 and any non-null one stores 1: bh(2, null) sets e to 0,
                // and a later bh(1, null) returns 0.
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
                return new dl(ah.a, "", array);
            }
            case 3: {
                return new ah();
            }
            case 4: {
                return new ag();
            }
            case 5: {
                return ah.a;
            }
            case 6: {
                dh parser = ah.b;
                if (parser == null) {
                    synchronized (ah.class) {
                        parser = ah.b;
                        if (parser == null) {
                            parser = new com.google.android.libraries.navigation.internal.agu.bd(ah.a);
                            ah.b = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }
}
