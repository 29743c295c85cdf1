/*
 * Compile-time constants: debugging off, a fixed package name, and the release build type.
 */
package app.devtools;

public final class DevKitConfig {

    public static final boolean DEBUG = false;

    public static final String PACKAGE = "com.didichuxing.doraemonkit";

    public static final String BUILD_TYPE = "release";
}
