/*
 * Each member is a one-line hand-off, and several names per level lead to the same AppLog call.
 * Whichever name a caller uses, the output is the same. Messages are turned into text with
 * toString() before AppLog sees them, so a null message arrives as "null". The init block runs on
 * the object's first use, so any first call checks for a printer before logging.
 */
package com.vallaren.log

/**
 * The app's logger. Every level hands on to [AppLog], which prints to Logcat and, while file
 * logging is on, to the log files. The other logger names of the app (Logger, Logger2, LogUtils,
 * LogUtil, ...) hand on to this one.
 */
object NiuLog {

    init {
        // Nothing else installs a printer, so without this the log would print nothing.
        if (!AppLog.isPrinterSet()) {
            AppLog.installDefaultPrinter()
        }
    }

    @JvmStatic
    fun isPrinterSet(): Boolean = AppLog.isPrinterSet()

    val isPrinterSet: Boolean
        /**
         * Renamed for Java because the property's default getter would be isPrinterSet(), which
         * clashes with the function above.
         */
        @JvmName("printerSet") get() = AppLog.isPrinterSet()

    /**
     * This and every is* check below return AppLog.isPrinterSet(), not a separate debug flag.
     */
    @JvmStatic
    fun isDebug(): Boolean = AppLog.isPrinterSet()

    @JvmStatic
    fun isDebugEnabled(): Boolean = AppLog.isPrinterSet()

    @JvmStatic
    fun isDebuggable(): Boolean = AppLog.isPrinterSet()

    @JvmStatic
    fun isEnabled(): Boolean = AppLog.isPrinterSet()

    @JvmStatic
    fun isLogEnabled(): Boolean = AppLog.isPrinterSet()

    @JvmStatic
    fun isLoggable(): Boolean = AppLog.isPrinterSet()

    /**
     * d, debugOnline, log, print and trace all end here.
     */
    @JvmStatic
    fun debug(tag: String?, msg: Any?) = AppLog.debug(tag, msg.toString())

    @JvmStatic
    fun d(tag: String?, msg: Any?) = debug(tag, msg)

    @JvmStatic
    fun debugOnline(tag: String?, msg: Any?) = debug(tag, msg)

    @JvmStatic
    fun log(tag: String?, msg: Any?) = debug(tag, msg)

    @JvmStatic
    fun print(tag: String?, msg: Any?) = debug(tag, msg)

    @JvmStatic
    fun trace(tag: String?, msg: Any?) = debug(tag, msg)

    /**
     * i, record and notice all end here.
     */
    @JvmStatic
    fun info(tag: String?, msg: Any?) = AppLog.info(tag, msg.toString())

    @JvmStatic
    fun i(tag: String?, msg: Any?) = info(tag, msg)

    @JvmStatic
    fun record(tag: String?, msg: Any?) = info(tag, msg)

    @JvmStatic
    fun notice(tag: String?, msg: Any?) = info(tag, msg)

    @JvmStatic
    fun verbose(tag: String?, msg: Any?) = AppLog.verbose(tag, msg.toString())

    @JvmStatic
    fun v(tag: String?, msg: Any?) = verbose(tag, msg)

    @JvmStatic
    fun warn(tag: String?, msg: Any?) = AppLog.warn(tag, msg.toString())

    @JvmStatic
    fun w(tag: String?, msg: Any?) = warn(tag, msg)

    /**
     * Only the overload with a throwable goes to warnWithThrowable. The two-argument w, warning
     * and warn go to AppLog.warn.
     */
    @JvmStatic
    fun w(tag: String?, msg: Any?, tr: Throwable?) = AppLog.warnWithThrowable(tag, msg.toString(), tr)

    @JvmStatic
    fun warning(tag: String?, msg: Any?) = warn(tag, msg)

    @JvmStatic
    fun warnThrowable(tag: String?, msg: Any?, tr: Throwable?) = w(tag, msg, tr)

    @JvmStatic
    fun warnWithThrowable(tag: String?, msg: Any?, tr: Throwable?) = w(tag, msg, tr)

    @JvmStatic
    fun error(tag: String?, msg: Any?) = AppLog.error(tag, msg.toString())

    @JvmStatic
    fun e(tag: String?, msg: Any?) = error(tag, msg)

    /**
     * Only this three-argument form reaches errorThrowable. The one-argument error(tr) and e(tr)
     * print the stack trace alone.
     */
    @JvmStatic
    fun error(tag: String?, msg: Any?, tr: Throwable?) = AppLog.errorThrowable(tag, msg.toString(), tr)

    @JvmStatic
    fun error(tr: Throwable?) = printStackTrace(tr)

    @JvmStatic
    fun e(tr: Throwable?) = printStackTrace(tr)

    /**
     * error(tr), e(tr), logException, logThrowable and printException all end here.
     */
    @JvmStatic
    fun printStackTrace(tr: Throwable?) = AppLog.printStackTrace(tr)

    @JvmStatic
    fun logException(tr: Throwable?) = printStackTrace(tr)

    @JvmStatic
    fun logThrowable(tr: Throwable?) = printStackTrace(tr)

    @JvmStatic
    fun printException(tr: Throwable?) = printStackTrace(tr)
}
