/*
 * Supplies the usage-server URL override read from the Bundle under its fixed key, passing the
 * String, or null when the key is absent, through ap.b on each ba() call.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

import android.os.Bundle;

import com.google.android.libraries.navigation.internal.aal.ap;
import com.google.android.libraries.navigation.internal.aal.bq;

public final class UsageServerUrlSupplier implements bq {
  public final Bundle bundle;

  public UsageServerUrlSupplier(Bundle bundle) {
    this.bundle = bundle;
  }

  @Override
  public final Object ba() {
    return ap.b(bundle.getString("com.google.android.libraries.navigation.service.usage_server_url_override"));
  }
}
