/* Stand-in for FFmpegKit's return code (see FFmpegKit). */
package com.arthenica.ffmpegkit;

public class ReturnCode {

    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;
    /** The code of a command that could not run because FFmpeg is missing. */
    static final int NOT_AVAILABLE = 1;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static boolean isSuccess(ReturnCode code) {
        return code != null && code.value == SUCCESS;
    }
}
