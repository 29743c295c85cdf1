/*
 * Groups a large set of shared a_2 objects, each created from an int literal during class
 * initialization. Reading any field first initializes the class, which runs every constructor call
 * below in textual order, and if one of them throws, the class cannot be used at all. The fields
 * hold objects, not compile-time constants, so changing a literal takes effect in callers without
 * recompiling them.
 */
package com.google.android.libraries.navigation.internal.aho;

import com.google.android.libraries.navigation.internal.ahn.a_2;

public final class i_2 {
   /**
    * The literals are not ordered by field letter, and close values sit apart: k, o and s hold
    * 49649, 49650 and 49651, while q, x and u hold 78297, 78298 and 78299.
    */
   public static final a_2 a = new a_2(78839);
   public static final a_2 b = new a_2(11507);
   public static final a_2 c = new a_2(48609);
   public static final a_2 d = new a_2(66196);
   public static final a_2 e = new a_2(21513);
   public static final a_2 f = new a_2(70266);
   public static final a_2 g = new a_2(18941);
   public static final a_2 h = new a_2(47347);
   public static final a_2 i = new a_2(64379);
   public static final a_2 j = new a_2(69487);
   public static final a_2 k = new a_2(49649);
   public static final a_2 l = new a_2(208490);
   public static final a_2 m = new a_2(223044);
   public static final a_2 n = new a_2(47953);
   public static final a_2 o = new a_2(49650);
   public static final a_2 p = new a_2(61975);
   public static final a_2 q = new a_2(78297);
   public static final a_2 r = new a_2(201646);
   public static final a_2 s = new a_2(49651);
   public static final a_2 t = new a_2(214396);
   public static final a_2 u = new a_2(78299);
   public static final a_2 v = new a_2(211071);
   public static final a_2 w = new a_2(88577);
   public static final a_2 x = new a_2(78298);
   public static final a_2 y = new a_2(64380);
   public static final a_2 z = new a_2(6780);
   public static final a_2 A = new a_2(53551);
   public static final a_2 B = new a_2(18487);
   public static final a_2 C = new a_2(18488);
   public static final a_2 D = new a_2(18490);
   public static final a_2 E = new a_2(50720);
   public static final a_2 F = new a_2(50719);
   public static final a_2 G = new a_2(18489);
   /**
    * Field names run on from z into the capitals A to Z and then the two-letter names aa to at, so
    * each name stays unique within the class.
    */
   public static final a_2 H = new a_2(200006);
   public static final a_2 I = new a_2(11138);
   public static final a_2 J = new a_2(11405);
   public static final a_2 K = new a_2(11344);
   public static final a_2 L = new a_2(11140);
   public static final a_2 M = new a_2(11406);
   public static final a_2 N = new a_2(12184);
   public static final a_2 O = new a_2(14253);
   public static final a_2 P = new a_2(13335);
   public static final a_2 Q = new a_2(13336);
   public static final a_2 R = new a_2(11139);
   public static final a_2 S = new a_2(4980);
   public static final a_2 T = new a_2(7432);
   public static final a_2 U = new a_2(136789);
   public static final a_2 V = new a_2(132543);
   public static final a_2 W = new a_2(132044);
   public static final a_2 X = new a_2(132047);
   public static final a_2 Y = new a_2(132544);
   public static final a_2 Z = new a_2(132046);
   /**
    * aa through al cover 112058 to 112069 in three runs of four, each ordered base+3, base+2,
    * base, base+1; ae to ah hold the highest run (112066 to 112069), and ai to al hold the run in
    * the middle.
    */
   public static final a_2 aa = new a_2(112061);
   public static final a_2 ab = new a_2(112060);
   public static final a_2 ac = new a_2(112058);
   public static final a_2 ad = new a_2(112059);
   public static final a_2 ae = new a_2(112069);
   public static final a_2 af = new a_2(112068);
   public static final a_2 ag = new a_2(112066);
   public static final a_2 ah = new a_2(112067);
   public static final a_2 ai = new a_2(112065);
   public static final a_2 aj = new a_2(112064);
   public static final a_2 ak = new a_2(112062);
   public static final a_2 al = new a_2(112063);
   public static final a_2 am = new a_2(19235);
   public static final a_2 an = new a_2(69280);
   public static final a_2 ao = new a_2(52985);
   public static final a_2 ap = new a_2(49337);
   public static final a_2 aq = new a_2(184285);
   public static final a_2 ar = new a_2(26232);
   public static final a_2 as = new a_2(69281);
   public static final a_2 at = new a_2(26231);
}
