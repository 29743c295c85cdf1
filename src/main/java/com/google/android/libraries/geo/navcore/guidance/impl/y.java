/*
 * Declares y with public fields b and c, both left unset here, plus a bh dispatcher and one shared
 * default instance made in the static block and passed to bj.G.
 */
package com.google.android.libraries.geo.navcore.guidance.impl;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class y extends bj implements da {
  private y() {
  }

  public int b;
  public av c;

  @Override
  public final Object bh(int method, Object arg0) {
    // Same numbering as w_2: request 3 differs only by passing a two-element array where w_2
    // passes null, 5 yields an x_2, and the bd in d is created once under the class lock.
    switch (method - 1) {
      case 0:
        return Byte.valueOf((byte) 1);
      case 2:
        return new dl(
            a,
            "",
            new Object[] { "", "" });
      case 3:
        return new y();
      case 4:
        return new x_2();
      case 5:
        return a;
      case 6:
        dh parser = d;
        if (parser == null) {
          synchronized (y.class) {
            parser = d;
            if (parser == null) {
              parser = new bd(a);
              d = parser;
            }
          }
        }
        return parser;
      default:
        throw null;
    }
  }

  private static volatile dh d;
  public static final y a;

  static {
    y defaultInstance = new y();
    a = defaultInstance;
    bj.G(y.class, defaultInstance);
  }
}
