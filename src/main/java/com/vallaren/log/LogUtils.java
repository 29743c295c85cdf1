package com.vallaren.log;

/**
 * The app's logger under the name that this package's Java callers use: hands on to NiuLog.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void debug(String tag, String msg) {
        NiuLog.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        NiuLog.info(tag, msg);
    }

    public static void printStackTrace(Throwable tr) {
        NiuLog.printStackTrace(tr);
    }

    public static void verbose(String tag, String msg) {
        NiuLog.verbose(tag, msg);
    }
}
