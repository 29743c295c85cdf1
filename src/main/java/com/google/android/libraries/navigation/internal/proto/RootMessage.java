/*
 * Top-level message type with private nested and flags fields and a shared DEFAULT_INSTANCE
 * registered through bj.G. Its bh follows the same int-keyed scheme as NestedMessage, but it
 * returns a MessageBuilder for ordinal 4 and builds its dl from a two-element array.
 */
package com.google.android.libraries.navigation.internal.proto;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class RootMessage extends bj implements da {
  private static volatile dh parser;
  private NestedMessage nested;
  private int flags;
  /**
   * Initialized in its declaration, which runs before the static block in textual order, so bj.G
   * receives a non-null instance.
   */
  public static final RootMessage DEFAULT_INSTANCE = new RootMessage();

  private RootMessage() {
  }

  @Override // com.google.android.libraries.navigation.internal.agu.bj
  public final Object bh(int i, Object obj) {
    int ordinal = i - 1;
    if (ordinal != 0) {
      switch (ordinal) {
        case 2:
          Object[] objArr = {"", ""};
          RootMessage rootMessage = DEFAULT_INSTANCE;
          return new dl(rootMessage, "", objArr);
        case 3:
          return new RootMessage();
        case 4:
          return new MessageBuilder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          // Same double-checked pattern as NestedMessage, but it locks on RootMessage.class, so it
          // does not contend with the NestedMessage parser.
          dh dhVar = parser;
          if (dhVar == null) {
            synchronized (RootMessage.class) {
              dhVar = parser;
              if (dhVar == null) {
                dhVar = new bd(DEFAULT_INSTANCE);
                parser = dhVar;
              }
            }
          }
          return dhVar;
        default:
          // As in NestedMessage, unmatched keys such as i = 2 end in a NullPointerException.
          throw null;
      }
    }
    return (byte) 1;
  }

  static {
    bj.G(RootMessage.class, DEFAULT_INSTANCE);
  }
}
