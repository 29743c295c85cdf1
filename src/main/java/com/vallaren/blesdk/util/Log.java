package com.vallaren.blesdk.util;

/**
 * The Bluetooth SDK's log: android.util.Log with the SDK's tag prefix, and a switch for the
 * chatty lines (DEBUG), which debug builds turn on.
 */
public final class Log {
    private static final String PREFIX = "BleSdk-";

    /** Whether verbose and loop logging is written. */
    public static boolean DEBUG = app.config.BuildConfig.DEBUG;

    private Log() {
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(PREFIX + tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(PREFIX + tag, msg);
    }

    public static void printStackTrace(Throwable t) {
        android.util.Log.e(PREFIX + "Error", android.util.Log.getStackTraceString(t));
    }
}
