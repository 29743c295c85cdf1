/*
 * Reads an enum setting of type bm$a from the f settings under key z.y, passing REGIONAL with it,
 * and converts the result to bm through bc.i.
 */
package com.google.android.libraries.navigation.internal.yc;

import com.google.android.libraries.navigation.internal.abq.bc;
import com.google.android.libraries.navigation.internal.abq.bm;
import com.google.android.libraries.navigation.internal.afz.bm$a;
import com.google.android.libraries.navigation.internal.jb.f;
import com.google.android.libraries.navigation.internal.jb.z;

public final class a_2 {
   private final f a_5;

   public a_2(f settings) {
      this.a_5 = settings;
   }

   public final bm a() {
      // The key, the expected enum class and REGIONAL are passed to h, and its result is cast back
      // to bm$a.
      bm$a scope = (bm$a)this.a_5.h(z.y, bm$a.class, bm$a.REGIONAL);
      return bc.i(scope);
   }
}
