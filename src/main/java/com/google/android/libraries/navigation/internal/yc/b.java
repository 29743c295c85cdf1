/*
 * Factory implementing f that, on each a() call, takes a jb.f settings object from the injected
 * k_2 provider and wraps it in a new yc.a_2.
 */
package com.google.android.libraries.navigation.internal.yc;

import com.google.android.libraries.navigation.internal.aic.f;
import com.google.android.libraries.navigation.internal.aic.k_2;

public final class b implements f {
   private final k_2 a;

   public b(k_2 provider) {
      this.a = provider;
   }

   @Override
   public final a_2 a() {
      // The provider is asked on every call rather than once at construction, so each a_2 wraps
      // whatever the provider returns at that moment.
      com.google.android.libraries.navigation.internal.jb.f settings = (com.google.android.libraries.navigation.internal.jb.f)this.a.a();
      return new a_2(settings);
   }
}
