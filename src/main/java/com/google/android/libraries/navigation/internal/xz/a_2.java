/*
 * Null check that throws a cn_2 built from the INVALID_ARGUMENT code and a fixed message when
 * given null; any non-null argument returns without effect.
 */
package com.google.android.libraries.navigation.internal.xz;

import com.google.android.libraries.navigation.internal.aim.ci;
import com.google.android.libraries.navigation.internal.aim.cl;
import com.google.android.libraries.navigation.internal.aim.cn_2;

import java.util.List;

public final class a_2 {
   public static void a(Object obj) {
      if (obj == null) {
         ci code = ci.INVALID_ARGUMENT;
         List statusList = cl.a;
         cl status = code.a().c("Object should not be null.");
         throw new cn_2(status);
      }
   }
}
