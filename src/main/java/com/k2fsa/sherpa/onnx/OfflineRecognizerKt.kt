/*
 * Maps a number to a SenseVoice model configuration. All three cases use the same model and tokens
 * files in one asset folder and differ only in the language. 1 fixes Chinese, 2 fixes English and
 * 3 gives none; any other number gives null.
 */
package com.k2fsa.sherpa.onnx

/**
 * Returns null for every type except 1, 2 and 3, so callers must handle null or pass a known type.
 */
fun getOfflineModelConfig(type: Int): OfflineModelConfig? {
    when (type) {
        1 -> {
            val modelDir = "sherpa-onnx-sense-voice-zh-en-ja-ko-yue"
            return OfflineModelConfig(
                senseVoice = OfflineSenseVoiceModelConfig(
                    model = "$modelDir/model.int8.onnx",
                    language = "zh",
                ),
                tokens = "$modelDir/tokens.txt",
            )
        }

        2 -> {
            val modelDir = "sherpa-onnx-sense-voice-zh-en-ja-ko-yue"
            return OfflineModelConfig(
                senseVoice = OfflineSenseVoiceModelConfig(
                    model = "$modelDir/model.int8.onnx",
                    language = "en",
                ),
                tokens = "$modelDir/tokens.txt",
            )
        }

        // Same directory and files as 1 and 2, with no language given, so the model detects it.
        3 -> {
            val modelDir = "sherpa-onnx-sense-voice-zh-en-ja-ko-yue"
            return OfflineModelConfig(
                senseVoice = OfflineSenseVoiceModelConfig(
                    model = "$modelDir/model.int8.onnx"
                ),
                tokens = "$modelDir/tokens.txt",
            )
        }
    }
    // Reached only when no case matched.
    return null
}
