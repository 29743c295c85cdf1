/*
 * Holds fixed build constants for the logging module: a release build with debugging turned off.
 */
package com.vallaren.log;

public final class LogBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.vallaren.log";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 102;
    public static final String VERSION_NAME = "1.0";
}
