/*
 * Supplies the app's user-visible label as a String, asking the PackageManager to resolve it from
 * the context's ApplicationInfo on each ba() call and converting the CharSequence result.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

import android.content.Context;

import com.google.android.libraries.navigation.internal.aal.bq;

public final class AppLabelSupplier implements bq {
    public final Context context;

    public AppLabelSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object ba() {
        return this.context.getPackageManager().getApplicationLabel(this.context.getApplicationInfo()).toString();
    }
}
