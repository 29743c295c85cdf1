package com.vallaren.log;

/**
 * The app's logger under the name that this package's Java callers use: hands on to NiuLog.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        NiuLog.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        NiuLog.debug(tag, msg);
    }

    public static void e(Throwable tr) {
        NiuLog.e(tr);
    }

    public static void i(String tag, String msg) {
        NiuLog.i(tag, msg);
    }

    public static boolean isDebug() {
        return NiuLog.isDebug();
    }

    public static boolean isPrinterSet() {
        return NiuLog.isPrinterSet();
    }

    public static void log(String tag, String msg) {
        NiuLog.log(tag, msg);
    }

    public static void w(String tag, String msg) {
        NiuLog.w(tag, msg);
    }
}
