/*
 * Holds a_2 objects built once from int literals, each exposed through a public static final field
 * so every caller shares the same instance.
 */
package com.google.android.libraries.navigation.internal.aho;

import com.google.android.libraries.navigation.internal.ahn.a_2;

public final class h_2 {
   /**
    * The values 112078 to 112085 fill a through h in two runs of four, each ordered base+3,
    * base+2, base, base+1 (a=112085 down to g=112078, h=112079).
    */
   public static final a_2 a = new a_2(112085);
   public static final a_2 b = new a_2(112084);
   public static final a_2 c = new a_2(112082);
   public static final a_2 d = new a_2(112083);
   public static final a_2 e = new a_2(112081);
   public static final a_2 f = new a_2(112080);
   public static final a_2 g = new a_2(112078);
   public static final a_2 h = new a_2(112079);
   public static final a_2 i = new a_2(42544);
   public static final a_2 j = new a_2(42545);
   public static final a_2 k = new a_2(7639);
   public static final a_2 l = new a_2(42548);
   public static final a_2 m = new a_2(42549);
   public static final a_2 n = new a_2(7638);
   public static final a_2 o = new a_2(74140);
   public static final a_2 p = new a_2(74141);
   public static final a_2 q = new a_2(169009);
   public static final a_2 r = new a_2(65536);
   public static final a_2 s = new a_2(42550);
   public static final a_2 t = new a_2(42551);
   public static final a_2 u = new a_2(42546);
   public static final a_2 v = new a_2(42547);
   public static final a_2 w = new a_2(42554);
   public static final a_2 x = new a_2(42555);
}
