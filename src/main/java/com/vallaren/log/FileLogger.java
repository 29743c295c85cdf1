/*
 * Queues log records from any thread and writes them to files under an "nlog" directory in the
 * app's external cache, or its internal cache when external is unavailable. enqueue drops untagged
 * records and, while tag filtering is on, records whose tag was not added; the rest go into a
 * concurrent queue. start2 creates a HandlerThread whose LogFlushTask drains the queue every four
 * seconds, formats each record, and appends the batch to the current file, switching to a new
 * timestamped file once the file passes MAX_FILE_BYTES. stop runs one last flush on the caller's
 * thread, quits the thread and clears the tag set.
 */
package com.vallaren.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Log file append strategy
 * implements:
 * using a background HandlerThread store logger events to timestamped .log files in the "nlog" cache directory
 */
public class FileLogger {

    /**
     * 30 MiB, i.e. 31,457,280 bytes; checked only after each batch is written, so a file can pass
     * it by up to one batch before rotation.
     */
    public static long MAX_FILE_BYTES = 30 * 1024 * 1024;
    /**
     * Filled by enqueue on any thread and drained only by LogFlushTask.run.
     */
    private final ConcurrentLinkedQueue<LogRecord> pendingRecords = new ConcurrentLinkedQueue<>();
    /**
     * Guarded by synchronizing on the set itself in addTag, removeTag, enqueue and stop.
     */
    private final HashSet<String> enabledTags = new HashSet<>();
    private final String logDir;
    private HandlerThread logThread; //log msg handle thread
    private LogFlushTask flushHandler;
    /**
     * True by default, so a logger built with the one-argument constructor writes only tags added
     * through addTag.
     */
    private boolean filterByTag = true;

    FileLogger(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The directory is created if missing; the mkdirs result is not checked, so a failed
        // creation shows up later as write failures.
        String logDir = dir.getAbsolutePath() + "/nlog";
        File dd = new File(logDir);
        if (!dd.exists()) {
            dd.mkdirs();
        }
        this.logDir = logDir;
    }

    FileLogger(Context context, Boolean filterByTag) {
        // Unboxes the Boolean, so a null argument throws NullPointerException.
        this.filterByTag = filterByTag;
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        String logDir = dir.getAbsolutePath() + "/nlog";
        File dd = new File(logDir);
        if (!dd.exists()) {
            dd.mkdirs();
        }
        this.logDir = logDir;
    }

    public void addTag(@NonNull String tag) {
        synchronized (enabledTags) {
            this.enabledTags.add(tag);
        }
    }

    public void removeTag(@NonNull String tag) {
        synchronized (enabledTags) {
            this.enabledTags.remove(tag);
        }
    }

    public String getLogDir() {
        return logDir;
    }

    public void enqueue(int level, String tag, String msg, @Nullable Throwable exception) {
        // Null or empty tags are dropped before filtering, whatever filterByTag says.
        if (tag == null || tag.isEmpty()) {
            return;
        }
        if (filterByTag) {
            synchronized (enabledTags) {
                if (!enabledTags.contains(tag)) {
                    return;
                }
            }
        }
        // Records are only queued here; nothing reaches disk until the next flush.
        pendingRecords.add(new LogRecord(level, tag, msg, exception));
    }

    /**
     * Must be called before stop has anything to do; the first flush is scheduled four seconds
     * after start.
     */
    public void start2() {
        logThread = new HandlerThread(this.getClass().getSimpleName());
        logThread.start();
        flushHandler = new LogFlushTask(this, logThread.getLooper());
        flushHandler.postDelayed(flushHandler, 1000 * 4);
    }

    public void stop() {
        if (logThread == null) {
            return;
        }
        // Cancels the scheduled flush so it cannot run on the handler thread alongside the final
        // one below.
        flushHandler.removeCallbacksAndMessages(null);
        // Runs on the calling thread, writing records still queued before the thread is shut down.
        flushHandler.run();//process the last chunck of pending log records
        logThread.quitSafely();
        logThread = null;
        // A restarted logger starts with no enabled tags, so callers must add them again.
        synchronized (enabledTags) {
            enabledTags.clear();
        }
    }

    private static class LogRecord {
        /**
         * Shared by all records; formatting happens in toString, called from the flush task.
         */
        static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyyMMdd-HH:mm.ss:SSS", Locale.ENGLISH);
        final long timestampMillis;
        final int level;
        final String tag;
        final String message;
        final Throwable throwable;

        public LogRecord(int level, String tag, String message) {
            this(level, tag, message, null);
        }

        public LogRecord(int level, @NonNull String tag, String message, Throwable throwable) {
            this.level = level;
            this.tag = tag;
            // A null message is stored as empty, so toString omits the message part.
            this.message = (message == null) ? "" : message;
            this.throwable = throwable;
            // Time of enqueue, not of writing, so file order matches enqueue order.
            this.timestampMillis = System.currentTimeMillis();
        }

        @Override
        @NonNull
        public String toString() {
            StringBuilder sb = new StringBuilder(tag.length() + 30 + message.length());
            sb.append(TIME_FORMAT.format(new Date(timestampMillis)));
            if (tag.length() > 0) {
                sb.append(" ");
                sb.append(tag);
            }
            String level_type;
            switch (level) {
                case LogDelegate.LEVEL_INFO:
                    level_type = "I";
                    break;
                case LogDelegate.LEVEL_WARN:
                    level_type = "W";
                    break;
                case LogDelegate.LEVEL_VERBOSE:
                    level_type = "V";
                    break;
                case LogDelegate.LEVEL_ERROR:
                    level_type = "E";
                    break;
                case LogDelegate.LEVEL_DEBUG:
                default:
                    level_type = "D";
                    break;
            }
            sb.append(" ");
            sb.append(level_type);
            // For tag "Net", warn level and message "timeout" the line reads "<time> Net W
            // timeout"; a throwable's stack trace follows on the next line, indented by two
            // spaces.
            if (message.length() > 0) {
                sb.append("  ");
                sb.append(message);
            }
            if (throwable != null) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);
                if (message.length() > 0) {
                    sb.append("\n");
                }
                sb.append("  ");
                sb.append(sw);
            }
            return sb.toString();
        }
    }

    /**
     * Is both the Handler bound to the logging thread's Looper and the Runnable it posts to
     * itself, so each run reschedules the next.
     */
    private static final class LogFlushTask extends Handler implements Runnable {
        final FileLogger owner;
        /**
         * Chosen when the task is built and replaced only after a write leaves the file above
         * MAX_FILE_BYTES.
         */
        String currentFilePath;

        public LogFlushTask(FileLogger owner, Looper looper) {
            super(looper);
            this.owner = owner;
            this.currentFilePath = newLogFilePath();
        }

        private String newLogFilePath() {
            // Names have one-second resolution, built from the current time, for example a ".log"
            // file named by date then hour.minute.second.
            String fileName = new SimpleDateFormat("yyyyMMdd_HH.mm.ss", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
            return new File(logDirOf(owner), fileName + ".log").getPath();
        }

        // Appends to the current file; returns true once it exceeds the size limit
        private boolean writeToFile(String contents) {
            File outFile = new File(this.currentFilePath);
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(outFile, true));
                writer.append(contents);
                writer.newLine();
                writer.flush();
            } catch (Exception ex) {
                // Failures are reported through AppLog.warn and the batch is lost; the size check
                // below still runs.
                AppLog.warn("FileLogger", "saveMsgToFile fail: " + ex);
            } finally {
                try {
                    if (writer != null)
                        writer.close();
                } catch (Exception ignore) {
                }
            }
            return outFile.length() > MAX_FILE_BYTES;
        }

        @Override
        public synchronized void run() {
            if (queueOf(owner).size() > 0) {
                List<LogRecord> chunk = null;
                synchronized (queueOf(owner)) {
                    chunk = new ArrayList<>();
                    Object polled;
                    // Drains until poll returns null, so records enqueued during the drain may
                    // land in this batch or the next.
                    while ((polled = queueOf(owner).poll()) != null) {
                        chunk.add((LogRecord) polled);
                    }
                }
                StringBuilder sb = new StringBuilder(chunk.size() * 70);
                for (LogRecord it : chunk) {
                    sb.append(it.toString());
                    // Each record ends with "\n" and writeToFile adds another line break, so each
                    // batch is followed by an empty line.
                    sb.append("\n");
                }
                chunk.clear();
                // Rotation applies to the next batch; the batch just written stays in the old
                // file.
                if (writeToFile(sb.toString())) {
                    this.currentFilePath = newLogFilePath();
                }
            }
            // Reschedules only while the logger still holds its thread.
            if (threadOf(owner) != null) {//the thread may be closed
                this.postDelayed(this, 4000);
            }
        }
    }

    /**
     * Exposes the owner's private fields to the static nested task; returns a raw queue, hence the
     * cast in run.
     */
    static ConcurrentLinkedQueue queueOf(FileLogger owner) {
        return owner.pendingRecords;
    }

    static String logDirOf(FileLogger owner) {
        return owner.logDir;
    }

    static HandlerThread threadOf(FileLogger owner) {
        return owner.logThread;
    }
}
