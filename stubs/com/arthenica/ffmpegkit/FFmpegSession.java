/* Stand-in for FFmpegKit's session (see FFmpegKit): the command and, once it has ended, its return code. */
package com.arthenica.ffmpegkit;

public class FFmpegSession {

    private final String command;
    private volatile ReturnCode returnCode;

    FFmpegSession(String command) {
        this.command = command;
    }

    void complete(ReturnCode code) {
        returnCode = code;
    }

    public String getCommand() {
        return command;
    }

    /** Null while the command runs. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }
}
