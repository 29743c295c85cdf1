/*
 * Defines w_2 with no fields of its own; its bh method answers numbered requests, and its single
 * shared instance a is created and passed to bj.G in the static block.
 */
package com.google.android.libraries.geo.navcore.guidance.impl;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class w_2 extends bj implements da {
  private w_2() {
  }

  @Override
  public final Object bh(int method, Object arg0) {
    // Requests are shifted by one: 1 returns byte 1, 3 a dl over a, 4 a new w_2, 5 a new v_2, 6 a,
    // 7 the shared bd; 2 and anything else throw NullPointerException.
    switch (method - 1) {
      case 0:
        return Byte.valueOf((byte) 1);
      case 2:
        return new dl(
            a,
            "",
            null);
      case 3:
        return new w_2();
      case 4:
        return new v_2();
      case 5:
        return a;
      case 6:
        dh parser = b;
        if (parser == null) {
          // Double-checked locking on the volatile b makes concurrent first calls create only one
          // bd.
          synchronized (w_2.class) {
            parser = b;
            if (parser == null) {
              parser = new bd(a);
              b = parser;
            }
          }
        }
        return parser;
      default:
        throw null;
    }
  }

  private static volatile dh b;
  public static final w_2 a;

  static {
    w_2 defaultInstance = new w_2();
    a = defaultInstance;
    bj.G(w_2.class, defaultInstance);
  }
}
