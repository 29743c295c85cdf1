/* Stand-in for FFmpegKit's progress statistics (see FFmpegKit). */
package com.arthenica.ffmpegkit;

public class Statistics {

    private final double time;

    public Statistics(double time) {
        this.time = time;
    }

    /** How far the command has got, in milliseconds of the media. */
    public double getTime() {
        return time;
    }
}
