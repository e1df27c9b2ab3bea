// Stand-in for sherpa-onnx's Vad (com.k2fsa.sherpa.onnx): splits audio into speech segments by the energy (RMS) of fixed windows.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import kotlin.math.sqrt

/**
 * threshold: RMS of a window (samples in -1..1) at or above which it counts as speech.
 * Durations are in seconds; windowSize is in samples. model is kept only as a name.
 */
data class SileroVadModelConfig(
    var model: String = "",
    var threshold: Float = 0.01F,
    var minSilenceDuration: Float = 0.5F,
    var minSpeechDuration: Float = 0.25F,
    var windowSize: Int = 512,
    var maxSpeechDuration: Float = 20.0F,
)

data class VadModelConfig(
    var sileroVadModelConfig: SileroVadModelConfig = SileroVadModelConfig(),
    var sampleRate: Int = 16000,
)

/** start is the segment's first sample, counted from the last reset. */
class SpeechSegment(val start: Int, val samples: FloatArray)

/**
 * assetManager and the model file are ignored; sherpa-onnx's Vad runs the Silero network from
 * them, while this one only measures the energy of each window.
 */
class Vad(
    assetManager: AssetManager? = null,
    var config: VadModelConfig,
) {
    private val cfg = config.sileroVadModelConfig
    private val rate = config.sampleRate
    private val segments = ArrayDeque<SpeechSegment>()
    private var pending = FloatArray(0)   // samples not yet filling a whole window
    private var previous = FloatArray(0)  // last silent window, kept as lead-in
    private val current = ArrayList<FloatArray>()
    private var inSpeech = false
    private var segmentStart = 0
    private var segmentLength = 0
    private var speechSamples = 0
    private var silenceRun = 0
    private var position = 0

    @Synchronized
    fun acceptWaveform(samples: FloatArray) {
        val all = pending + samples
        val n = cfg.windowSize
        var offset = 0
        while (all.size - offset >= n) {
            processWindow(all.copyOfRange(offset, offset + n))
            offset += n
        }
        pending = all.copyOfRange(offset, all.size)
    }

    private fun processWindow(window: FloatArray) {
        var sum = 0.0
        for (s in window) sum += s * s
        // threshold is compared with an RMS level here, while in sherpa-onnx it is a speech
        // probability between 0 and 1.
        val speech = sqrt(sum / window.size) >= cfg.threshold
        if (!inSpeech) {
            if (speech) {
                inSpeech = true
                current.clear()
                current.add(previous)
                current.add(window)
                segmentStart = position - previous.size
                segmentLength = previous.size + window.size
                speechSamples = window.size
                silenceRun = 0
            } else {
                previous = window
            }
        } else {
            current.add(window)
            segmentLength += window.size
            if (speech) {
                speechSamples += window.size
                silenceRun = 0
            } else {
                silenceRun += window.size
            }
            if (silenceRun >= cfg.minSilenceDuration * rate || segmentLength >= cfg.maxSpeechDuration * rate) {
                endSegment()
            }
        }
        position += window.size
    }

    private fun endSegment() {
        if (inSpeech && speechSamples >= cfg.minSpeechDuration * rate) {
            val out = FloatArray(segmentLength)
            var at = 0
            for (part in current) {
                part.copyInto(out, at)
                at += part.size
            }
            segments.addLast(SpeechSegment(segmentStart, out))
        }
        inSpeech = false
        current.clear()
        previous = FloatArray(0)
    }

    @Synchronized
    fun empty(): Boolean = segments.isEmpty()

    @Synchronized
    fun front(): SpeechSegment = segments.first()

    @Synchronized
    fun pop() {
        segments.removeFirst()
    }

    @Synchronized
    fun clear() = segments.clear()

    /** Ends a segment still open (e.g. at the end of the input). */
    @Synchronized
    fun flush() {
        if (pending.isNotEmpty() && inSpeech) {
            current.add(pending)
            segmentLength += pending.size
            position += pending.size
        }
        pending = FloatArray(0)
        endSegment()
    }

    @Synchronized
    fun reset() {
        segments.clear()
        pending = FloatArray(0)
        previous = FloatArray(0)
        current.clear()
        inSpeech = false
        position = 0
    }

    /**
     * Only resets the state; sherpa-onnx's release frees the native detector.
     */
    fun release() = reset()
}

/** Type 0: 16 kHz, 32 ms windows. Returns null for any other type. */
fun getVadModelConfig(type: Int): VadModelConfig? {
    return when (type) {
        0 -> VadModelConfig(
            sileroVadModelConfig = SileroVadModelConfig(model = "silero_vad.onnx"),
            sampleRate = 16000,
        )
        else -> null
    }
}
