// Stand-in for android-vad's Vad (com.konovalov.vad.webrtc): entry point that hands out the VadWebRTC builder.
package com.konovalov.vad.webrtc;

public final class Vad {
    private Vad() {
    }

    public static VadWebRTC.Builder builder() {
        return new VadWebRTC.Builder();
    }
}
