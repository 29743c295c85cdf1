/*
 * Holds four suppliers of facts about the app, each built by bv.a from a lambda or a supplier
 * class and exposed as a field, plus a getPackageName accessor that reads from the package-name
 * supplier.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

import android.content.Context;

import com.google.android.libraries.navigation.internal.aal.bq;
import com.google.android.libraries.navigation.internal.aal.bv;

public final class AppInfoHolder {
  private final bq packageNameSupplier;
  public final bq cacheKeySupplier;
  public final bq versionSupplier;
  public final bq labelSupplier;

  public AppInfoHolder(Context context) {
    packageNameSupplier = bv.a(() -> context.getPackageName());
    // packageNameSupplier is assigned first because this supplier and the version supplier take
    // this holder and read getPackageName through it.
    cacheKeySupplier = bv.a(new CacheKeySupplier(this, context));
    versionSupplier = bv.a(new PackageVersionSupplier(this, context));
    labelSupplier = bv.a(new AppLabelSupplier(context));
  }

  public final String getPackageName() {
    return (String)packageNameSupplier.ba();
  }
}
