/*
 * Installs itself as the process's default uncaught-exception handler, keeps the previous handler
 * and forwards crashes to it. A TimeoutException on the FinalizerWatchdogDaemon thread is the one
 * case that is not forwarded; it is only reported to EventTracker.
 */
package com.vallaren.cloud.utils;

import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.utils.http.exception.NiuException;
import com.vallaren.log.NiuLog;

import java.util.concurrent.TimeoutException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "l";

    private Thread.UncaughtExceptionHandler defaultHandler;

    private final static CrashHandler INSTANCE = new CrashHandler();

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init() {
        // The previous handler has to be read before it is replaced, otherwise there would be
        // nothing to forward to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        NiuLog.debug(TAG, "CrashHandler initialized");
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (e instanceof SecurityException) {

        } else if (t.getName().equals("FinalizerWatchdogDaemon") && e instanceof TimeoutException) {
            EventTracker.INSTANCE.logError(new NiuException("FinalizerWatchdogDaemon timeout!", e));
            return;
        }
        NiuLog.info(TAG, "uncaughtException, mDefaultHandler = " + defaultHandler);
        // When there was no earlier handler, the exception is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
