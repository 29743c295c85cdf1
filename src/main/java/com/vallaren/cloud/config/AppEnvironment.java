package com.vallaren.cloud.config;

import com.vallaren.cloud.store.AppSettings;
import com.vallaren.cloud.store.AppSettingsStore;

/**
 * The user's unit setting and the server environment, as the screens ask for them.
 */
public final class AppEnvironment {

    private AppEnvironment() {
    }

    /** Miles and mph are chosen (the imperial flag of the settings). */
    public static boolean isImperialUnit() {
        return AppSettingsStore.isBit8Set();
    }

    public static boolean isMetricUnit() {
        return AppSettingsStore.isBit8Clear();
    }

    /** The app runs against the test servers (the feature-disabled environment). */
    public static boolean isTestEnv() {
        return AppSettings.isFeatureDisabled();
    }

    /** The saved name of the Bluetooth device with this MAC; "" when none. */
    public static String getCachedBleName(String mac) {
        return AppSettingsStore.getBleName(mac);
    }
}
