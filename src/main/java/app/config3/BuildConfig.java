package app.config3;

@SuppressWarnings("all")
public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int MAX_ITEMS = 100;

    public static final String VERSION_NAME = "1.0";
}
