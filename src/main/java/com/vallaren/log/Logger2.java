package com.vallaren.log;

/**
 * The app's logger under the name that this package's Java callers use: hands on to NiuLog.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static void debug(String tag, String msg) {
        NiuLog.debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        NiuLog.error(tag, msg);
    }

    public static void info(String tag, String msg) {
        NiuLog.info(tag, msg);
    }

    public static boolean isPrinterSet() {
        return NiuLog.isPrinterSet();
    }

    public static void printStackTrace(Throwable tr) {
        NiuLog.printStackTrace(tr);
    }

    public static void verbose(String tag, String msg) {
        NiuLog.verbose(tag, msg);
    }

    public static void warn(String tag, String msg) {
        NiuLog.warn(tag, msg);
    }
}
