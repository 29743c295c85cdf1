/*
 * Static logging front end that sends each call to two optional sinks held in static fields: a
 * LogDelegate printer and a FileLogger. Every level method first passes the message to the printer
 * if one is set, then enqueues it for the file logger if file logging is running; a missing sink
 * is simply skipped. The start methods stop any running logger before creating a new one. Tags
 * only reach a logger that exists, and stopping clears them, so addTags must follow each start.
 * LogcatPrinter is the stock printer, writing to Android's Log.
 */
package com.vallaren.log;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Log tool: forwards messages to an optional printer and an optional file logger
 */
public final class AppLog {

    /**
     * Null until installDefaultPrinter or setPrinter runs; while null, no output goes to the
     * printer.
     */
    private static LogDelegate printer = null;
    /**
     * Non-null only between a start method and stopFileLogging; every file-bound call checks it
     * first.
     */
    private static FileLogger fileLogger = null;

    /**
     * Has no effect while file logging is off, and a later stop or restart discards the tags, so
     * register them after starting.
     */
    public static void addTags(@NonNull String... tags) {
        if (fileLogger != null) {
            for (String tag : tags) {
                fileLogger.addTag(tag);
            }
        }
    }

    public static void debug(String tag, String msg) {
        if (printer != null) {
            printer.debug(tag, msg);
        }
        // Reads the field once into a local so the null check and the enqueue use the same logger.
        FileLogger logger = fileLogger;
        if (logger != null) {
            logger.enqueue(LogDelegate.LEVEL_DEBUG, tag, msg, null);
        }
    }

    public static void debugThrowable(String tag, String msg, Throwable tr) {
        if (printer != null) {
            printer.debugThrowable(tag, msg, tr);
        }
        if (fileLogger != null) {
            fileLogger.enqueue(LogDelegate.LEVEL_DEBUG, tag, msg, tr);
        }
    }

    public static void removeTags(@NonNull String... tags) {
        if (fileLogger != null) {
            for (String tag : tags) {
                fileLogger.removeTag(tag);
            }
        }
    }

    public static void error(String tag, String msg) {
        if (printer != null) {
            printer.error(tag, msg);
        }
        if (fileLogger != null) {
            fileLogger.enqueue(LogDelegate.LEVEL_ERROR, tag, msg, null);
        }
    }

    public static void errorThrowable(String tag, String msg, Throwable tr) {
        if (printer != null) {
            printer.errorThrowable(tag, msg, tr);
        }
        if (fileLogger != null) {
            fileLogger.enqueue(LogDelegate.LEVEL_ERROR, tag, msg, tr);
        }
    }

    public static boolean isPrinterSet() {
        return printer != null;
    }

    /**
     * Returns null whenever file logging is not running.
     */
    @Nullable
    public static String getLogDir() {
        return fileLogger != null ? fileLogger.getLogDir() : null;
    }

    public static void info(String tag, String msg) {
        if (printer != null) {
            printer.info(tag, msg);
        }
        if (fileLogger != null) {
            fileLogger.enqueue(LogDelegate.LEVEL_INFO, tag, msg, null);
        }
    }

    public static void infoThrowable(String tag, String msg, Throwable tr) {
        if (printer != null) {
            printer.infoWithThrowable(tag, msg, tr);
        }
        if (fileLogger != null) {
            fileLogger.enqueue(LogDelegate.LEVEL_INFO, tag, msg, tr);
        }
    }

    public static boolean isFileLoggingEnabled() {
        return fileLogger != null;
    }

    /**
     * The file record gets an empty tag, and FileLogger.enqueue drops empty tags, so the trace
     * only reaches the printer.
     */
    public static void printStackTrace(Throwable e) {
        if (printer != null) {
            printer.printStackTrace(e);
        }
        if (fileLogger != null) {
            fileLogger.enqueue(LogDelegate.LEVEL_DEBUG, "", "", e);
        }
    }

    public static void installDefaultPrinter() {
        printer = new LogcatPrinter();
    }

    /**
     * Passing null turns printer output off.
     */
    public static void setPrinter(LogDelegate t) {
        printer = t;
    }

    /**
     * Uses FileLogger's one-argument constructor, which keeps tag filtering on, so nothing is
     * written to file until tags are added.
     */
    public static void startFileLogging(@NonNull Context context) {
        stopFileLogging();
        fileLogger = new FileLogger(context);
        fileLogger.start2();
    }

    /**
     * With filterByTag false every record with a non-empty tag is written; a null Boolean fails
     * when unboxed in the constructor.
     */
    public static void startFileLoggingFiltered(@NonNull Context context, Boolean filterByTag) {
        stopFileLogging();
        fileLogger = new FileLogger(context, filterByTag);
        fileLogger.start2();
    }

    /**
     * Flushes pending records through FileLogger.stop before dropping the reference.
     */
    public static void stopFileLogging() {
        if (fileLogger != null) {
            fileLogger.stop();
            fileLogger = null;
        }
    }

    public static void verbose(String tag, String msg) {
        if (printer != null) {
            printer.verbose(tag, msg);
        }
        if (fileLogger != null) {
            fileLogger.enqueue(LogDelegate.LEVEL_VERBOSE, tag, msg, null);
        }
    }

    public static void verboseThrowable(String tag, String msg, Throwable tr) {
        if (printer != null) {
            printer.verboseWithThrowable(tag, msg, tr);
        }
        if (fileLogger != null) {
            fileLogger.enqueue(LogDelegate.LEVEL_VERBOSE, tag, msg, tr);
        }
    }

    public static void warn(String tag, String msg) {
        if (printer != null) {
            printer.warn(tag, msg);
        }
        if (fileLogger != null) {
            fileLogger.enqueue(LogDelegate.LEVEL_WARN, tag, msg, null);
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        if (printer != null) {
            printer.warnWithThrowable(tag, msg, tr);
        }
        if (fileLogger != null) {
            fileLogger.enqueue(LogDelegate.LEVEL_WARN, tag, msg, tr);
        }
    }

    /**
     * The file record has an empty message, so only the stack trace follows the level letter.
     */
    public static void warnThrowable(String tag, Throwable tr) {
        if (printer != null) {
            printer.warnThrowable(tag, tr);
        }
        if (fileLogger != null) {
            fileLogger.enqueue(LogDelegate.LEVEL_WARN, tag, "", tr);
        }
    }

    /**
     * The file logger has no wtf level, so these records are written with the warn level and
     * appear as "W".
     */
    public static void wtf(String tag, String msg) {
        if (printer != null) {
            printer.wtf(tag, msg);
        }
        if (fileLogger != null) {
            fileLogger.enqueue(LogDelegate.LEVEL_WARN, tag, msg, null);
        }
    }

    public static void wtfWithThrowable(String tag, String msg, Throwable tr) {
        if (printer != null) {
            printer.wtfWithThrowable(tag, msg, tr);
        }
        if (fileLogger != null) {
            fileLogger.enqueue(LogDelegate.LEVEL_WARN, tag, msg, tr);
        }
    }

    public static void wtfThrowable(String tag, Throwable tr) {
        if (printer != null) {
            printer.wtfThrowable(tag, tr);
        }
        if (fileLogger != null) {
            fileLogger.enqueue(LogDelegate.LEVEL_WARN, tag, "", tr);
        }
    }

    /**
     * Plain-message methods go through printChunked; the variants that take a Throwable call Log
     * directly with no chunking or tag default.
     */
    public static class LogcatPrinter implements LogDelegate {
        private static final int MAX_CHUNK_LENGTH = 3072;

        // Logcat truncates long lines, so messages are printed in chunks
        private static void printChunked(String tag, String msg, int level) {
            // Only this chunked path replaces a null tag; a null msg throws NullPointerException
            // at msg.length(), and an empty msg logs nothing.
            if (tag == null)
                tag = "AppLog";
            int msgLength = msg.length();
            int endIdx;
            // A 7000-character message is printed as three chunks: 0-3072, 3072-6144, and
            // 6144-7000, the last taken by substring(startIdx).
            for (int startIdx = 0; startIdx < msgLength; startIdx = endIdx) {
                endIdx = startIdx + MAX_CHUNK_LENGTH;
                String chunk;
                if (msgLength <= endIdx) {
                    chunk = msg.substring(startIdx);
                } else {
                    chunk = msg.substring(startIdx, endIdx);
                }
                switch (level) {
                    case LEVEL_INFO:
                        Log.i(tag, chunk);
                        break;
                    case LEVEL_WARN:
                        Log.w(tag, chunk);
                        break;
                    case LEVEL_VERBOSE:
                        Log.v(tag, chunk);
                        break;
                    case LEVEL_ERROR:
                        Log.e(tag, chunk);
                        break;
                    case LEVEL_DEBUG:
                    // Unknown level values fall through to debug output.
                    default:
                        Log.d(tag, chunk);
                        break;
                }
            }
        }

        @Override
        public void warnThrowable(String tag, Throwable tr) {
            Log.w(tag, tr);
        }

        @Override
        public void warn(String tag, String msg) {
            printChunked(tag, msg, LEVEL_WARN);
        }

        @Override
        public void printStackTrace(Throwable e) {
            if (e != null) {
                e.printStackTrace();
            }
        }

        @Override
        public void debug(String tag, String msg) {
            printChunked(tag, msg, LEVEL_DEBUG);
        }

        @Override
        public void error(String tag, String msg) {
            printChunked(tag, msg, LEVEL_ERROR);
        }

        @Override
        public void verbose(String tag, String msg) {
            printChunked(tag, msg, LEVEL_VERBOSE);
        }

        /**
         * wtf is not chunked, so long messages reach Log.wtf whole.
         */
        @Override
        public void wtf(String tag, String msg) {
            Log.wtf(tag, msg);
        }

        @Override
        public void wtfThrowable(String tag, Throwable tr) {
            Log.wtf(tag, tr);
        }

        @Override
        public void info(String tag, String msg) {
            printChunked(tag, msg, LEVEL_INFO);
        }

        @Override
        public void wtfWithThrowable(String tag, String msg, Throwable tr) {
            Log.wtf(tag, msg, tr);
        }

        @Override
        public void warnWithThrowable(String tag, String msg, Throwable tr) {
            Log.w(tag, msg, tr);
        }

        @Override
        public void verboseWithThrowable(String tag, String msg, Throwable tr) {
            Log.v(tag, msg, tr);
        }

        @Override
        public void infoWithThrowable(String tag, String msg, Throwable tr) {
            Log.i(tag, msg, tr);
        }

        @Override
        public void errorThrowable(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }

        @Override
        public void debugThrowable(String tag, String msg, Throwable tr) {
            Log.d(tag, msg, tr);
        }
    }
}
