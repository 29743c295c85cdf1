/*
 * Supplies a version String looked up by fs.a_2.b from the PackageManager and the holder's package
 * name, read from the holder at each ba() call.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.libraries.navigation.internal.aal.aq;
import com.google.android.libraries.navigation.internal.aal.bq;

public final class PackageVersionSupplier implements bq {
  public final AppInfoHolder holder;
  public final Context context;

  public PackageVersionSupplier(AppInfoHolder holder, Context context) {
    this.holder = holder;
    this.context = context;
  }

  @Override
  public final Object ba() {
    PackageManager pm = this.context.getPackageManager();
    // aq.q is applied to the PackageManager before the lookup and to the version before it is
    // returned.
    aq.q(pm);
    String version = com.google.android.libraries.navigation.internal.fs.a_2.b(pm, this.holder.getPackageName());

    aq.q(version);
    return version;
  }
}
