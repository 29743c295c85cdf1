/*
 * Message type with no fields, whose default instance is made and registered with bj.G in the
 * static block. bh answers with a fixed initialized state of 1, a schema built with a null array,
 * fresh instances, au builders, the default instance, and a parser that is created once and
 * cached.
 */
package com.google.android.libraries.navigation.internal.abh;

import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class av extends bj implements da {
    public static final av a;
    private static volatile dh b;
    
    private av() {
        super();
    }
    
    static {
        bj.G(av.class, a = new av());
    }
    
    // Operation index: 1 initialization state, 3 schema, 4 new instance, 5 builder, 6 default instance, 7 parser.
    @Override
    public final Object bh(final int n, final Object o) {
        // Request 2 and any other unlisted index reach the default and throw NullPointerException.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new dl(av.a, "", null);
            }
            case 3: {
                return new av();
            }
            case 4: {
                return new au();
            }
            case 5: {
                return av.a;
            }
            case 6: {
                // The re-read of volatile b inside the synchronized block keeps racing first
                // callers from each storing a different parser.
                dh parser = av.b;
                if (parser == null) {
                    synchronized (av.class) {
                        parser = av.b;
                        if (parser == null) {
                            parser = new com.google.android.libraries.navigation.internal.agu.bd(av.a);
                            av.b = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }
}
