// Stand-in for android-vad's VadWebRTC (com.konovalov.vad.webrtc): decides speech per 16-bit PCM frame by its energy.
package com.konovalov.vad.webrtc;

import com.konovalov.vad.webrtc.config.FrameSize;
import com.konovalov.vad.webrtc.config.Mode;
import com.konovalov.vad.webrtc.config.SampleRate;

/**
 * A frame is loud when its RMS reaches the mode's threshold. isSpeech turns true once loud frames
 * have lasted speechDurationMs, and false again once quiet frames have lasted silenceDurationMs.
 */
public class VadWebRTC {
    private final SampleRate sampleRate;
    private final FrameSize frameSize;
    private final Mode mode;
    private final int speechDurationMs;
    private final int silenceDurationMs;
    private boolean speech;
    private int loudMs;
    private int quietMs;
    private boolean closed;

    private VadWebRTC(Builder b) {
        sampleRate = b.sampleRate;
        frameSize = b.frameSize;
        mode = b.mode;
        speechDurationMs = b.speechDurationMs;
        silenceDurationMs = b.silenceDurationMs;
    }

    public FrameSize getFrameSize() {
        return frameSize;
    }

    /** audio holds little-endian 16-bit samples. */
    public boolean isSpeech(byte[] audio) {
        if (closed) throw new IllegalStateException("VAD is closed");
        int count = audio.length / 2;
        double sum = 0;
        for (int i = 0; i < count; i++) {
            double s = (short) ((audio[2 * i] & 0xff) | (audio[2 * i + 1] << 8)) / 32768.0;
            sum += s * s;
        }
        // An energy test only; android-vad's VadWebRTC runs the WebRTC detector, whose modes are
        // not RMS levels.
        boolean loud = count > 0 && Math.sqrt(sum / count) >= mode.getRmsThreshold();
        int frameMs = count * 1000 / sampleRate.getValue();
        if (loud) {
            loudMs += frameMs;
            quietMs = 0;
            if (loudMs >= speechDurationMs) speech = true;
        } else {
            quietMs += frameMs;
            loudMs = 0;
            if (quietMs >= silenceDurationMs) speech = false;
        }
        return speech;
    }

    /**
     * Only sets a flag; android-vad's close frees the native WebRTC instance.
     */
    public void close() {
        closed = true;
    }

    public static class Builder {
        private SampleRate sampleRate = SampleRate.SAMPLE_RATE_16K;
        private FrameSize frameSize = FrameSize.FRAME_SIZE_320;
        private Mode mode = Mode.NORMAL;
        private int speechDurationMs = 0;
        private int silenceDurationMs = 0;

        public Builder setSampleRate(SampleRate sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setFrameSize(FrameSize frameSize) {
            this.frameSize = frameSize;
            return this;
        }

        public Builder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setSpeechDurationMs(int speechDurationMs) {
            this.speechDurationMs = speechDurationMs;
            return this;
        }

        public Builder setSilenceDurationMs(int silenceDurationMs) {
            this.silenceDurationMs = silenceDurationMs;
            return this;
        }

        public VadWebRTC build() {
            return new VadWebRTC(this);
        }
    }
}
