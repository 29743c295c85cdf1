package com.vallaren.cloud.base;

import android.content.Context;

import com.vallaren.cloud.store.LicenceStore;

/**
 * The settings that BaseApplication hands to the tracking SDK once it has started: the app's
 * package and version and the user's language. Tracking is enabled only after privacy consent.
 */
public final class TrackerConfig {
    private final String packageName;
    private final String versionName;
    private final String language;

    private TrackerConfig(String packageName, String versionName, String language) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.language = language;
    }

    public static boolean isEnabled() {
        return LicenceStore.isPrivacyAgreed();
    }

    public static TrackerConfig build(Context context, String language) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // the version stays empty
        }
        return new TrackerConfig(context.getPackageName(), versionName == null ? "" : versionName, language);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getLanguage() {
        return language;
    }
}
