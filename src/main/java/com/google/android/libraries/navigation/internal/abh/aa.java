/*
 * Message type with two int fields and a string field, whose single shared default instance is
 * built in the static block and registered with bj.G. Every other operation goes through bh, which
 * reports a fixed initialized state and supplies the schema, new instances, z builders, the
 * default instance and a lazily made parser.
 */
package com.google.android.libraries.navigation.internal.abh;

import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class aa extends bj implements da {
    public static final aa a;
    public int b;
    public int c;
    public String d;
    private static volatile dh e;
    
    private aa() {
        super();
        // Starts as an empty string rather than null, so d is never null on a fresh or default
        // instance.
        this.d = "";
    }
    
    static {
        bj.G(aa.class, a = new aa());
    }
    
    // Operation index: 1 initialization state, 3 schema, 4 new instance, 5 builder, 6 default instance, 7 parser.
    @Override
    public final Object bh(final int n, final Object o) {
        // Request 2 has no case here, so it falls to the default and throws NullPointerException
        // through throw null.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 0: {
                return (byte) 1;
            }
            case 2: {
                final Object[] array = new Object[2];
                array[0] = "";
                array[1] = "";
                return new dl(aa.a, "", array);
            }
            case 3: {
                return new aa();
            }
            case 4: {
                return new z();
            }
            case 5: {
                return aa.a;
            }
            case 6: {
                // Double-checked locking on the volatile field: the second read under the lock
                // keeps two racing threads from each building a parser.
                dh parser = aa.e;
                if (parser == null) {
                    synchronized (aa.class) {
                        parser = aa.e;
                        if (parser == null) {
                            parser = new com.google.android.libraries.navigation.internal.agu.bd(aa.a);
                            aa.e = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }
}
