package app.player2;

public final class BuildConfig {
    public static final boolean DEBUG_ENABLED = false;
    public static final String APPLICATION_ID = "com.example.video";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final java.lang.String VERSION_NAME = "1.0";
}
