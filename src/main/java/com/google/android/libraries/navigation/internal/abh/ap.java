/*
 * Message type holding a nested an message, an int, a ca list field and a memoized initialization
 * byte f. bh sets f on request 2 and returns it on request 1, and the schema for request 3 is a
 * four-entry array whose last entry is an.class. The other requests give fresh instances, ao
 * builders, the default instance and one parser created on demand.
 */
package com.google.android.libraries.navigation.internal.abh;

import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.ca;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dk;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class ap extends bj implements da {
    public static final ap a;
    public an c;
    public int b;
    private static volatile dh e;
    private byte f;
    public ca d;
    
    private ap() {
        super();
        this.f = 2;
        // d starts as the shared dk.b value; c stays null until it is set.
        this.d = dk.b;
    }
    
    static {
        bj.G(ap.class, a = new ap());
    }
    
    // Operation index: 1 initialization state, 2 set initialization state, 3 schema, 4 new instance, 5 builder, 6 default instance, 7 parser.
    @Override
    public final Object bh(final int n, final Object o) {
        switch (n - 1) {
            default: {
                final byte memoizedInitialized = 1;
                byte value;
                // A null argument stores 0 and anything else stores 1; an instance on which this
                // branch has never run still returns 2 from request 1.
                if (o == null) {
                    value = 0;
                }
                else {
                    value = memoizedInitialized;
                }
                this.f = value;
                return null;
            }
            case 0: {
                return this.f;
            }
            case 2: {
                final Object[] array = new Object[4];
                array[0] = "";
                array[1] = "";
                array[2] = "";
                array[3] = an.class;
                return new dl(ap.a, "", array);
            }
            case 3: {
                return new ap();
            }
            case 4: {
                return new ao();
            }
            case 5: {
                return ap.a;
            }
            case 6: {
                // The lock is taken only while the volatile e is still null; the re-read inside it
                // keeps a second thread from replacing the parser.
                dh parser = ap.e;
                if (parser == null) {
                    synchronized (ap.class) {
                        parser = ap.e;
                        if (parser == null) {
                            parser = new com.google.android.libraries.navigation.internal.agu.bd(ap.a);
                            ap.e = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }
}
