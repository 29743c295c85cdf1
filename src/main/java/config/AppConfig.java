package config;

/**
 * App-wide settings read by the screens: whether the dark theme is in use (as ThemeManager
 * decides it) and whether the extended QR-code features are built in.
 */
public class AppConfig {

    /** Extra QR-code types (e.g. "nscs") that this build does not handle. */
    public static final boolean extendedFeatures = false;

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDarkMode() {
        return ThemeManager.getInstance().isDark();
    }

    public boolean isThemeDark() {
        return isDarkMode();
    }
}
