/*
 * Static logging calls that each hand the tag and message to the NiuLog method of the same name,
 * with no filtering or state here. Short and long names both exist, and each goes to its own
 * NiuLog method.
 */
package com.vallaren.cloud.utils;

import com.vallaren.log.NiuLog;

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

    public static void e(String tag, String msg) {
        NiuLog.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        NiuLog.error(tag, msg);
    }

    /**
     * Only the throwable is passed on; no tag is added here.
     */
    public static void error(Throwable tr) {
        NiuLog.error(tr);
    }

    public static void i(String tag, String msg) {
        NiuLog.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        NiuLog.info(tag, msg);
    }

    public static void v(String tag, String msg) {
        NiuLog.v(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        NiuLog.verbose(tag, msg);
    }

    public static void warn(String tag, String msg) {
        NiuLog.warn(tag, msg);
    }

    public static void warning(String tag, String msg) {
        NiuLog.warning(tag, msg);
    }
}
