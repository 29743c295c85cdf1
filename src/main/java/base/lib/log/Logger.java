package base.lib.log;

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

    public static void i(String tag, String msg) {
        NiuLog.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        NiuLog.info(tag, msg);
    }

    public static void v(String tag, String msg) {
        NiuLog.v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        NiuLog.warn(tag, msg);
    }
}
