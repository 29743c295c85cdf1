/*
 * Turns an aw message into a string key. It concatenates the b values of the optional first ac
 * (field c, or ac.a when c is null) and of each ac in list d. It then returns the decimal text of
 * that string's hashCode.
 */
package com.google.android.libraries.navigation.internal.ya;

import com.google.android.libraries.navigation.internal.afl.aw;
import com.google.android.libraries.navigation.internal.afm.ac;

import java.util.Iterator;

public final class a_2 {
   public static final String a(aw message) {
      String text = "";
      // Bit 0 of b marks field c as set; when the bit is clear, no first element is added.
      if ((message.b & 1) != 0) {
         ac first;
         if (message.c == null) {
            first = ac.a;
         } else {
            first = message.c;
         }

         text = "".concat(String.valueOf(first.b));
      }

      Iterator iterator = message.d.iterator();

      while(iterator.hasNext()) {
         text = text.concat(String.valueOf(((ac)iterator.next()).b));
      }

      // The hash can be negative, which gives a leading minus sign, and different texts can map to
      // the same key.
      return Integer.toString(text.hashCode());
   }
}
