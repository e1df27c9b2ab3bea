/*
 * Holds one shared instance that builds a voice activity detector and an offline speech recognizer
 * from the app's assets and hands them out. init builds the detector first and then the
 * recognizer, each only while its ready flag is false. Each flag is set only after its constructor
 * returns, so a build that throws leaves the flag false and a later init tries again. The require
 * methods read lateinit fields, which throw if read before init has built them, so callers can
 * check the ready flags first.
 */
package com.k2fsa.sherpa.onnx

import android.content.Context
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

class ModelSupport {
    companion object {
        // Singleton instance
        @Volatile
        private var instance: ModelSupport? = null

        @JvmStatic
        fun getInstance(): ModelSupport {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = ModelSupport()
                    }
                }
            }
            return instance!!
        }

        // Configuration constants
        const val TAG = "ModelSupport"
        /**
         * 16000 Hz is the sample rate the recognizer's feature extractor is configured with.
         */
        const val sampleRateInHz = 16000
    }

    // State management
    private val isVadReady = AtomicBoolean(false)
    private val isOfflineRegReady = AtomicBoolean(false)

    // Model components
    private lateinit var vad: Vad
    private lateinit var asrRecognizer: OfflineRecognizer

    /**
     * Throws UninitializedPropertyAccessException if called before initVadModel has completed.
     */
    fun requireVad(): Vad {
        return vad
    }

    /**
     * Throws UninitializedPropertyAccessException if called before initOfflineRecognizer has
     * completed.
     */
    fun requireAsrRecognizer(): OfflineRecognizer {
        return asrRecognizer
    }

    fun isVadReady(): Boolean {
        // Check if the VAD model is initialized
        return this.isVadReady.get()
    }

    fun isOfflineRegReady(): Boolean {
        // Check if the Offline Recognizer model is initialized
        return this.isOfflineRegReady.get()
    }

    /**
     * Initialize all models.
     *
     * @param context The application context
     */
    fun init(context: Context) {
        Log.i(TAG, "Start to initialize model")
        if (!isVadReady()) {
            initVadModel(context)
        }
        Log.i(TAG, "Finished initializing model")

        Log.i(TAG, "Start to initialize non-streaimng recognizer")
        if (!isOfflineRegReady()) {
            initOfflineRecognizer(context)
        }
        Log.i(TAG, "Finished initializing non-streaming recognizer")
    }

    private fun initOfflineRecognizer(context: Context) {
        // Model types are defined in getOfflineModelConfig()
        val type = 3
        Log.i(TAG, "Select model type $type for ASR")
        // featureDim 80 sets how many feature values each audio frame is turned into for the
        // recognizer.
        val recognizerConfig = OfflineRecognizerConfig(
            featConfig = getFeatureConfig(sampleRate = sampleRateInHz, featureDim = 80),
            modelConfig = getOfflineModelConfig(type = type)!!,
        )
        asrRecognizer = OfflineRecognizer(context.assets, recognizerConfig)
        // Set after construction, so isOfflineRegReady() is true only once asrRecognizer can be
        // read.
        isOfflineRegReady.set(true)
    }

    private fun initVadModel(context: Context) {
        // Model types are defined in getVadModelConfig()
        val type = 0
        val config = getVadModelConfig(type = type)

        vad = Vad(
            assetManager = context.assets,
            config = config!!
        )
        // Set after construction, so isVadReady() is true only once vad can be read.
        isVadReady.set(true)
    }
}
