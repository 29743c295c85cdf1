/*
 * Immutable record pairing two u_2 values, a and b, with two floats, c and d, kept exactly as
 * passed to the constructor.
 */
package com.google.android.libraries.navigation.internal.qf;

public final class df {
  public final com.google.android.libraries.navigation.internal.pa.u_2 a;
  public final com.google.android.libraries.navigation.internal.pa.u_2 b;
  public final float c;
  public final float d;

  public df(com.google.android.libraries.navigation.internal.pa.u_2 first,
      com.google.android.libraries.navigation.internal.pa.u_2 second, float firstValue, float secondValue) {
    this.a = first;
    this.b = second;
    this.c = firstValue;
    this.d = secondValue;
  }
}
