/*
 * A bc subclass whose constructor hands the superclass w_2's shared default instance, w_2.a.
 */
package com.google.android.libraries.geo.navcore.guidance.impl;

import com.google.android.libraries.navigation.internal.agu.bc;
import com.google.android.libraries.navigation.internal.agu.da;

public final class v_2 extends bc implements da {

  public v_2() {
    super(w_2.a);
  }
}
