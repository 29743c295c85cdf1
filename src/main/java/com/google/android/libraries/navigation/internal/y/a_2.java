/*
 * Keeps at most one c listener per view, stored in the view's tag under key c.a. a(View) installs
 * a listener holding the callback, or reuses the existing one, and clears its b flag. b(View)
 * tears the listener down and detaches it.
 */
package com.google.android.libraries.navigation.internal.y;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.libraries.navigation.internal.kh.t_2;

public final class a_2 {
   private final t_2 a;

   public a_2(t_2 callback) {
      this.a = callback;
   }

   /**
    * The tag is cleared first, so a later a(view) builds a fresh listener. Then the listener's b()
    * and c.a(view) run before it is unregistered.
    */
   public static final void b(View view) {
      c listener = (c)view.getTag(c.a);
      if (listener != null) {
         view.setTag(c.a, null);
         listener.b();
         c.a(view);
         view.removeOnAttachStateChangeListener(listener);
      }
   }

   public final void a(View view) {
      c existing = (c)view.getTag(c.a);
      c listener = existing;
      if (existing == null) {
         listener = new c(view, this.a);
         view.setTag(c.a, listener);
         view.addOnAttachStateChangeListener(listener);
         // A view that is already attached does not get an attach callback for a newly added
         // listener, so that callback is delivered by hand here.
         if (ViewCompat.isAttachedToWindow(view)) {
            listener.onViewAttachedToWindow(view);
         }
      }

      // This runs for both new and reused listeners, so repeated calls on one view keep a single
      // listener and only reset its b flag.
      listener.b = false;
   }
}
