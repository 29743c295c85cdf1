/*
 * A bc subclass whose constructor hands the superclass y's shared default instance, y.a.
 */
package com.google.android.libraries.geo.navcore.guidance.impl;

import com.google.android.libraries.navigation.internal.agu.bc;
import com.google.android.libraries.navigation.internal.agu.da;

public final class x_2 extends bc implements da {

  public x_2() {
    super(y.a);
  }
}
