/*
 * Implements bq by returning the empty string from every ba() call.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

import com.google.android.libraries.navigation.internal.aal.bq;

public final class EmptyStringSupplier implements bq {
  @Override
  public final Object ba() {
    return "";
  }
}
