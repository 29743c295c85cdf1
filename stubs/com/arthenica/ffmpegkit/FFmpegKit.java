/*
 * Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), whose FFmpeg native libraries no registry
 * serves for this build and which cannot load on the JVM. A command runs on a background thread
 * and ends at once with a failing return code and a log line saying that FFmpeg is missing, so the
 * callers take their failure path.
 */
package com.arthenica.ffmpegkit;

public final class FFmpegKit {

    public interface FFmpegSessionCompleteCallback {
        void apply(FFmpegSession session);
    }

    public interface LogCallback {
        void apply(Log log);
    }

    public interface StatisticsCallback {
        void apply(Statistics statistics);
    }

    private FFmpegKit() {
    }

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
                                             LogCallback logCallback, StatisticsCallback statisticsCallback) {
        final FFmpegSession session = new FFmpegSession(command);
        new Thread(() -> {
            if (logCallback != null) {
                logCallback.apply(new Log("FFmpeg is not available in this build: " + command));
            }
            session.complete(new ReturnCode(ReturnCode.NOT_AVAILABLE));
            if (completeCallback != null) {
                completeCallback.apply(session);
            }
        }, "ffmpeg-kit").start();
        return session;
    }
}
