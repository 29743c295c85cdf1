package config;

import android.content.Context;

/**
 * Applies the build's settings to AppEnvironment: the country flavor (domestic or overseas) the
 * app is built for, and the screen and storage values read from the Context at start and after a
 * configuration change.
 */
public final class DebugConfig {

    private DebugConfig() {
    }

    public static void setCountry(String country) {
        AppEnvironment.setFlavor(country);
    }

    public static void init(Context context) {
        AppEnvironment.init(context);
    }

    public static void refresh(Context context) {
        AppEnvironment.onConfigurationChanged(context);
    }
}
