/*
 * Builds a new ag whose b field is set to the a constant from internal.i.a_2.
 */
package com.google.android.libraries.navigation.internal.y;

import com.google.android.libraries.navigation.internal.nb.ag;

@Deprecated
public final class d {
   public static ag a() {
      ag result = new ag();
      result.b = com.google.android.libraries.navigation.internal.i.a_2.a;
      return result;
   }
}
