/*
 * Builder for RootMessage that passes RootMessage.DEFAULT_INSTANCE to the bc constructor;
 * RootMessage.bh returns a new one when called with 5.
 */
package com.google.android.libraries.navigation.internal.proto;

import com.google.android.libraries.navigation.internal.agu.bc;
import com.google.android.libraries.navigation.internal.agu.da;

public final class MessageBuilder extends bc implements da {
  public MessageBuilder() {
    super(RootMessage.DEFAULT_INSTANCE);
  }
}
