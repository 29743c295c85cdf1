/*
 * Output target for AppLog, one method per level with and without a Throwable. The LEVEL codes tag
 * file records and pick the Log call in LogcatPrinter; their numbers are not severity order, since
 * verbose is 3, above warn at 2.
 */
package com.vallaren.log;

public interface LogDelegate {
    int LEVEL_DEBUG = 0;
    int LEVEL_INFO = 1;
    int LEVEL_WARN = 2;
    int LEVEL_VERBOSE = 3;
    int LEVEL_ERROR = 4;

    void warnThrowable(String tag, Throwable tr);

    void warn(String tag, String msg);

    void printStackTrace(Throwable throwable);

    void debug(String tag, String msg);

    void error(String tag, String msg);

    void errorThrowable(String tag, String msg, Throwable tr);

    void verbose(String tag, String msg);

    void wtf(String tag, String msg);

    void wtfThrowable(String tag, Throwable tr);

    void info(String tag, String msg);

    void debugThrowable(String tag, String msg, Throwable tr);

    void wtfWithThrowable(String tag, String msg, Throwable tr);

    void warnWithThrowable(String tag, String msg, Throwable tr);

    void verboseWithThrowable(String tag, String msg, Throwable tr);

    void infoWithThrowable(String tag, String msg, Throwable tr);
}
