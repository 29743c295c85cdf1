package app.base.log;

import com.vallaren.log.NiuLog;

/**
 * The app's logger under the name that this package's Java callers use: hands on to NiuLog.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        NiuLog.log(tag, msg);
    }
}
