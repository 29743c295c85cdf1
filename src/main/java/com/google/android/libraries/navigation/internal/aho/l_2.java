/*
 * Keeps a_2 objects made once from int literals and shared through public static final fields.
 */
package com.google.android.libraries.navigation.internal.aho;

import com.google.android.libraries.navigation.internal.ahn.a_2;

public final class l_2 {
   public static final a_2 a = new a_2(31603);
   /**
    * b to e hold 112042 to 112045 and g to j hold 112038 to 112041, each run ordered base+3,
    * base+2, base, base+1.
    */
   public static final a_2 b = new a_2(112045);
   public static final a_2 c = new a_2(112044);
   public static final a_2 d = new a_2(112042);
   public static final a_2 e = new a_2(112043);
   public static final a_2 f = new a_2(52988);
   public static final a_2 g = new a_2(112041);
   public static final a_2 h = new a_2(112040);
   public static final a_2 i = new a_2(112038);
   public static final a_2 j = new a_2(112039);
}
