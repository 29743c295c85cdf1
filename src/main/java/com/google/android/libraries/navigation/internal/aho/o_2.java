/*
 * Exposes thirty-seven shared a_2 instances, each created once from an integer during class
 * initialization and kept in a public static final field. No number appears twice, and a lowercase
 * field and its uppercase counterpart, such as a and A, are separate fields because Java names are
 * case-sensitive.
 */
package com.google.android.libraries.navigation.internal.aho;

import com.google.android.libraries.navigation.internal.ahn.a_2;

public final class o_2 {
    /**
     * Fields a, c, g and j hold 6080 through 6083 in that order, and the fields between them hold
     * unrelated numbers, such as 97353 in b.
     */
    public static final a_2 a = new a_2(6080);
    public static final a_2 b = new a_2(97353);
    public static final a_2 c = new a_2(6081);
    public static final a_2 d = new a_2(73721);
    public static final a_2 e = new a_2(73720);
    public static final a_2 f = new a_2(73718);
    public static final a_2 g = new a_2(6082);
    public static final a_2 h = new a_2(73715);
    public static final a_2 i = new a_2(73717);
    public static final a_2 j = new a_2(6083);
    public static final a_2 k = new a_2(73719);
    public static final a_2 l = new a_2(52648);
    public static final a_2 m = new a_2(52649);
    public static final a_2 n = new a_2(73716);
    public static final a_2 o = new a_2(74472);
    public static final a_2 p = new a_2(4956);
    public static final a_2 q = new a_2(5388);
    public static final a_2 r = new a_2(5600);
    public static final a_2 s = new a_2(47337);
    public static final a_2 t = new a_2(47338);
    public static final a_2 u = new a_2(71704);
    public static final a_2 v = new a_2(40599);
    public static final a_2 w = new a_2(13627);
    public static final a_2 x = new a_2(5679);
    public static final a_2 y = new a_2(5678);
    /**
     * Fields z, A, B, D, E, G and J take 74110 to 74116 in order, interleaved with unrelated
     * numbers in C, F, H and I.
     */
    public static final a_2 z = new a_2(74110);
    public static final a_2 A = new a_2(74111);
    public static final a_2 B = new a_2(74112);
    public static final a_2 C = new a_2(5427);
    public static final a_2 D = new a_2(74113);
    public static final a_2 E = new a_2(74114);
    public static final a_2 F = new a_2(5680);
    public static final a_2 G = new a_2(74115);
    public static final a_2 H = new a_2(52646);
    public static final a_2 I = new a_2(52647);
    public static final a_2 J = new a_2(74116);
    public static final a_2 K = new a_2(74473);
}
