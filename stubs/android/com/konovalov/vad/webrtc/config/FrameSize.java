// Stand-in for android-vad's FrameSize (com.konovalov.vad.webrtc.config): samples per frame.
package com.konovalov.vad.webrtc.config;

public enum FrameSize {
    FRAME_SIZE_160(160),
    FRAME_SIZE_320(320),
    FRAME_SIZE_480(480);

    private final int value;

    FrameSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
