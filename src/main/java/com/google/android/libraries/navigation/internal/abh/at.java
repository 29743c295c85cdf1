/*
 * Message type with many nested messages from abd, abe and this package, ints, a ca list and a
 * memoized initialization byte u. Besides the default instance, the static block builds a second
 * static field b through bj.t from ce.a, the default instance, 67, et.MESSAGE and the class
 * itself. bh keeps u for requests 1 and 2 and gives an 18-entry schema with abj.b.class at index
 * 5. It also returns new instances, as builders, the default instance and a lazily made parser.
 */
package com.google.android.libraries.navigation.internal.abh;

import com.google.android.libraries.navigation.internal.abd.br;
import com.google.android.libraries.navigation.internal.abd.bw;
import com.google.android.libraries.navigation.internal.abd.ce;
import com.google.android.libraries.navigation.internal.agu.bi;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.ca;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dk;
import com.google.android.libraries.navigation.internal.agu.dl;
import com.google.android.libraries.navigation.internal.agu.et;

public final class at extends bj implements da {
    public static final at a;
    public static final bi b;
    private bw t;
    public av g;
    public h_2 h;
    public ay i;
    public af j;
    private com.google.android.libraries.navigation.internal.abd.y o;
    private com.google.android.libraries.navigation.internal.abd.aa p;
    private com.google.android.libraries.navigation.internal.abd.f q;
    private com.google.android.libraries.navigation.internal.abe.f r;
    public com.google.android.libraries.navigation.internal.abe.h_2 f;
    public int c;
    private ar n;
    private ah s;
    public br k;
    private static volatile dh l;
    private byte u;
    public int d;
    public ca e;
    private int m;
    
    private at() {
        super();
        this.u = 2;
        final com.google.android.libraries.navigation.internal.agu.y defaultValue = com.google.android.libraries.navigation.internal.agu.y.b_3;
        // Only the list field e gets a non-null start value, dk.b; the nested message fields stay
        // null until set.
        this.e = dk.b;
    }
    
    static {
        bj.G(at.class, a = new at());
        // This line runs after a is assigned on the line above, because at.a is passed twice;
        // swapping the two lines would hand bj.t null.
        b = bj.t(ce.a, at.a, at.a, null, 67, et.MESSAGE, at.class);
    }
    
    // Operation index: 1 initialization state, 2 set initialization state, 3 schema, 4 new instance, 5 builder, 6 default instance, 7 parser.
    @Override
    public final Object bh(final int n, final Object o) {
        // Requests with no case, including 2, go to the default and write u instead of throwing.
        switch (n - 1) {
            default: {
                final byte memoizedInitialized = 1;
                byte value;
                // bh(2, null) sets u to 0 and bh(2, someObject) sets it to 1; request 1 returns 2
                // until either call happens.
                if (o == null) {
                    value = 0;
                }
                else {
                    value = memoizedInitialized;
                }
                this.u = value;
                return null;
            }
            case 0: {
                return this.u;
            }
            case 2: {
                final Object[] array = new Object[18];
                array[0] = "";
                array[1] = "";
                array[2] = "";
                array[3] = "";
                array[4] = "";
                // Index 5 holds a class reference; every other entry of the 18 is an empty string.
                array[5] = com.google.android.libraries.navigation.internal.abj.b.class;
                array[6] = "";
                array[7] = "";
                array[8] = "";
                array[9] = "";
                array[10] = "";
                array[11] = "";
                array[12] = "";
                array[13] = "";
                array[14] = "";
                array[15] = "";
                array[16] = "";
                array[17] = "";
                return new dl(at.a, "", array);
            }
            case 3: {
                return new at();
            }
            case 4: {
                return new as();
            }
            case 5: {
                return at.a;
            }
            case 6: {
                // Volatile l is read once without the lock and again under it, so concurrent first
                // calls publish only one bd.
                dh parser = at.l;
                if (parser == null) {
                    synchronized (at.class) {
                        parser = at.l;
                        if (parser == null) {
                            parser = new com.google.android.libraries.navigation.internal.agu.bd(at.a);
                            at.l = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }
}
