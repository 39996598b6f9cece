// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which is not served: it runs no ffmpeg and
// reports every command as failed, so callers take their own fallback.
package com.arthenica.ffmpegkit;

public final class FFmpegKit {
    private FFmpegKit() {}

    /** Runs nothing; the session's return code is a failure. */
    public static FFmpegSession execute(String command) {
        return new FFmpegSession(command, new ReturnCode(ReturnCode.FAILURE));
    }
}
