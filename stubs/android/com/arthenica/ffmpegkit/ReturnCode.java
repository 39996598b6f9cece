// Stand-in for FFmpegKit's ReturnCode (com.arthenica:ffmpeg-kit is not served).
package com.arthenica.ffmpegkit;

public final class ReturnCode {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    private final int value;

    public ReturnCode(int value) { this.value = value; }

    public int getValue() { return value; }

    public boolean isValueSuccess() { return value == SUCCESS; }
}
