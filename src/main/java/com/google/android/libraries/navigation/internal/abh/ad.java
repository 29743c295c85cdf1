/*
 * Large message type holding many int, boolean, long, string, list and nested-message fields, with
 * one default instance made in the static block. Two static helpers each set one bit of the int c
 * together with a private field. bh serves the numbered requests: a fixed initialized state, a
 * 38-entry schema array mixing empty strings with shared bp and other static values, fresh
 * instances, i_2 builders, the default instance and a lazily created parser.
 */
package com.google.android.libraries.navigation.internal.abh;

import com.google.android.libraries.navigation.internal.abf.di;
import com.google.android.libraries.navigation.internal.abf.dm;
import com.google.android.libraries.navigation.internal.aei.kj;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.bk;
import com.google.android.libraries.navigation.internal.agu.bp;
import com.google.android.libraries.navigation.internal.agu.br;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class ad extends bj implements da {
    public static final ad a;
    public s_2 A;
    public y B;
    public aa C;
    private boolean E;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public int i;
    public int j;
    public boolean k;
    public int l;
    public int m;
    public int n;
    public int o;
    public com.google.android.libraries.navigation.internal.abf.u_2 q;
    public int r;
    public di t;
    public long u;
    public dm v;
    public boolean w;
    public int x;
    public com.google.android.libraries.navigation.internal.ade.m_2 z;
    public String p;
    public br s;
    private String F;
    public String y;
    private static volatile dh D;
    
    private ad() {
        super();
        // The list field s starts as the shared bk.a and the string fields start as empty strings,
        // so none of them is null on a new instance.
        final bk emptyList = bk.a;
        this.p = "";
        this.s = emptyList;
        this.F = "";
        this.y = "";
    }
    
    static {
        bj.G(ad.class, a = new ad());
    }
    
    /**
     * Sets bit 18 of c (value 262144) and sets E to true; the message must be non-null, or the
     * field access throws NullPointerException.
     */
    public static void b(final ad message) {
        message.c |= 1 << 18;
        message.E = true;
    }
    
    /**
     * Sets bit 24 of c (value 16777216) and clears F to the empty string; the other bits of c are
     * kept because the mask is ORed in.
     */
    public static void c(final ad message) {
        message.c |= 1 << 24;
        message.F = "";
    }
    
    // Operation index: 1 initialization state, 3 schema, 4 new instance, 5 builder, 6 default instance, 7 parser.
    @Override
    public final Object bh(final int n, final Object o) {
        // Any request without a case, such as 2, reaches the default and throws
        // NullPointerException.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 0: {
                return (byte) 1;
            }
            case 2: {
                final Object[] array = new Object[38];
                array[0] = "";
                array[1] = "";
                array[2] = "";
                array[3] = "";
                array[4] = "";
                // kj.a, m_2.a and j_2.a take indexes 5, 7 and 9; every other slot that does not
                // hold a bp value holds an empty string.
                array[5] = kj.a;
                array[6] = "";
                array[7] = com.google.android.libraries.navigation.internal.aei.m_2.a;
                array[8] = "";
                array[9] = j_2.a;
                array[10] = "";
                array[11] = "";
                array[12] = "";
                // Each bp value is read once into a local and then placed in the array. ab.a fills
                // both index 13 and index 15, and the other four take one slot each, at 17, 19, 21
                // and 26.
                final bp firstVerifier = ab.a;
                final bp secondVerifier = t_2.a;
                final bp thirdVerifier = p_2.a;
                final bp fourthVerifier = n_2.a;
                final bp fifthVerifier = l_2.a;
                array[13] = firstVerifier;
                array[14] = "";
                array[15] = firstVerifier;
                array[16] = "";
                array[17] = secondVerifier;
                array[18] = "";
                array[19] = thirdVerifier;
                array[20] = "";
                array[21] = fourthVerifier;
                array[22] = "";
                array[23] = "";
                array[24] = "";
                array[25] = "";
                array[26] = fifthVerifier;
                array[27] = "";
                array[28] = "";
                array[29] = "";
                array[30] = "";
                array[31] = "";
                array[32] = "";
                array[33] = "";
                array[34] = "";
                array[35] = "";
                array[36] = "";
                array[37] = "";
                return new dl(ad.a, "", array);
            }
            case 3: {
                return new ad();
            }
            case 4: {
                return new i_2();
            }
            case 5: {
                return ad.a;
            }
            case 6: {
                // Volatile D is read outside the lock and again inside it, so concurrent first
                // calls publish only one bd parser.
                dh parser = ad.D;
                if (parser == null) {
                    synchronized (ad.class) {
                        parser = ad.D;
                        if (parser == null) {
                            parser = new com.google.android.libraries.navigation.internal.agu.bd(ad.a);
                            ad.D = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }
}
