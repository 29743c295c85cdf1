package core.base.log;

import com.vallaren.log.NiuLog;

/**
 * The app's logger under the name that this package's Java callers use: hands on to NiuLog.
 */
public final class Logger {

    private Logger() {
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

    public static boolean isEnabled() {
        return NiuLog.isEnabled();
    }

    public static void trace(String tag, String msg) {
        NiuLog.trace(tag, msg);
    }
}
