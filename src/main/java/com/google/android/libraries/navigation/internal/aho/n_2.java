/*
 * Holds thirteen shared a_2 instances built from integer constants when the class is initialized,
 * and no number repeats among them.
 */
package com.google.android.libraries.navigation.internal.aho;

import com.google.android.libraries.navigation.internal.ahn.a_2;

public final class n_2 {
    public static final a_2 a = new a_2(112004);
    public static final a_2 b = new a_2(112003);
    public static final a_2 c = new a_2(112001);
    public static final a_2 d = new a_2(112002);
    /**
     * Fields e to h cover 112013 to 112016, and j to m cover 112009 to 112012, but neither group
     * is in ascending order.
     */
    public static final a_2 e = new a_2(112016);
    public static final a_2 f = new a_2(112015);
    public static final a_2 g = new a_2(112013);
    public static final a_2 h = new a_2(112014);
    public static final a_2 i = new a_2(97904);
    public static final a_2 j = new a_2(112012);
    public static final a_2 k = new a_2(112011);
    public static final a_2 l = new a_2(112009);
    public static final a_2 m = new a_2(112010);
}
