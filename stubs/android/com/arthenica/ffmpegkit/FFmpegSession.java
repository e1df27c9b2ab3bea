// Stand-in for ffmpeg-kit's FFmpegSession: the outcome of one finished ffmpeg run.
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    private final ReturnCode returnCode;

    FFmpegSession(ReturnCode returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Only the return code is kept; ffmpeg-kit's session also carries output and logs.
     */
    public ReturnCode getReturnCode() {
        return returnCode;
    }
}
