/*
 * Wraps android.util.Log with one fixed tag and a static on/off switch that every method goes
 * through. When enabled, a method forwards to the matching Log call and returns its result;
 * otherwise nothing is logged and it gives 0, false or, for getStackTrace, only the throwable's
 * message.
 */
package app.util;

import android.util.Log;

/**
 * 日志记录器
 *
 */
@SuppressWarnings("WeakerAccess")
public class OtaLogger {

    /** Log TAG */
    private static final String TAG = "Telink-OTA";

    /** 是否开启日志 */
    public static boolean enabled;

    public static int debug(String msg) {
        if (enabled) {
            return Log.d(TAG, msg);
        }
        return 0;
    }

    /**
     * args is joined to msg by string concatenation with no separator, so debug("n=", 5) logs n=5,
     * and a null args appends null.
     */
    public static int debug(String msg, Object args) {
        if (enabled) {
            return Log.d(TAG, msg + args);
        }
        return 0;
    }

    public static int debug(String msg, Throwable tr) {
        if (enabled) {
            return Log.d(TAG, msg, tr);
        }
        return 0;
    }

    public static int warn(String msg) {
        if (enabled) {
            return Log.w(TAG, msg);
        }
        return 0;
    }

    public static int error(String msg, Throwable tr) {
        if (enabled) {
            return Log.e(TAG, msg, tr);
        }
        return 0;
    }

    public static String getStackTrace(Throwable tr) {
        if (enabled) {
            //noinspection ConstantConditions
            return Log.getStackTraceString(tr);
        }
        // When disabled, only the message is returned, which can be null, and tr must not be null.
        return tr.getMessage();
    }

    public static int info(String msg) {
        if (enabled) {
            return Log.i(TAG, msg);
        }
        return 0;
    }

    public static int info(String msg, Throwable tr) {
        if (enabled) {
            return Log.i(TAG, msg, tr);
        }
        return 0;
    }

    public static boolean isLoggable() {
        return isLoggable(Log.INFO);
    }

    /**
     * Both enabled and the platform's per-tag level check must pass; the no-argument isLoggable
     * asks for INFO.
     */
    public static boolean isLoggable(int level) {
        if (enabled) {
            return Log.isLoggable(TAG, level);
        }
        return false;
    }

    /**
     * priority is a Log level such as Log.WARN.
     */
    public static int println(int priority, String msg) {
        if (enabled) {
            return Log.println(priority, TAG, msg);
        }
        return 0;
    }

    public static int verbose(String msg) {
        if (enabled) {
            return Log.v(TAG, msg);
        }
        return 0;
    }

    public static int verbose(String msg, Throwable tr) {
        if (enabled) {
            return Log.v(TAG, msg, tr);
        }
        return 0;
    }

    /**
     * The argument is logged as the message under TAG, not used as a tag.
     */
    public static int warn2(String tag) {
        if (enabled) {
            return Log.w(TAG, tag);
        }
        return 0;
    }

    public static int warn(String msg, Throwable tr) {
        if (enabled) {
            return Log.w(TAG, msg, tr);
        }
        return 0;
    }

    public static int warn(Throwable tr) {
        if (enabled) {
            return Log.w(TAG, tr);
        }
        return 0;
    }
}
