// Stand-in for sherpa-onnx's OfflineRecognizer (com.k2fsa.sherpa.onnx): decodes a stream's samples with Debian's pocketsphinx_continuous.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import android.util.Log
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class FeatureConfig(
    var sampleRate: Int = 16000,
    var featureDim: Int = 80,
)

fun getFeatureConfig(sampleRate: Int, featureDim: Int): FeatureConfig =
    FeatureConfig(sampleRate = sampleRate, featureDim = featureDim)

data class OfflineParaformerModelConfig(
    var model: String = "",
)

data class OfflineSenseVoiceModelConfig(
    var model: String = "",
    var language: String = "",
)

/** The model files are named for the record; pocketsphinx uses its installed en-us model. */
data class OfflineModelConfig(
    var paraformer: OfflineParaformerModelConfig = OfflineParaformerModelConfig(),
    var senseVoice: OfflineSenseVoiceModelConfig = OfflineSenseVoiceModelConfig(),
    var tokens: String = "",
)

data class OfflineRecognizerConfig(
    var featConfig: FeatureConfig = FeatureConfig(),
    var modelConfig: OfflineModelConfig,
)

/** tokens holds one word each; timestamps holds each word's start in seconds. */
class OfflineRecognizerResult(
    val text: String,
    val tokens: Array<String>,
    val timestamps: FloatArray,
)

class OfflineStream {
    internal var samples = FloatArray(0)
    internal var sampleRate = 16000
    internal var result = OfflineRecognizerResult("", emptyArray(), FloatArray(0))

    fun acceptWaveform(samples: FloatArray, sampleRate: Int) {
        this.samples += samples
        this.sampleRate = sampleRate
    }

    /**
     * Only drops the buffered samples; sherpa-onnx's release frees the native stream.
     */
    fun release() {
        samples = FloatArray(0)
    }
}

/**
 * assetManager is ignored and no model named in config is loaded; sherpa-onnx's recognizer loads
 * its ONNX models through them.
 */
class OfflineRecognizer(
    assetManager: AssetManager? = null,
    var config: OfflineRecognizerConfig,
) {
    fun createStream(): OfflineStream = OfflineStream()

    /**
     * Runs the pocketsphinx_continuous command on a temporary WAV file instead of sherpa-onnx's
     * native model; any failure is only logged and leaves the stream's previous result in place.
     */
    fun decode(stream: OfflineStream) {
        val wav = File.createTempFile("asr", ".wav")
        try {
            writeWav(wav, stream.samples, stream.sampleRate)
            val process = ProcessBuilder(
                "pocketsphinx_continuous", "-infile", wav.absolutePath, "-samprate", stream.sampleRate.toString(),
                "-time", "yes", "-logfn", "/dev/null"
            ).redirectError(File("/dev/null")).start()
            val lines = process.inputStream.bufferedReader().readLines()
            process.waitFor()
            val words = ArrayList<String>()
            val starts = ArrayList<Float>()
            // Word lines read "word start end probability"; the other lines are whole hypotheses.
            for (line in lines) {
                val f = line.trim().split(Regex("\\s+"))
                if (f.size != 4 || f[1].toFloatOrNull() == null || f[2].toFloatOrNull() == null) continue
                val word = f[0].substringBefore('(')
                if (word.startsWith("<") || word.startsWith("[") || word.isEmpty()) continue
                words.add(word)
                starts.add(f[1].toFloat())
            }
            stream.result = OfflineRecognizerResult(words.joinToString(" "), words.toTypedArray(), starts.toFloatArray())
        } catch (e: Exception) {
            Log.e("OfflineRecognizer", "pocketsphinx failed", e)
        } finally {
            wav.delete()
        }
    }

    fun getResult(stream: OfflineStream): OfflineRecognizerResult = stream.result

    private fun writeWav(file: File, samples: FloatArray, rate: Int) {
        val data = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (s in samples) data.putShort((s.coerceIn(-1f, 1f) * 32767).toInt().toShort())
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt(36 + data.capacity()).put("WAVE".toByteArray())
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2)
            .putShort(2).putShort(16)
        header.put("data".toByteArray()).putInt(data.capacity())
        DataOutputStream(FileOutputStream(file)).use {
            it.write(header.array())
            it.write(data.array())
        }
    }
}
