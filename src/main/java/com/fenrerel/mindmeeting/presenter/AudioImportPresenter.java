/*
 * Turns an imported media file into text. FFmpeg first transcodes it to a 16 kHz mono 16-bit WAV
 * in app storage, then a WebRTC voice detector walks it frame by frame and hands each run of
 * speech to a shared offline recognizer. The work runs on an RxJava io thread, and results return
 * on the main thread through one callback as a stream of strings: a "#file# " line with the WAV
 * path, one line per recognised segment, then "#end#". Subscriptions are kept in a
 * CompositeDisposable so clean() can stop the work, and the Context is held weakly so the
 * presenter does not keep it alive.
 */
package com.fenrerel.mindmeeting.presenter;

import android.content.Context;
import android.util.Log;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;
import com.blankj.utilcode.util.EncryptUtils;
import com.google.common.primitives.Bytes;
import com.k2fsa.sherpa.onnx.ModelSupport;
import com.k2fsa.sherpa.onnx.OfflineRecognizer;
import com.k2fsa.sherpa.onnx.OfflineRecognizerResult;
import com.k2fsa.sherpa.onnx.OfflineStream;
import com.konovalov.vad.webrtc.Vad;
import com.konovalov.vad.webrtc.VadWebRTC;
import com.konovalov.vad.webrtc.config.FrameSize;
import com.konovalov.vad.webrtc.config.Mode;
import com.konovalov.vad.webrtc.config.SampleRate;
import com.fenrerel.mindmeeting.utils.Result;
import com.fenrerel.mindmeeting.utils.SimpleCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioImportPresenter {
    private final CompositeDisposable disposableContainer = new CompositeDisposable();
    private final WeakReference<Context> contextRef;

    public AudioImportPresenter(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    private Context getContext() {
        return contextRef.get();
    }

    /**
     * Returns with no callback if the Context is already gone; otherwise the callback can receive
     * many success results before an error or the final "#end#".
     */
    public void analyseMedia(File importFile, SimpleCallBack<String> back) {
        if (getContext() == null) return;
        Disposable d = Observable.create((ObservableEmitter<String> emitter) -> {
            String audioImportPath = importFile.getAbsolutePath();
            // 使用FFmpeg将输入的音频转换为WAV格式
            // 确保生成的WAV文件是 16kHz 采样率
            String fileName = importFile.getName();
            File workDir = new File(getContext().getExternalFilesDir(null), "audioImport");
            if (!workDir.exists()) {
                workDir.mkdirs();
            }
            // Because the WAV is named by the MD5 of the source file name, importing another file
            // with the same name writes to the same target, and -y overwrites it.
            String targetPath = workDir.getAbsolutePath() + File.separator + EncryptUtils.encryptMD5ToString(fileName) + ".wav";
            // 以参数数组传入，避免路径中的引号破坏命令
            String[] command = {"-i", audioImportPath, "-ar", "16000", "-ac", "1", "-acodec", "pcm_s16le", "-f", "wav", "-y", targetPath};
            FFmpegSession session = FFmpegKit.executeWithArguments(command);
            ReturnCode returnCode = session.getReturnCode();
            if (returnCode.isValueSuccess()) {
                Log.d("AudioImportPresenter", "Command execution succ");
                emitter.onNext("#file# " + targetPath);
                VadWebRTC vad = Vad.builder()
                        .setSampleRate(SampleRate.SAMPLE_RATE_16K)
                        .setFrameSize(FrameSize.FRAME_SIZE_320)
                        .setMode(Mode.VERY_AGGRESSIVE)
                        .setSilenceDurationMs(200)
                        .setSpeechDurationMs(50)
                        .build();
                // FRAME_SIZE_320 counts 16-bit samples, so each frame is 640 bytes, which is 20 ms
                // of audio at 16 kHz.
                int frameSize = vad.getFrameSize().getValue() * 2;
                File targetFile = new File(targetPath);
                FileInputStream inputStream = new FileInputStream(targetFile);
                try {
                    byte[] headerBytes = new byte[44];
                    byte[] speechBytes = new byte[0];
                    // Skips the canonical 44-byte WAV header so that only PCM samples reach the
                    // detector.
                    inputStream.read(headerBytes);
                    // Stops early once the subscriber disposes; available() gives the number of
                    // file bytes left to read.
                    while (!emitter.isDisposed() && inputStream.available() > 0) {
                        byte[] frameBuffer = new byte[frameSize];
                        inputStream.read(frameBuffer);
                        boolean isSpeech = vad.isSpeech(frameBuffer);
                        if (isSpeech) {
                            // 如果检测到语音，将帧数据添加到语音列表中
                            speechBytes = Bytes.concat(speechBytes, frameBuffer);
                        } else {
                            // 如果没有检测到语音，处理完之前收集的语音片段
                            if (speechBytes.length > 0) {
                                // 处理当前语音片段
                                float[] samples = getSamples(speechBytes);
                                // A segment ends at the first non-speech frame, so one second of
                                // continuous speech (50 frames, 32000 bytes) becomes 16000 samples
                                // recognised in a single call.
                                String asrResult = runAsr(samples);
                                emitter.onNext(asrResult);
                                speechBytes = new byte[0]; // 清空数组以便处理下一个语音段
                            }
                        }
                    }
                    // 处理最后一个语音段，如果有的话
                    if (speechBytes.length > 0) {
                        float[] samples = getSamples(speechBytes);
                        String asrResult = runAsr(samples);
                        emitter.onNext(asrResult);
                    }
                    // The WAV is deleted only when reading stopped on disposal with bytes still
                    // unread; a completed pass keeps the file whose path was already sent in
                    // "#file#".
                    if(emitter.isDisposed() && inputStream.available() > 0 && targetFile.exists()){
                        boolean success = targetFile.delete();
                        Log.d("AudioImportPresenter", "analyseMedia: target file delete result "+success);
                    }
                    // After disposal, these emissions are dropped by the emitter.
                    emitter.onNext("#end#");
                    emitter.onComplete();
                }catch (Exception e){
                    // tryOnError delivers the failure only while the stream is still live, instead
                    // of passing it to RxJava's global error handler after disposal.
                    emitter.tryOnError(e);
                }finally {
                    // Runs on success and on failure, so the detector and the file handle are
                    // always closed.
                    vad.close();
                    inputStream.close();
                }
            } else {
                // When the conversion fails, no "#file#" item is emitted before the error. After
                // clean() there is no one to tell, so the error is dropped.
                emitter.tryOnError(new RuntimeException("audio handler error"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if(back!=null) back.call(Result.success(s));
                }, t -> {
                    if(back!=null)
                        try {
                            // The throwable is wrapped in a RuntimeException, and any exception
                            // thrown by the callback itself is swallowed here.
                            back.call(Result.error(new RuntimeException(t)));
                        }catch (Exception ignored){}
                });
        // Adding the subscription ties this run to clean(); once the container is disposed,
        // anything added later is disposed at once.
        disposableContainer.add(d);
    }

    /**
     * 将字节数组转换为浮点数数组。
     * 每两个字节被转换为一个浮点数，这在处理16位PCM音频时非常常见。
     *
     * @param speechBytes 要转换的字节数组。
     * @return 转换后的浮点数数组。
     */
    private float[] getSamples(byte[] speechBytes) {
        // 使用小端字节顺序创建ByteBuffer
        ByteBuffer buffer = ByteBuffer.wrap(speechBytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Example: the bytes 0x00 0xC0 read little-endian give -16384, which times 1/32768 is
        // -0.5; segment lengths are multiples of 640, so no byte is left over.
        int sampleCount = speechBytes.length / 2;
        short[] shorts = new short[sampleCount];
        buffer.asShortBuffer().get(shorts);
        float[] samples = new float[sampleCount];
        final float normalizationFactor = 1f / 32768.0f;
        for (int i = 0; i < sampleCount; i++) {
            samples[i] = shorts[i] * normalizationFactor;
        }
        return samples;
    }

    private String runAsr(float[] samples) {
        // Fetches the shared recognizer on each call; a fresh stream per segment keeps segments
        // independent, and the rate of 16000 must match FFmpeg's -ar value.
        OfflineRecognizer asrRecognizer = ModelSupport.getInstance().requireAsrRecognizer();
        OfflineStream asrStream = asrRecognizer.createStream();
        asrStream.acceptWaveform(samples, 16000);
        asrRecognizer.decode(asrStream);
        OfflineRecognizerResult result = asrRecognizer.getResult(asrStream);
        asrStream.release();
        return result.getText();
    }

    public void clean() {
        // Disposing cancels any running import, and the container cannot be reused, so later
        // analyseMedia calls do nothing.
        if (!disposableContainer.isDisposed()) {
            disposableContainer.dispose();
        }
    }
}
