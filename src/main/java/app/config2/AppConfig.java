/*
 * Build constants; as static final primitives and strings, they are inlined into the code that
 * reads them.
 */
package app.config2;

public final class AppConfig {
    // Build 预编译常量
    public static final boolean debug = false;
    public static final String flavor = "";
    public static final String buildType = "release";
    public static final int defaultLimit = 100;
    public static final String versionName = "1.0";
}
