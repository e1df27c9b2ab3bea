// Stand-in for android-vad's Mode (com.konovalov.vad.webrtc.config): how strict the speech decision is; here the frame RMS (samples in -1..1) a frame needs to count as speech.
package com.konovalov.vad.webrtc.config;

public enum Mode {
    NORMAL(0.005),
    LOW_BITRATE(0.008),
    AGGRESSIVE(0.012),
    VERY_AGGRESSIVE(0.02);

    private final double rmsThreshold;

    Mode(double rmsThreshold) {
        this.rmsThreshold = rmsThreshold;
    }

    public double getRmsThreshold() {
        return rmsThreshold;
    }
}
