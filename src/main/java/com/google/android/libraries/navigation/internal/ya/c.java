/*
 * Factory implementing f whose a() returns a new ya.a_2 on every call.
 */
package com.google.android.libraries.navigation.internal.ya;

import com.google.android.libraries.navigation.internal.aic.f;

public final class c implements f {
   @Override
   public final Object a() {
      return new a_2();
   }
}
