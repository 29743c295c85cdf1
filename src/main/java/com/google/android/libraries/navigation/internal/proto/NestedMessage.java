/*
 * Message type with one shared DEFAULT_INSTANCE, created and passed to bj.G in the static block.
 * Its bh method answers requests keyed by an int. Depending on the key it returns a dl built from
 * the default instance, a new NestedMessage, a NestedMessageBuilder, the default instance itself
 * or a parser that is built lazily and then cached.
 */
package com.google.android.libraries.navigation.internal.proto;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.ct;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class NestedMessage extends bj implements da {
  private static volatile dh parser;
  public static final NestedMessage DEFAULT_INSTANCE;
  /**
   * Starts at ct.a for every instance, including DEFAULT_INSTANCE and those built by case 3.
   */
  private ct options = ct.a;

  private NestedMessage() {
  }

  @Override // com.google.android.libraries.navigation.internal.agu.bj
  public final Object bh(int i, Object obj) {
    // The key is shifted down by one, so i = 1 reaches the early return of (byte) 1 and i = 7
    // reaches the parser case.
    int ordinal = i - 1;
    if (ordinal != 0) {
      switch (ordinal) {
        case 2:
          Object[] objArr = {"", NestedFieldInfo.INSTANCE};
          NestedMessage nestedMessage = DEFAULT_INSTANCE;
          return new dl(nestedMessage, "", objArr);
        case 3:
          return new NestedMessage();
        case 4:
          return new NestedMessageBuilder();
        case 5:
          return DEFAULT_INSTANCE;
        // Double-checked creation: the volatile read skips the lock once the parser is set, and
        // the second read inside the lock stops two threads that both saw null from each building
        // a bd.
        case 6:
          dh dhVar = parser;
          if (dhVar == null) {
            synchronized (NestedMessage.class) {
              dhVar = parser;
              if (dhVar == null) {
                dhVar = new bd(DEFAULT_INSTANCE);
                parser = dhVar;
              }
            }
          }
          return dhVar;
        // Any i other than 1 and 3 through 7, for example i = 2, ends in throw null, which raises
        // a NullPointerException.
        default:
          throw null;
      }
    }
    return (byte) 1;
  }

  static {
    // DEFAULT_INSTANCE must be assigned before bj.G runs, and before cases 2, 5 and 6 read it.
    NestedMessage nestedMessage = new NestedMessage();
    DEFAULT_INSTANCE = nestedMessage;
    bj.G(NestedMessage.class, nestedMessage);
  }
}
