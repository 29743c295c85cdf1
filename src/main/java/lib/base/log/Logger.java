package lib.base.log;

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

    public static void warn(String tag, String msg) {
        NiuLog.warn(tag, msg);
    }
}
