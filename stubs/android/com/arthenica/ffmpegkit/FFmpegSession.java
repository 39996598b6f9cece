// Stand-in for FFmpegKit's FFmpegSession (com.arthenica:ffmpeg-kit is not served).
package com.arthenica.ffmpegkit;

public final class FFmpegSession {
    private final String command;
    private final ReturnCode returnCode;

    FFmpegSession(String command, ReturnCode returnCode) {
        this.command = command;
        this.returnCode = returnCode;
    }

    public String getCommand() { return command; }

    public ReturnCode getReturnCode() { return returnCode; }
}
