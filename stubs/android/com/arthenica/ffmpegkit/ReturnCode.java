// Stand-in for ffmpeg-kit's ReturnCode: the exit status of an ffmpeg run (0 is success).
package com.arthenica.ffmpegkit;

public class ReturnCode {
    public static final int SUCCESS = 0;
    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    /**
     * There is no getValue or cancel check here, unlike ffmpeg-kit.
     */
    public boolean isValueSuccess() {
        return value == SUCCESS;
    }
}
