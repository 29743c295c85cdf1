package lib.common.log;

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

    public static void e(String tag, String msg) {
        NiuLog.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        NiuLog.i(tag, msg);
    }
}
