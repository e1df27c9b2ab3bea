/*
 * Records 16 kHz mono 16-bit microphone audio, transcribes it offline as speech is detected, and
 * saves the result as a WAV file plus a database row with sentence timings. A dedicated recording
 * thread reads 512-sample frames and passes each frame to a voice activity detector, the wave view
 * and a single-thread file writer. Each detected speech segment goes to a single-thread ASR
 * executor, which appends punctuated text to the transcript on the UI thread and records the
 * segment's time span. On save, a background thread waits for both pipelines, converts the temp
 * PCM to WAV, sorts the spans, inserts the row and opens the next screen. A nested foreground
 * service creates the partial wake lock that the activity's lifecycle methods share through a
 * static field, while the UI thread runs a one-second timer and a three-minute no-speech check.
 */
package com.fenrerel.mindmeeting.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.k2fsa.sherpa.onnx.ModelSupport;
import com.k2fsa.sherpa.onnx.OfflineRecognizer;
import com.k2fsa.sherpa.onnx.OfflineRecognizerResult;
import com.k2fsa.sherpa.onnx.OfflineStream;
import com.k2fsa.sherpa.onnx.Vad;
import com.fenrerel.mindmeeting.DatabaseHelper;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.dialog.TopPermissionDialog;
import com.fenrerel.mindmeeting.entity.dto.AsrResult;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerWordContentBean;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.entity.dto.UserMessage;
import com.fenrerel.mindmeeting.entity.dto.WordPosition;
import com.fenrerel.mindmeeting.mindmeeting.ui.OpenVipActivity1;
import com.fenrerel.mindmeeting.presenter.RecordPresenter;
import com.fenrerel.mindmeeting.ui.layout.RecordingWaveView;
import com.fenrerel.mindmeeting.ui.layout.wave.AntiAudioWaveView;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.LocalLang;
import com.fenrerel.mindmeeting.utils.NumberFormatUtils;
import com.fenrerel.mindmeeting.utils.PcmToWavConverter;
import com.fenrerel.mindmeeting.utils.PointManger;
import com.fenrerel.mindmeeting.utils.PunctuationUtils;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;
import com.fenrerel.mindmeeting.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class RecordingActivity extends AppCompatActivity implements Choreographer.FrameCallback {
    private static final String TAG = "RecordingActivity";
    /**
     * Assigned by mServiceConnection once the bind completes, and reset to null on disconnect.
     */
    private RecordingService mService;
    /**
     * Set to true as soon as bindService is called, before the connection arrives. It stops
     * unbindService from running twice and tells onResume whether to bind again.
     */
    private boolean mIsBound = false;
    // View引用
    private NestedScrollView neverCompleteToStart;
    private ImageView ivBottom;
    private TextView tvTimer;
    private TextView tvTranscript;
    private TextView tvWordCount;
    private TextView tvTitle;
    private ImageView btnRecordPause;
    private Button btnSave;
    private Button btnExit;
    private ImageView btnBack;
    private RecordingWaveView waveView;
    private ImageButton btnEdit;
    private AntiAudioWaveView audioWaveView;
    /**
     * Volatile because the recording thread's loop polls it while the UI thread clears it in
     * tStopRecording. The loop ends after its current read returns.
     */
    private volatile boolean isRecording = false;
    /**
     * The recording thread reads this flag. Frames read while it is true go to neither the VAD nor
     * the file, so the saved audio and totalSamples both skip the paused span.
     */
    private boolean isPaused = false;
    /**
     * Uptime base for the timer, shifted on resume so that paused time is excluded. Example: start
     * at 10000, pause at 70000 gives pausedTime 60000; resume at 100000 sets startTime to 40000,
     * so the timer continues from 60 s.
     */
    private long startTime = 0;
    private long pausedTime = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * timer ticks run on the UI thread.
     */
    private Handler timerHandler = new Handler();
    private int wordCount = 0;
    /**
     * Last formatted elapsed time. It is stored in the database row and also reported through
     * durationOfUse.
     */
    private String currentDuration = "00:00:00";
    private String meetingTitle = "";
    private String content = "";
    private String summary = "";
    private boolean permissionGranted = false;
    private MediaRecorder mediaRecorder;
    // 录音相关变量
    private AudioRecord audioRecord;
    private Thread recordingThread;
    // 音频录制参数
    private int audioSource = MediaRecorder.AudioSource.MIC;
    /**
     * Also the divisor that turns sample counts into seconds for segment start times, segment
     * durations and frame positions.
     */
    private int sampleRateInHz = 16000;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    // 文件路径
    private String audioFilePath;
    private String audioFileName;
    private String audioTempPath;
    /**
     * One worker thread each, so queued tasks run strictly in submission order. Frames are written
     * in the order they were read, and segments are decoded in the order they were detected.
     */
    private ExecutorService fileWriteExecutor = Executors.newFixedThreadPool(1);
    private ExecutorService runAsrExecutor = Executors.newFixedThreadPool(1);
    /**
     * Counts only samples accepted while not paused. Segment times are therefore positions within
     * the saved audio, not wall-clock times. Only the recording thread writes it.
     */
    private long totalSamples = 0;
    /**
     * 512 samples is 32 ms at 16 kHz. The same value divides sample offsets in
     * calculateFramePosition.
     */
    private final int FRAME_SIZE = 512;
    private DatabaseHelper dbHelper;
    private RecordPresenter presenter;
    /**
     * Matched against the request code in onRequestPermissionsResult.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;
    private Spinner spinnerLanguage;
    /**
     * Each tick turns elapsed uptime into hh:mm:ss; for example 3725000 ms → 3725 s → 01:02:05. If
     * a non-VIP user (getVip() == 0) reaches one hour, the recording pauses, the tick is not
     * rescheduled and a dialog offers saving. The positive button saves with 102, which opens the
     * VIP screen; the negative button saves with 0, which opens the player. Otherwise the tick
     * updates the label and posts itself again after 1000 ms.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long millis = SystemClock.uptimeMillis() - startTime;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            int hours = minutes / 60;
            seconds = seconds % 60;
            minutes = minutes % 60;
            currentDuration = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
            // When no user message is stored, userVipMessage stays null and no one-hour limit
            // applies.
            if (userVipMessage != null && userVipMessage.getVip() == 0 && hours >= 1) {
                tPauseRecording();
                // 弹出提示对话框
                new AlertDialog.Builder(RecordingActivity.this).setTitle(R.string.txt_kindly_tip).setMessage(R.string.txt_help_recording_reminder).setPositiveButton(R.string.txt_record_alert_exit_btn_posi, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (isRecording) {
                            tStopRecording();
                            saveRecording(102);
                        } else {
                            Toast.makeText(RecordingActivity.this, R.string.txt_record_save_nothing, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(R.string.txt_record_alert_edit_btn_nega, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(RecordingActivity.this, "member_save");
                        if (isRecording) {
                            tStopRecording();
                            saveRecording(0);
                        } else {
                            Toast.makeText(RecordingActivity.this, R.string.txt_record_save_nothing, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
            } else {
                tvTimer.setText(currentDuration);
                Log.e("timeInMillis", "times" + currentDuration);
                // This self-repost keeps the timer running. Pause and stop end it by removing the
                // callback.
                timerHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Static so that RecordingService, which creates it in its onCreate, and the activity's
     * lifecycle methods share one lock. It stays null until the service has been created, so every
     * use checks for null.
     */
    private static PowerManager.WakeLock mWakeLock;
    /**
     * On connect, the service receives a handler on the main looper.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RecordingService.Binder binder = (RecordingService.Binder) service;
            mService = binder.getService();
            mService.setUiHandler(new Handler(Looper.getMainLooper()));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };
    private LoginYzm.RDTO rdto;
    private UserMessage.RDTO userVipMessage;
    private RewardViewModel rewardViewModel;
    private RewardPointDelegate rewardPointDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
        ImmersionBar.with(this).transparentStatusBar() // 透明状态栏
                .statusBarDarkFont(true) // 状态栏深色字体
                .init();
        String loginJson = SPManager.getInstance(this).getString("userLogin");
        if (!TextUtils.isEmpty(loginJson)) {
            rdto = GsonUtils.fromJson(loginJson, LoginYzm.RDTO.class);
        }
        presenter = new RecordPresenter(this);
        // 初始化数据库帮助类
        dbHelper = DatabaseHelper.getInstance(this);
        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        // The observer body is empty, so the reward-limit key currently triggers no UI reaction.
        rewardViewModel.getLiveData().observe(this, (key) -> {
            if ("biz_reward_exceed_max".equals(key)) {
            }
        });
        rewardPointDelegate = new RewardPointDelegate(this, rewardViewModel);
        initViews();
        setupClickListeners();
        // 检查录音权限
        requestAudioPermission();
        // doFrame posts itself again, so this starts a callback on every frame until onDestroy
        // removes it.
        Choreographer.getInstance().postFrameCallback(this);
    }

    private void initViews() {
        neverCompleteToStart = findViewById(R.id.neverCompleteToStart);
        ivBottom = findViewById(R.id.iv_bottom);
        tvTimer = findViewById(R.id.tvTimer);
        tvTranscript = findViewById(R.id.tvTranscript);
        tvWordCount = findViewById(R.id.tvWordCount);
        tvTitle = findViewById(R.id.tvTitle);
        btnRecordPause = findViewById(R.id.btnRecordPause);
        btnSave = findViewById(R.id.btnSave);
        btnExit = findViewById(R.id.btnExit);
        waveView = findViewById(R.id.waveView);
        spinnerLanguage = findViewById(R.id.spinnerLanguage); // 初始化Spinner
        btnBack = findViewById(R.id.btnBack);
        btnEdit = findViewById(R.id.btnEdit);
        audioWaveView = findViewById(R.id.audioWaveView);
        // 设置默认标题
        meetingTitle = getString(R.string.meeting_title_format, TimeUtils.date2String("yyyy.MM.dd HH:mm:ss"));
        tvTitle.setText(meetingTitle);
        tvTitle.setSelected(true);
        // 返回按钮点击事件
        btnBack.setOnClickListener(v -> onBackPressed());
        btnEdit.setOnClickListener(view -> {
            showEditTitleDialog();
        });
        updateTvPoints();
        audioWaveView.setKeepScreenOn(false);
    }

    private void startForegroundService() {
        // Starts RecordingService as a foreground service and binds to it. Called from
        // tStartRecording, and also from onPause and onResume while a recording is running.
        Intent intent = new Intent(this, RecordingService.class);
        startForegroundService(intent);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    private void stopForegroundService() {
        // Unbinds only when bound, then stops the service. The service's onDestroy releases the
        // wake lock.
        if (mIsBound) {
            unbindService(mServiceConnection);
            mIsBound = false;
        }
        stopService(new Intent(this, RecordingService.class));
    }


    private void updateTvPoints() {
        PointManger.getInstance().getTotalPoint();
    }

    private void setupClickListeners() {
        // 录音/暂停按钮
        btnRecordPause.setOnClickListener(v -> {
            if (!permissionGranted) {
                requestAudioPermission();
                return;
            }
            if (!isRecording) {
                tStartRecording();
            } else {
                if (isPaused) {
                    tResumeRecording();
                } else {
                    tPauseRecording();
                }
            }
        });
        // 保存按钮
        btnSave.setOnClickListener(v -> {
            // Stops capture first so that saveRecording's join on the recording thread can finish.
            MobclickAgent.onEvent(this, "member_save");
            if (isRecording) {
                tStopRecording();
                saveRecording(0);
            } else {
                Toast.makeText(this, R.string.txt_record_save_nothing, Toast.LENGTH_SHORT).show();
            }
        });
        // 退出按钮
        btnExit.setOnClickListener(v -> {
            // Asks for confirmation only while recording, because leaving then discards the temp
            // audio.
            MobclickAgent.onEvent(this, "member_exit");
            if (isRecording) {
                showExitConfirmationDialog();
            } else {
                finish();
            }
        });
        ivBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确保布局已完成测量
                tvTranscript.post(new Runnable() {
                    @Override
                    public void run() {
                        neverCompleteToStart.smoothScrollTo(0, tvTranscript.getBottom());
                    }
                });
            }
        });
    }

    private void showEditTitleDialog() {
        // Blank input after trimming is ignored. saveRecording rebuilds the file name from
        // meetingTitle, so a rename made before saving reaches the WAV file name.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.txt_record_alert_edit_title);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(meetingTitle);
        builder.setView(input);
        builder.setPositiveButton(R.string.txt_record_alert_edit_btn_posi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newTitle = input.getText().toString().trim();
                if (!newTitle.isEmpty()) {
                    meetingTitle = newTitle;
                    tvTitle.setText(meetingTitle);
                    // 如果正在录音，更新文件名
                    if (isRecording && audioFilePath != null) {
                        String sanitizedFileName = getSanitizedFileName(meetingTitle);
                        audioFileName = sanitizedFileName + ".wav";
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.txt_record_alert_edit_btn_nega, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * 清理文件名中的非法字符
     */
    private String getSanitizedFileName(String title) {
        // 替换文件系统不支持的字符
        return title.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    private void requestAudioPermission() {
        // Without permission, the explanatory top dialog is shown alongside the system prompt, and
        // the answer arrives in onRequestPermissionsResult. With permission, recording starts
        // immediately.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            topPermissionDialog = new TopPermissionDialog(this, getString(R.string.recording_permission_description), getString(R.string.recording_permission_hint));
            topPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            topPermissionDialog.show();
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);
        } else {
            permissionGranted = true;
            tStartRecording();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            // An empty grantResults array, as when the prompt is dismissed, counts as a denial. A
            // denial closes the activity.
            permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (permissionGranted) {
                // topPermissionDialog is non-null here because requestAudioPermission assigns it
                // before sending this request code.
                topPermissionDialog.cancel();
                tStartRecording();
            } else {
                topPermissionDialog.cancel();
                Toast.makeText(this, R.string.txt_record_toast_permisstion_grant_deny, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Uses twice the platform's minimum buffer size for some slack between reads. Without
     * permission, audioRecord stays null.
     */
    private void initAudioRecord() {
        // 检查权限
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // 计算最小缓冲区大小
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            // 创建AudioRecord实例
            audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, minBufferSize * 2);
        }
    }

    private void tStartRecording() {
        //启动前台服务
        startForegroundService();
        // 初始化录音组件
        if (audioRecord == null) {
            initAudioRecord();
        }
        // 创建音频文件
        File directory = new File(getExternalFilesDir(null), "Recordings");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // 使用会议标题作为文件名（清理非法字符）
        String sanitizedFileName = getSanitizedFileName(meetingTitle);
        String timestamp = TimeUtils.date2String("yyyyMMdd_HHmmss");
        audioFileName = sanitizedFileName + "_" + timestamp;
        // The temp name is the sanitized title plus a yyyyMMdd_HHmmss stamp with a .temp
        // extension, inside the app's external Recordings directory.
        audioTempPath = directory.getAbsolutePath() + "/" + audioFileName + ".temp";
        // 更新UI
        startTime = SystemClock.uptimeMillis();
        // A zero delay makes the first tick show 00:00:00 on the next looper pass.
        timerHandler.postDelayed(timerRunnable, 0);
        ModelSupport.getInstance().requireVad().reset();
        audioWaveView.startShow();
        // 开始录音
        audioRecord.startRecording();
        // 创建录音线程
        recordingThread = new Thread(this::processSamples, "recording_thread");
        isRecording = true;
        recordingThread.start();
        //初始监听ASR结果
        initTimeoutChecker();
    }

    private void tPauseRecording() {
        // The wake lock is released even when the state check below fails. The reader thread keeps
        // calling read while paused and only discards the frames it gets.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (isRecording && !isPaused) {
            try {
                isPaused = true;
                // Saves the elapsed milliseconds so that tResumeRecording can move startTime back
                // by the same amount.
                pausedTime = SystemClock.uptimeMillis() - startTime;
                timerHandler.removeCallbacks(timerRunnable);
                timeoutHandler.removeCallbacks(timeoutRunnable);
                btnRecordPause.setImageResource(R.drawable.ic_play);
                waveView.stopAnimation();
                audioWaveView.stopShow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void tResumeRecording() {
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            // Re-takes the wake lock that tPauseRecording released.
            mWakeLock.acquire();
        }
        if (isRecording && isPaused) {
            try {
                isPaused = false;
                // Rebases startTime so the timer continues from pausedTime instead of jumping
                // ahead by the paused span.
                startTime = SystemClock.uptimeMillis() - pausedTime;
                timerHandler.postDelayed(timerRunnable, 0);
                btnRecordPause.setImageResource(R.drawable.ic_pause);
                waveView.startAnimation();
                audioWaveView.startShow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void tStopRecording() {
        // 停止服务
        stopForegroundService();
        if (isRecording) {
            try {
                // Clearing the flag first ends the reader loop. audioRecord.stop also lets a read
                // in progress return. Nulling the field makes the next start create a new
                // AudioRecord.
                isRecording = false;
                isPaused = false;
                // 停止录音
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
                timerHandler.removeCallbacks(timerRunnable);
                timeoutHandler.removeCallbacks(timeoutRunnable);
                audioWaveView.stopShow();
                // 更新UI
                btnRecordPause.setImageResource(R.drawable.ic_play);
                waveView.stopAnimation();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    private boolean isAppForeground() {
        // True while the activity is neither finishing nor destroyed; it does not test visibility.
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Runs on recording_thread. It returns without opening a file if recording is stopped or
     * paused, or if the activity is finishing when it starts. The stream is closed by
     * try-with-resources only after the queued writes have drained.
     */
    private void processSamples() {
        Log.i(TAG, "processing samples");
        if (!isRecording || isPaused || !isAppForeground()) {
            return;
        }
        try (FileOutputStream fos = new FileOutputStream(audioTempPath)){
            Log.d(TAG, "processSamples: asr1111: " + fos.getChannel());
            short[] buffer = new short[FRAME_SIZE];
            Vad vad = ModelSupport.getInstance().requireVad();
            while (isRecording) {
                try {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0 && !isPaused) {
                        totalSamples += read;
                        // shortToFloat converts the full 512-sample buffer for the VAD.
                        vad.acceptWaveform(shortToFloat(buffer));
                        // 处理VAD结果
                        while (!vad.empty()) {
                            final float[] segment = vad.front().getSamples();
                            // Treats the segment as ending at the newest accepted sample. Example:
                            // totalSamples 48000 and a 16000-sample segment give a start of (48000
                            // − 16000) / 16000 = 2.0 s.
                            double segmentStartTime = (double) (totalSamples - segment.length) / sampleRateInHz;
                            // Decoding leaves the reader thread so reads keep pace with the
                            // microphone. The single ASR worker appends text in detection order.
                            runAsrExecutor.submit(() -> {
                                AsrResult result = runAsrPass(segment, segmentStartTime);
                                // 更新UI
                                    Log.d(TAG, "processSamples: asr: " + result.text);
                                    if (!TextUtils.isEmpty(result.text)) {
                                        // Written on the ASR thread and read by the main-thread
                                        // timeout runnable, which is why an AtomicLong is used.
                                        lastAsrResultTime.set(System.currentTimeMillis());
                                        runOnUiThread(() -> {
                                            // Each non-empty result pushes the no-speech alert a
                                            // full three minutes further away.
                                            resetTimeoutChecker();
                                            tvTranscript.append("\t");
                                            tvTranscript.append(PunctuationUtils.addPunctuation(result.text));
                                            tvTranscript.append("\n");
                                            tvWordCount.setText(getString(R.string.txt_word_count, String.valueOf(NumberFormatUtils.getPureTextLength(tvTranscript.getText().toString()))));
                                            // 滚动到底部
                                            // 检查父容器类型
                                            View parent = (View) tvTranscript.getParent();
                                            if (parent instanceof NestedScrollView) {
                                                scrollToBottomWithAnimation((NestedScrollView) parent, tvTranscript);
                                            }
                                        });
                                    }

                            });
                            try {
                                // Removes the segment just queued so the while loop moves on.
                                // Exceptions from pop are ignored.
                                vad.pop();
                            } catch (Exception ignored){

                            }
                        }
                        // 写入文件
                        audioWaveView.putAudioData(buffer);
                        // File writes also go through a single thread so frames reach the file in
                        // read order. The frame is converted here, before the next read refills
                        // the buffer.
                        byte[] byteArray = shortArrayToByteArray(buffer);
                        // The queued write owns byteArray, which is 1024 bytes for 512 samples, so
                        // the next read cannot change it.
                        fileWriteExecutor.submit(() -> {
                            try {
                                fos.write(byteArray,0,byteArray.length);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The queued writes run before the stream is closed.
            fileWriteExecutor.submit(() -> {}).get();
            fos.flush();
        }catch (Exception e){
            Log.d(TAG, "processSamples: exception:"+e);
        }

    }

    /**
     * Main-looper handler for the no-speech check, separate from timerHandler so each can be
     * cancelled on its own.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private final AtomicLong lastAsrResultTime = new AtomicLong(0);
    /**
     * 3 × 60 × 1000 = 180000 ms without recognized text before the alert.
     */
    private final long NO_VOICE_TIMEOUT = 3 * 60 * 1000; // 3 分钟毫秒
    private Runnable timeoutRunnable;
    /**
     * Keeps a second no-speech alert from opening while one is already shown.
     */
    private boolean isDialogShowing = false;
    TopPermissionDialog topPermissionDialog;

    private void resetTimeoutChecker() {
        // Removing first guarantees at most one pending check, which always runs a full 180000 ms
        // after the latest call.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        timeoutHandler.postDelayed(timeoutRunnable, NO_VOICE_TIMEOUT);
    }

    private void initTimeoutChecker() {
        // Starts the quiet clock from the moment recording begins, not from zero.
        lastAsrResultTime.set(System.currentTimeMillis());
        if (timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // 检查是否已有弹窗或时间不足
                if (isDialogShowing || System.currentTimeMillis() - lastAsrResultTime.get() < NO_VOICE_TIMEOUT) {
                    return;
                }
                runOnUiThread(() -> showNoVoiceAlert());
            }
        };
        resetTimeoutChecker();
    }

    // 提示弹窗
    private void showNoVoiceAlert() {
        // Pausing also cancels the timer and the timeout. The dialog cannot be cancelled, so only
        // its buttons close it.
        isDialogShowing = true;
        tPauseRecording();
        new AlertDialog.Builder(this)
                .setTitle(R.string.txt_kindly_tip)
                .setMessage(R.string.recording_not_human)
                .setPositiveButton(R.string.recording_restart, (dialog, which) -> {
                    isDialogShowing = false;
                    // Restarting resets the quiet clock before re-arming the check and resuming.
                    lastAsrResultTime.set(System.currentTimeMillis());
                    resetTimeoutChecker();
                    tResumeRecording();
                })
                .setNegativeButton(R.string.recording_stop, (dialog, which) -> {
                    isDialogShowing = false;
                    // The stop button leaves the recording paused; it does not stop or save it.
                    tPauseRecording();
                })
                .setOnDismissListener(dialog -> isDialogShowing = false)
                .setCancelable(false)
                .show();
    }

    /**
     * 滚动到底部（带动画）
     */
    public void scrollToBottomWithAnimation(NestedScrollView scrollView, View contentView) {
        // Target = content height + top and bottom padding − viewport height. Example: 2000 + 16 +
        // 16 − 800 = 1232. Content shorter than the viewport gives a negative value, which is
        // clamped to 0.
        scrollView.post(() -> {
            // 计算内容实际高度
            int contentHeight = contentView.getMeasuredHeight() +
                    scrollView.getPaddingBottom() +
                    scrollView.getPaddingTop();

            // 目标滚动位置（内容高度 - 容器高度）
            int targetScroll = contentHeight - scrollView.getMeasuredHeight();

            // 确保不会滚动到负数位置
            if (targetScroll < 0) {
                targetScroll = 0;
            }

            scrollView.smoothScrollTo(0, targetScroll);
        });
    }

    // 将 short[] 转换为 float[]
    private float[] shortToFloat(short[] samples) {
        // Scales signed 16-bit samples into roughly −1.0 to 1.0, the range the VAD and recognizer
        // take. Example: 16384 / 32768 = 0.5; −32768 gives −1.0.
        float[] floatArray = new float[samples.length];
        for (int i = 0; i < samples.length; i++) {
            floatArray[i] = samples[i] / 32768.0f;
        }
        return floatArray;
    }

    public byte[] shortArrayToByteArray(short[] shortArray) {
        // Two bytes per sample, little-endian, matching 16-bit PCM in WAV. Example: 0x1234 is
        // written as 0x34, 0x12.
        ByteBuffer buffer = ByteBuffer.allocate(shortArray.length * 2);
        buffer.order(ByteOrder.LITTLE_ENDIAN); // 设置字节顺序（小端序）
        for (short value : shortArray) {
            buffer.putShort(value);
        }
        return buffer.array();
    }


    private AsrResult runAsrPass(float[] segment, double startTimeInSeconds) {
        // A new stream is created for each segment and decoded on the ASR thread. It is released
        // once the result has been read, before the text and tokens are used.
        OfflineRecognizer recognizer = ModelSupport.getInstance().requireAsrRecognizer();
        OfflineStream stream = recognizer.createStream();
        stream.acceptWaveform(segment, sampleRateInHz);
        recognizer.decode(stream);
        OfflineRecognizerResult result = recognizer.getResult(stream);
        stream.release();
        String recognizedText = result.getText();
        String[] tokens = result.getTokens();
        // Example: 24000 samples / 16000 = 1.5 s.
        double durationInSeconds = (double) (segment.length) / sampleRateInHz;
        // 计算词级时间戳
        float[] wordTimestamps = calculateWordTimestamps(tokens, startTimeInSeconds, durationInSeconds);
        // 处理句子时间注册
        processWordTimestamps(recognizedText, tokens, wordTimestamps);
        return new AsrResult(recognizedText, tokens, wordTimestamps);
    }

    /**
     * 计算词级时间戳
     */
    private float[] calculateWordTimestamps(String[] tokens, double startTime, double segmentDuration) {
        if (tokens == null || tokens.length == 0) {
            return new float[0];
        }

        // 注意：这里我们假设ASR结果中的tokens是按时间顺序排列的
        float timePerToken = (float) (segmentDuration / tokens.length);
        float[] timestamps = new float[tokens.length * 2];

        for (int i = 0; i < tokens.length; i++) {
            // 简单均分时间
            float start = (float) (startTime + i * timePerToken);
            float end = start + timePerToken;

            // 最后一个词的结束时间取片段结束时间
            if (i == tokens.length - 1) {
                end = (float) (startTime + segmentDuration);
            }

            timestamps[i * 2] = start;
            timestamps[i * 2 + 1] = end;

            Log.d(TAG, "Word: " + tokens[i] +
                    " | Start: " + start + "s" +
                    " | End: " + end + "s");
        }
        return timestamps;
    }


    /**
     * Keyed by recognized text, so identical sentences share one list with a position for each
     * occurrence. Filled on the ASR thread and read by saveRecording after its barrier on that
     * executor.
     */
    private final Map<String, List<WordPosition>> sentencePositionMap = new HashMap<>();

    /**
     * 处理文字时间注册到句子
     */
    private void processWordTimestamps(String sentence, String[] tokens, float[] times) {
        // A segment with no tokens adds no entry.
        if (tokens == null || times == null || tokens.length == 0) {
            return;
        }

        // 获取句子的起始时间和结束时间
        float startTime = times[0];
        float endTime = times[times.length - 1];

        // 计算句子的帧位置
        int startByte = calculateFramePosition(startTime);
        int endByte = calculateFramePosition(endTime);

        // 创建位置信息对象
        WordPosition position = new WordPosition(sentence, startTime, endTime, startByte, endByte);

        // 以句子为单位存储
        if (!sentencePositionMap.containsKey(sentence)) {
            sentencePositionMap.put(sentence, new ArrayList<>());
        }
        sentencePositionMap.get(sentence).add(position);

        Log.d(TAG, "Sentence: \"" + sentence + "\" | Time: " + startTime + "s-" + endTime + "s");
    }

    // 时间转帧位置的辅助方法
    private int calculateFramePosition(double timeInSeconds) {
        // Truncates twice, first to whole samples and then to whole 512-sample frames.
        long sampleOffset = (long) (timeInSeconds * sampleRateInHz);
        return (int) (sampleOffset / FRAME_SIZE);
    }


    /**
     * Runs off the UI thread because it blocks on join and on the ASR barrier. isVip 102 opens the
     * VIP screen; any other value opens the player. If no temp path was ever set, nothing is
     * written and no message appears.
     */
    private void saveRecording(int isVip) {
        new Thread(() -> {
            try {
                // Waits until the recording thread has closed the temp file and every queued
                // segment is decoded into sentencePositionMap.
                recordingThread.join();
                // An empty task on the single ASR worker returns only after every queued segment
                // has been decoded and registered.
                runAsrExecutor.submit(() -> {}).get();
                // 创建录音文件目录
                File directory = new File(getExternalFilesDir(null), "Recordings");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                // 创建文件名
                String sanitizedFileName = getSanitizedFileName(meetingTitle);
                String timestamp = TimeUtils.date2String("yyyyMMdd_HHmmss");
                // A fresh timestamp is taken, so the WAV name can differ from the temp file's
                // name.
                audioFileName = sanitizedFileName + "_" + timestamp;
                audioFilePath = directory.getAbsolutePath() + "/" + audioFileName + ".wav";
                // 保存录音文件
                if (!TextUtils.isEmpty(audioTempPath)) {
                    File tempFile = new File(audioTempPath);
                    File outputFile = new File(audioFilePath);
                    if (tempFile.exists()) {
                        // Writes a header for 16000 Hz, one channel and 16 bits around the raw
                        // PCM. The temp file is deleted only after conversion.
                        PcmToWavConverter.convertPcmToWav(tempFile, outputFile, sampleRateInHz, 1, 16);
                        tempFile.delete();
                    }

                    // 获取选择的语言
                    String language = LocalLang.getCurrentLang();
                    // The saved content is the transcript exactly as displayed, including the tabs
                    // and newlines added per segment.
                    String content = tvTranscript.getText().toString();
                    String summary = this.summary;

                    List<AudioPlayerWordContentBean.ListContent> contentList = new ArrayList<>();

                    // 收集所有句子
                    List<WordPosition> allPositions = new ArrayList<>();
                    for (List<WordPosition> positions : sentencePositionMap.values()) {
                        allPositions.addAll(positions);
                    }

                    // 按时间戳升序排序（毫秒精度）
                    Collections.sort(allPositions, (a, b) -> {
                        // 转换为毫秒比较
                        if ((a.startTime * 1000) != (b.startTime * 1000)) {
                            return (int) ((a.startTime * 1000) - (b.startTime * 1000));
                        } else {
                            return (int) ((a.endTime * 1000) - (b.endTime * 1000));
                        }
                    });
                    //  构建结构化内容
                    for (WordPosition sentence : allPositions) {
                        AudioPlayerWordContentBean.ListContent listObj = new AudioPlayerWordContentBean.ListContent();
                        listObj.setContent(sentence.sentence); // 直接使用句子内容
                        listObj.setStartTime(sentence.startTime); // 秒
                        listObj.setEndTime(sentence.endTime); // 秒
                        contentList.add(listObj);
                    }
                    AudioPlayerWordContentBean word = new AudioPlayerWordContentBean();
                    word.setListObjs(contentList);
                    // 计算字符数
                    wordCount = content.length();
                    String userId = SPManager.getInstance(RecordingActivity.this).getString("user_Id");
                    // 保存到数据库
                    long recordingId = dbHelper.insertRecording(meetingTitle, audioFilePath, currentDuration, TimeUtils.date2String("yyyy-MM-dd HH:mm:ss"),  // 使用完整日期时间
                            wordCount, GsonUtils.toJson(word), language, summary,userId);
                    // 切换到主线程更新UI
                    runOnUiThread(() -> {
                        if (recordingId != -1) {
                            durationOfUse(isVip, recordingId, word);
                        } else {
                            Log.e(TAG, "Failed to save recording to database");
                            Toast.makeText(RecordingActivity.this, R.string.txt_record_toast_save_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "saveRecording: error", e);
            }
        }).start();
    }

    /**
     * 记录使用时长
     */
    private void durationOfUse(int isVip, long recordingId, AudioPlayerWordContentBean word) {
        // When a login is stored, usage is reported through the point presenter with
        // currentDuration passed through TimeUtils.timesChangeS, and navigation continues in its
        // callback. Without a login, navigation happens directly.
        if (rdto != null) {
            rewardPointDelegate.getPointPresenter().durationOfUse(rdto, TimeUtils.timesChangeS(currentDuration), 1, (result) -> startAiMessage(isVip, recordingId, word));
        } else {
            startAiMessage(isVip, recordingId, word);
        }
    }

    private void startAiMessage(int isVip, long recordingId, AudioPlayerWordContentBean word) {
        Log.d(TAG, "Recording saved to database with ID: " + recordingId);
        Toast.makeText(RecordingActivity.this, R.string.txt_record_toast_save_succ, Toast.LENGTH_SHORT).show();
        // 跳转到播放页面
        if (isVip == 102) {
            startActivity(new Intent(RecordingActivity.this, OpenVipActivity1.class));
        } else {
            Intent playerIntent = new Intent(RecordingActivity.this, AudioPlayerActivity2.class);
            playerIntent.putExtra("audio_file_path", audioFilePath);
            playerIntent.putExtra("meeting_name", meetingTitle);
            playerIntent.putExtra("recording_id", recordingId);
            playerIntent.putExtra("word_content", GsonUtils.toJson(word));
            playerIntent.putExtra("meeting_id", recordingId);
            startActivity(playerIntent);
        }
        // This activity closes on both paths.
        finish();
    }

    private void showExitConfirmationDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.txt_record_alert_exit_title).setMessage(R.string.txt_record_alert_exit_message).setPositiveButton(R.string.txt_record_alert_exit_btn_posi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Discards the session: capture stops and the temp PCM is deleted, so nothing is
                // saved.
                tStopRecording();
                // 删除临时文件
                if (audioTempPath != null) {
                    File tempFile = new File(audioTempPath);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                finish();
            }
        }).setNegativeButton(R.string.txt_record_alert_edit_btn_nega, null).show();
    }

    @Override
    public void onBackPressed() {
        // While recording, Back goes through the same discard confirmation as the exit button.
        if (isRecording) {
            showExitConfirmationDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 如果正在录音，确保服务继续运行
        if (isRecording) {
            // Starts and binds the service again on every pause while recording, so the foreground
            // notification and wake lock are in place in the background.
            startForegroundService();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 如果正在录音，获取唤醒锁
        if (isRecording && mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored user message is re-read on each resume, so the one-hour limit uses the latest
        // VIP state.
        String userVip = SPManager.getInstance(this).getString("userMessage");
        if (!TextUtils.isEmpty(userVip)) {
            userVipMessage = GsonUtils.fromJson(userVip, UserMessage.RDTO.class);
        }
        // 如果正在录音，确保服务在运行
        if (isRecording && !mIsBound) {
            startForegroundService();
        }
        updateTvPoints();
        // 重新获取唤醒锁（如果需要）
        if (isRecording && mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    @Override
    protected void onDestroy() {
        // Order: release the wake lock, stop the service, stop capture, then shut down both
        // executors; shutdown lets tasks already queued finish but accepts no new ones. Finally
        // the presenter is cleaned and every handler and frame callback is removed.
        super.onDestroy();
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        stopForegroundService();
        tStopRecording();
        //关闭线程池
        if (runAsrExecutor != null) {
            runAsrExecutor.shutdown();
        }
        if (fileWriteExecutor != null) {
            fileWriteExecutor.shutdown();
        }
        //presenter关闭
        if (presenter != null) {
            presenter.clean();
        }
        timerHandler.removeCallbacks(timerRunnable);
        timeoutHandler.removeCallbacks(timeoutRunnable);
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Re-registers each frame, keeping the per-frame callback alive until onDestroy removes
        // it.
        Choreographer.getInstance().postFrameCallback(this);
    }

    /**
     * Static nested foreground service that keeps the process prioritized during recording and
     * owns the creation and release of the shared wake lock. The activity binds to it only to hand
     * it a UI handler.
     */
    public static class RecordingService extends Service {
        private static final String CHANNEL_ID = "RecordingServiceChannel";
        private static final int NOTIFICATION_ID = 1001;
        private boolean isServiceRunning = false;
        private Handler uiHandler;

        @Override
        public void onCreate() {
            super.onCreate();
            isServiceRunning = true;
            // Entering the foreground in onCreate meets the deadline that startForegroundService
            // sets.
            startForeground(NOTIFICATION_ID, createNotification());
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Stored in the activity's static field so the activity can release or re-acquire it
            // on pause, resume and configuration changes.
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RecordingService::AudioWakeLock");
            mWakeLock.acquire();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // START_STICKY asks the system to recreate the service if it kills it.
            return START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Each bind returns a new binder, through which the activity reaches this instance.
            return new Binder();
        }

        public class Binder extends android.os.Binder {
            RecordingService getService() {
                return RecordingService.this;
            }
        }

        public void setUiHandler(Handler handler) {
            this.uiHandler = handler;
        }

        private Notification createNotification() {
            // Creating a channel whose ID already exists does not add a second channel, so calling
            // this on each onCreate is harmless. Low importance, minimum priority and secret
            // visibility keep the ongoing notification quiet and hidden on the lock screen.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.text_record_service), NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            return new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.text_record_progress))
                    .setSmallIcon(R.mipmap.ic_logo_v1)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setVisibility(Notification.VISIBILITY_SECRET)
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setTimeoutAfter(0)
                    .build();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            isServiceRunning = false;
            // Releases the shared lock when the service ends, which happens on stop and on
            // activity destroy.
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检查屏幕方向变化
        if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
            // 方向未定义时
            if (isRecording && !isPaused && mWakeLock != null && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }
        // 检测折叠屏状态变化
        boolean isLargeScreen = (newConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
        boolean isSmallScreen = (newConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        if (isLargeScreen) {
            if (isSmallScreen) {
                // 折叠屏折叠状态
                Log.d("FoldingState", "Folding screen is folded");
                // 暂停录音过程
                if (isRecording) {
                    tPauseRecording();
                }
            } else {
                // 折叠屏展开状态
                Log.d("FoldingState", "Folding screen is expanded");
                // 恢复录音过程
                if (isPaused) {
                    tResumeRecording();
                }
            }
        }
    }
}
