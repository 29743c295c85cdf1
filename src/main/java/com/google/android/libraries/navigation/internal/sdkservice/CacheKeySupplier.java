/*
 * Supplies the value computed by fs.a_2.a.c from the context and the holder's package name,
 * reading that name from the holder on each ba() call.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

import android.content.Context;

import com.google.android.libraries.navigation.internal.aal.bq;

public final class CacheKeySupplier implements bq {
  public final AppInfoHolder holder;
  public final Context context;

  public CacheKeySupplier(AppInfoHolder holder, Context context) {
    this.holder = holder;
    this.context = context;
  }

  @Override
  public final Object ba() {
    return com.google.android.libraries.navigation.internal.fs.a_2.a.c(context, holder.getPackageName());
  }
}
