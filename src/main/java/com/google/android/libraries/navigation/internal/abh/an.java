/*
 * Message type with an int, two strings, a ca list field and a memoized initialization byte g. Its
 * schema array places am.class at index 4, after four empty strings. In all other respects bh
 * follows the pattern of the other types here: request 2 writes g, request 1 reads it, and the
 * remaining requests give new instances, ak builders, the default instance and a lazily created
 * parser.
 */
package com.google.android.libraries.navigation.internal.abh;

import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.ca;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dk;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class an extends bj implements da {
    public static final an a;
    public int b;
    public String d;
    public ca e;
    public String c;
    private static volatile dh f;
    private byte g;
    
    private an() {
        super();
        this.g = 2;
        this.c = "";
        this.d = "";
        // The list field starts as the shared dk.b value, so e is not null on a new instance.
        this.e = dk.b;
    }
    
    static {
        bj.G(an.class, a = new an());
    }
    
    // Operation index: 1 initialization state, 2 set initialization state, 3 schema, 4 new instance, 5 builder, 6 default instance, 7 parser.
    @Override
    public final Object bh(final int n, final Object o) {
        // Unlisted indexes share the default with request 2 and overwrite g instead of throwing.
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
                this.g = value;
                return null;
            }
            case 0: {
                return this.g;
            }
            case 2: {
                final Object[] array = new Object[5];
                array[0] = "";
                array[1] = "";
                array[2] = "";
                array[3] = "";
                array[4] = am.class;
                return new dl(an.a, "", array);
            }
            case 3: {
                return new an();
            }
            case 4: {
                return new ak();
            }
            case 5: {
                return an.a;
            }
            case 6: {
                // The first caller creates and publishes the bd parser under the class lock; the
                // volatile field lets later callers skip the lock.
                dh parser = an.f;
                if (parser == null) {
                    synchronized (an.class) {
                        parser = an.f;
                        if (parser == null) {
                            parser = new com.google.android.libraries.navigation.internal.agu.bd(an.a);
                            an.f = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }
}
