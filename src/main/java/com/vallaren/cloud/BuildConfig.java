package com.vallaren.cloud;

/**
 * The build values of the app, as Android's build would generate them: a release build of the
 * overseas flavor (BaseApplication sets the same country).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.vallaren.cloud";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "overseas";

    private BuildConfig() {
    }
}
