package base.common.log;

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

    public static boolean isDebugEnabled() {
        return NiuLog.isDebugEnabled();
    }

    public static void notice(String tag, String msg) {
        NiuLog.notice(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        NiuLog.verbose(tag, msg);
    }
}
