/*
 * Plays one meeting recording through a bound PlayService and shows its text in two tabs: a
 * transcript list and a list of generated summaries, mind maps, PPT and Excel items. When opened
 * without a meeting id, it asks for an audio file, streams the import result into the transcript
 * and saves a new database record. Signed-in users can submit the audio for a speaker-separated
 * transcript, which is polled until ready, and can generate summaries from templates. The
 * transcript and summary beans are the shared state, and contentChanged and isFirst decide whether
 * leaving saves silently, asks first or saves nothing. Playback setup waits for the service
 * connection.
 */
package com.fenrerel.mindmeeting.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.fenvitor.com.loadingdrawable.render.LoadingButton;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.fenrerel.mindmeeting.DatabaseHelper;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.adapter.AudioPlayerAdapter;
import com.fenrerel.mindmeeting.adapter.AudioPlayerWordContentAdapter;
import com.fenrerel.mindmeeting.adapter.UpdateSpeakerAdapter;
import com.fenrerel.mindmeeting.dialog.CustomDialogFragment;
import com.fenrerel.mindmeeting.dialog.TopPermissionDialog;
import com.fenrerel.mindmeeting.entity.Recording;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerBean;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerWordContentBean;
import com.fenrerel.mindmeeting.entity.dto.IssueAndUploadVouchers;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.entity.dto.MasterplateMessage;
import com.fenrerel.mindmeeting.entity.dto.RecordingsMessage;
import com.fenrerel.mindmeeting.entity.dto.RecordingsTextMessage;
import com.fenrerel.mindmeeting.entity.dto.SummaryGetResp;
import com.fenrerel.mindmeeting.entity.dto.UserMessage;
import com.fenrerel.mindmeeting.mindmeeting.ui.OpenVipActivity1;
import com.fenrerel.mindmeeting.presenter.AudioImportPresenter;
import com.fenrerel.mindmeeting.presenter.RecordPresenter;
import com.fenrerel.mindmeeting.ui.service.PlayService;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.CustomProgressDialog;
import com.fenrerel.mindmeeting.utils.ImageSaveUtils;
import com.fenrerel.mindmeeting.utils.LocalLang;
import com.fenrerel.mindmeeting.utils.NumberFormatUtils;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;
import com.fenrerel.mindmeeting.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Receives playback events from PlayService as its PlayCallBack. The service drives playback, and
 * this screen mirrors its state in the play button, the seek bar and the time labels.
 */
public class AudioPlayerActivity2 extends AppCompatActivity implements PlayService.PlayCallBack {

    private static final String TAG = "XXX";


    private RecyclerView rvMeetingFiles;
    private RecyclerView rvMeetingFiles0;
    private ImageView ivBottom;
    private LinearLayout tvUpdateSpeaker;
    private TextView tvTitle, tvCurrentTime, tvTotalTime;
    private ImageView btnPlayPause, btnRewind10, btnForward10, btnBack;
    private ImageButton btnEdit;
    private SeekBar seekBar;
    private LoadingButton aiSummaryButton, aiSummaryButton1;
    /**
     * Created on the main thread while the activity is constructed, so the seek-bar updater and
     * the delayed posts that use it run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Tracks whether the service is playing. It is set by the play and pause paths here and by the
     * service callbacks, and it gates the seek-bar updater.
     */
    private boolean isPlaying = false;

    /**
     * Intent extras. Each one becomes an empty string when missing, so later string work never
     * sees null. After an import, createdAt is replaced by the save time.
     */
    private String summary, meetingTitle, audioFilePath, createdAt;

    /**
     * Local database id of the recording. 0 means there is no saved record yet, which makes the
     * screen start an audio import; a successful save replaces it with the new id.
     */
    private Long meetingId;
    /**
     * A showType of 2 with a non-empty summary opens the summary tab. A showStatus of 0 loads the
     * login data and presses the AI summary button once at start.
     */
    private int showType, showStatus;

    private RecordPresenter recordPresenter;
    private AlertDialog.Builder builder;

    private AudioImportPresenter audioImportPresenter;
    private RewardPointDelegate rewardPointDelegate;

    private TabLayout tabLayout;
    /**
     * Index of the tab last shown: 0 for the transcript and 1 for summaries.
     */
    private int page_select = 0;
    private AudioPlayerAdapter audioAdapter;
    private AudioPlayerWordContentAdapter wordContentAdapter;

    private TextView tvWordCount;

    //是否可以进行编辑，进行数据更新
    private boolean contentChanged;
    /**
     * Works with contentChanged to pick the back behaviour. Generating an item sets this true, so
     * the next back press saves without asking; a hand edit of a row sets it false, so the user is
     * asked first.
     */
    private boolean isFirst;

    private ActivityResultLauncher<String> audioLauncher;
    private ActivityResultLauncher<String> permissionLauncher;//权限校验申请
    TopPermissionDialog topPermissionDialog;//权限校验弹框

    private RewardViewModel rewardViewModel;

    private CustomProgressDialog progressDialog;//进度条提示
    /**
     * Read by the upload's cancellation signal. It is set when the user confirms leaving while a
     * job's progress is showing.
     */
    private boolean isCancelled = false;//取消上传
    /**
     * Distinct speaker names in first-seen order. The rename dialog pairs its rows with this list
     * by position.
     */
    private List<String> speakerNames = new ArrayList<>();

    /**
     * Summary-tab data. Its masterplate message accumulates template ids joined by "---", and its
     * rows are what gets saved as the record's summary.
     */
    private AudioPlayerBean listContents = new AudioPlayerBean();
    /**
     * Transcript-tab data, serialised to JSON whenever the record is saved. A non-empty
     * masterplate message holds the id of a submitted speaker-transcription job, and the aiSummer
     * flag marks that the job's result has been applied.
     */
    private AudioPlayerWordContentBean audioPlayerWordContentBean = new AudioPlayerWordContentBean();

    private UploadManager uploadManager;//七牛云音频上传
    /**
     * Login data read from preferences in onCreate (status 0) and in every onResume. Null means
     * not signed in, and it routes both AI buttons to the login screen.
     */
    private LoginYzm.RDTO rdto;

    /**
     * VIP data from preferences. Level 2 unlocks speaker transcription; levels 1 and 2 also change
     * which message a summary with no content shows.
     */
    private UserMessage.RDTO userVipMessage;

    /**
     * Polling task for the transcription result. It reposts itself every 2500 ms until a
     * successful reply removes it.
     */
    private Runnable runnableTimes; // 创建一个定时器
    private Handler handlerTimes = new Handler(Looper.getMainLooper());//定时器


    /**
     * Texts offered for sharing. The first is the plain transcript, also used for word counts and
     * as the input of every generation call; the second is the content of the selected summary
     * row.
     */
    private String shareMasterplateuser = "", shareMasterplateContent;//分享内容、经过模版处理的内容

    private CountDownTimer countDownTimer;
    /**
     * Counter behind the simulated progress shown by the countdown timer. It is reset to 1 on each
     * start.
     */
    private int interval = 1; // 执行次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player2);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();

        // Activity result launchers must be registered before the activity reaches STARTED, so
        // this runs in onCreate rather than when a picker is needed.
        initResultLauncher();

        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        rewardViewModel.getLiveData().observe(this, event -> {
            if ("biz_reward_exceed_max".equals(event)) {

            }
        });

        // 获取传递的数据
        audioFilePath = getIntent().getStringExtra("audio_file_path");
        // Empty and missing extras are both normalised to an empty string.
        if (TextUtils.isEmpty(audioFilePath)) {
            audioFilePath = "";
        }
        summary = getIntent().getStringExtra("summary");
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        createdAt = getIntent().getStringExtra("createdAt");
        if (TextUtils.isEmpty(createdAt)) {
            createdAt = "";
        }
        meetingTitle = getIntent().getStringExtra("meeting_name");
        if (TextUtils.isEmpty(meetingTitle)) {
            meetingTitle = "";
        }
        // A missing id reads as 0, which is the new-import case.
        meetingId = getIntent().getLongExtra("meeting_id", 0);

        //判断打开的页面是文字纪要还是AI摘要
        showType = getIntent().getIntExtra("type", 0);

        //判断初始化的时候是否需要点击一次ai摘要
        showStatus = getIntent().getIntExtra("status", -1);

        recordPresenter = new RecordPresenter(this);
        audioImportPresenter = new AudioImportPresenter(this);
        rewardPointDelegate = new RewardPointDelegate(this, rewardViewModel);

        // 绑定 PlayService
        Intent intent = new Intent(this, PlayService.class);
        // Binding is asynchronous. afterFindPlayer runs from onServiceConnected, so nothing in
        // onCreate may assume playService is set yet.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);


        // The views must exist before the tab switch and the performClick below, because both
        // touch them.
        initViews();
        setupClickListeners();
        dbHelper = DatabaseHelper.getInstance(this);


        // 设置默认选中的 TabLayout
        if (!TextUtils.isEmpty(summary) && showType == 2) {
            switchToTab(1);
        } else {
            switchToTab(0);
        }

        // Login and VIP data are loaded here because onResume, which also loads them, runs after
        // onCreate, and the click below needs rdto at once.
        if (showStatus == 0) {
            String loginJson = SPManager.getInstance(this).getString("userLogin");
            if (!TextUtils.isEmpty(loginJson)) {
                rdto = GsonUtils.fromJson(loginJson, LoginYzm.RDTO.class);
            }
            String vipMessage = SPManager.getInstance(this).getString("userMessage");
            if (!TextUtils.isEmpty(vipMessage)) {
                userVipMessage = GsonUtils.fromJson(vipMessage, UserMessage.RDTO.class);
            }
            // The click opens the template picker only when the transcript has rows; otherwise it
            // shows the no-content dialog.
            aiSummaryButton.performClick();
        }
    }

    //音频播放绑定监听接口
    private void afterFindPlayer() {
        // Called once the service is bound. With no saved record, the new meeting is named after
        // the current time and the audio picker starts; otherwise the stored audio file is
        // prepared.
        if (meetingId == 0) {
            // 格式化当前时间
            String formattedTime = TimeUtils.date2String("yyyy.MM.dd HH:mm:ss");
            meetingTitle = getString(R.string.meeting_title_format, formattedTime);
            tvTitle.setText(meetingTitle);
            selectAudio();
        } else {
            initMediaPlayer();
        }
    }

    //音频切换
    private void initResultLauncher() {
        //访问文件的弹框
        audioLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            // Cancelling the picker closes the screen, because a new meeting has nothing to show
            // without audio.
            if (uri != null) {
                doWithAudioSelect(uri);
            } else {
                finish();
            }
        });
        //申请读写权限的弹框
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            // The explanation dialog is closed whatever the result. A grant then opens the audio
            // picker, and a denial closes the screen.
            if (topPermissionDialog != null && topPermissionDialog.isShowing()) {
                topPermissionDialog.dismiss();
            }
            if (isGranted) {
                topPermissionDialog.cancel();
                audioLauncher.launch("audio/*");
            } else {
                topPermissionDialog.cancel();
                finish();
            }
        });
    }


    //选择文件的权限
    private void selectAudio() {
        String audioPermission;
        // Android 13 and later read audio through READ_MEDIA_AUDIO; older versions need
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// android 13
            audioPermission = android.Manifest.permission.READ_MEDIA_AUDIO;
        } else {
            audioPermission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        // 检查权限是否已授予
        if (ContextCompat.checkSelfPermission(this, audioPermission) != PackageManager.PERMISSION_GRANTED) {
            topPermissionDialog = new TopPermissionDialog(this, getString(R.string.recording_permission_description), getString(R.string.input_file_permission_hint));
            topPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            topPermissionDialog.show();
            permissionLauncher.launch(audioPermission);
        } else {
            audioLauncher.launch("audio/*");
        }
    }

    /**
     * Locks the player and AI controls while a long job runs and shows a progress dialog that
     * creeps up on a timer, because the job itself reports no percentage. hideCountdown reverses
     * both steps.
     */
    private void startCountdown() {
        tvTitle.setClickable(false);
        btnEdit.setClickable(false);
        seekBar.setEnabled(false);
        btnRewind10.setClickable(false);
        btnPlayPause.setClickable(false);
        btnForward10.setClickable(false);
        aiSummaryButton1.setClickable(false);
        aiSummaryButton.setClickable(false);

        // 执行一次
        interval = 1; // 重置执行次数
        // 定时器
        progressDialog = new CustomProgressDialog(this);
        progressDialog.goneProgressBar(1, getResources().getString(R.string.help_order_more) + 1 + "%");

        // Ticks every 500 ms for practically unlimited time, each tick adding one. The shown value
        // goes 2, 3 and so on, and stops changing at 94 after 93 ticks (about 46 s) until
        // hideCountdown jumps it to 100.
        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 500) { // 2147483647毫秒
            @Override
            public void onTick(long millisUntilFinished) {
                interval++; // 增加执行次数
                if (interval < 95) {
                    progressDialog.goneProgressBar(interval, getResources().getString(R.string.help_order_more) + interval + "%");
                }
            }

            @Override
            public void onFinish() {
                // 定时器完成时的回调
            }
        }.start();
    }

    //隐藏进度条
    private void hideCountdown() {
        // The 100% state stays visible for 500 ms before the dialog hides. The timer is cancelled
        // right away so that no later tick overwrites it.
        if (progressDialog != null && countDownTimer != null) {
            progressDialog.goneProgressBar(100, getResources().getString(R.string.help_order_more) + 100 + "%");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.hide();
                    }
                }
            }, 500);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Restores the controls locked by startCountdown. It also runs from the confirm button of
        // the rename dialog.
        tvTitle.setClickable(true);
        tabLayout.setClickable(true);
        btnEdit.setClickable(true);
        seekBar.setEnabled(true);
        btnRewind10.setClickable(true);
        btnPlayPause.setClickable(true);
        btnForward10.setClickable(true);
        aiSummaryButton1.setClickable(true);
        aiSummaryButton.setClickable(true);
    }

    //音频转文字的处理
    private void doWithAudioSelect(Uri uri) {
        // The import callback runs once per message. A "#file#" message carries the converted
        // audio path, "#end#" ends the stream, and any other text is one transcript segment.
        try {
            // If the URI cannot be resolved to a file, the failure lands in the catch and closes
            // the screen.
            File audioFile = UriUtils.uri2File(uri);
            startCountdown();
            // The summary tab stays disabled until the stream ends or fails.
            setCanReachSummary(false);
            audioImportPresenter.analyseMedia(audioFile, result -> {
                if (result.isSuccess()) {
                    String rawContent = result.getData();
                    Log.d(TAG, "doWithAudioSelect: " + rawContent);
                    if (rawContent.startsWith("#file#")) {
                        audioFilePath = rawContent.substring(7);
                        // Preparing the audio mid-stream lets playback work while segments are
                        // still arriving.
                        initMediaPlayer();
                    } else if (rawContent.startsWith("#end#")) {
                        // At the end, the progress closes, the summary tab unlocks and a new
                        // database record is written from the collected transcript. saveRecording
                        // also sets meetingId.
                        hideCountdown();
                        setCanReachSummary(true);
                        saveRecording();
                    } else {
                        // segment
                        processSpeechChunk(rawContent);
                    }
                } else {
                    hideCountdown();
                    // On failure, every lock from the import is released, and the transcript keeps
                    // whatever segments had arrived.
                    aiSummaryButton.setLoading(false);
                    setCanReachSummary(true);
                    Log.e(TAG, "doWithAudioSelect: error", result.getError());
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "doWithAudioSelect: error", ex);
            finish();
        }
    }

    /**
     * Accumulated import text. Every segment is appended here, and the whole buffer replaces the
     * first transcript row.
     */
    private StringBuilder mTranscriptBuilder = new StringBuilder();
    /**
     * Counts appended segments so that paragraph breaks can be placed.
     */
    private int mSentenceCount = 0;

    //处理文字数据
    private void processSpeechChunk(String data0) {
        // 音频导入的时候拼接数据
        mTranscriptBuilder.append(data0.trim());//需要拼接的内容
        mSentenceCount++;
        // A blank line follows every third segment: segments A, B, C and D give ABC, a blank line,
        // then D.
        if (mSentenceCount % 3 == 0) {
            mTranscriptBuilder.append("\n\n");
        }
        // 更新逐字稿界面
        List<AudioPlayerWordContentBean.ListContent> listObjs = audioPlayerWordContentBean.getListObjs();
        // The transcript keeps a single row during import. The row is created on the first
        // segment, overwritten with the full buffer on each later one, and flagged as imported
        // audio.
        if (listObjs.isEmpty()) {
            AudioPlayerWordContentBean.ListContent content = new AudioPlayerWordContentBean.ListContent();
            content.setContent(mTranscriptBuilder.toString());
            listObjs.add(0, content);
            content.setImportAudio(true);
        } else {
            listObjs.get(0).setImportAudio(true);
            listObjs.get(0).setContent(mTranscriptBuilder.toString());
        }
        // The share text and the word count always match the full buffer; for example, 1234
        // characters show as 1,234.
        shareMasterplateuser = mTranscriptBuilder.toString();
        wordContentAdapter.notifyDataSetChanged();
        tvWordCount.setText(getString(R.string.txt_word_count, NumberFormatUtils.formatNumber(shareMasterplateuser.length(), "#,###", Locale.US)));
    }


    //滑动到底部，文字转音频的滑动到最底部
    public void scrollToBottomWithAnimation(final NestedScrollView scrollView, final View innerView) {
        // Posted so that the measurement runs after pending layout. Paddings of 10 and 10, an
        // inner height of 1500 and a scroll view of 800 give 720; content shorter than the view
        // gives a negative value, clamped to 0.
        handler.post(() -> {
            int heightScrollView = scrollView.getPaddingTop() + scrollView.getPaddingBottom() + innerView.getMeasuredHeight();
            int scrollY = heightScrollView - scrollView.getMeasuredHeight();
            if (scrollY < 0) {
                scrollY = 0;
            }

            scrollView.smoothScrollTo(0, scrollY);
        });
    }


    // 在适当的地方设置 tab 的状态
    private void setCanReachSummary(boolean canReach) {
        if (tabLayout != null) {
            // Only the tab's view is toggled, so taps are blocked while switchToTab can still
            // select the tab from code.
            TabLayout.Tab tab = tabLayout.getTabAt(1); // 摘要 tab 的索引是 1
            if (tab != null) {
                tab.view.setEnabled(canReach);
            }
        }
    }

    // 初始化界面元素

    private void initViews() {
        //逐字稿
        rvMeetingFiles0 = findViewById(R.id.rvMeetingFiles0);
        //摘要
        rvMeetingFiles = findViewById(R.id.rvMeetingFiles);
        // Turning off change animations lets notifyDataSetChanged redraw summary rows without a
        // cross-fade.
        RecyclerView.ItemAnimator animator = rvMeetingFiles.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        ivBottom = findViewById(R.id.iv_bottom);
        tvUpdateSpeaker = findViewById(R.id.tv_update_speaker);
        tvCurrentTime = findViewById(R.id.tvCurrentTime);
        tvTotalTime = findViewById(R.id.tvTotalTime);
        tvWordCount = findViewById(R.id.tvWordCount);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(meetingTitle);
        tvTitle.setSelected(true);
        seekBar = findViewById(R.id.seekBar);
        btnPlayPause = findViewById(R.id.btnPlayPause);
        btnRewind10 = findViewById(R.id.btnRewind10);
        btnForward10 = findViewById(R.id.btnForward10);
        btnBack = findViewById(R.id.btnBack);

        btnEdit = findViewById(R.id.btnEdit);
        aiSummaryButton = findViewById(R.id.aiSummaryButton);
        aiSummaryButton1 = findViewById(R.id.aiSummaryButton1);

        tabLayout = findViewById(R.id.tabLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the action bar title, because the title is shown in tvTitle instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);//屏蔽标题

        //AI 逐字稿
        String wordContent = getIntent().getStringExtra("word_content");
        if (TextUtils.isEmpty(wordContent)) {
            List<AudioPlayerWordContentBean.ListContent> listObjs = new ArrayList<>();
            // With no transcript passed, an empty list is installed so later code can read it and
            // add to it.
            audioPlayerWordContentBean.setListObjs(listObjs);
        } else {
            // Rebuilds the share text as name, newline, content, newline for each row, skipping
            // empty names but keeping their newline. It also collects the distinct speaker names;
            // a row without a name adds a null entry.
            audioPlayerWordContentBean = GsonUtils.fromJson(wordContent, AudioPlayerWordContentBean.class);
            StringBuffer speakerManager = new StringBuffer();
            for (int i = 0; i < audioPlayerWordContentBean.getListObjs().size(); i++) {
                AudioPlayerWordContentBean.ListContent content = audioPlayerWordContentBean.getListObjs().get(i);
                if (content.getUserName() != null && !TextUtils.isEmpty(content.getUserName())) {
                    speakerManager.append(content.getUserName());
                }
                speakerManager.append("\n");
                speakerManager.append(content.getContent());
                speakerManager.append("\n");

                if (!speakerNames.contains(content.getUserName())) {
                    speakerNames.add(content.getUserName());
                }
            }
            shareMasterplateuser = speakerManager.toString();
            // The word count is the length of the built share text, so names and newlines are
            // counted along with the spoken text.
            tvWordCount.setText(getString(R.string.txt_word_count, NumberFormatUtils.formatNumberString(shareMasterplateuser.length() + "", "#,###", Locale.US)));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMeetingFiles0.setLayoutManager(layoutManager);
        wordContentAdapter = new AudioPlayerWordContentAdapter(this, audioPlayerWordContentBean.getListObjs());
        rvMeetingFiles0.setAdapter(wordContentAdapter);
        wordContentAdapter.setOnFileClickListener(new AudioPlayerWordContentAdapter.OnFileClickListener() {
            @Override
            public void onAiTranscriptClick(double startTime, double endTime) {
                // A zero start or end does nothing. Otherwise each time is multiplied by 1000 and
                // moved 500 earlier, so 12.3 and 15.0 become 11800 and 14500.
                if (startTime != 0 && endTime != 0) {
                    //折叠状态
                    int adjustedStartTime = (int) (startTime * 1000 - 500);
                    int adjustedEndTime = (int) (endTime * 1000 - 500);

                    startAudio(adjustedStartTime, adjustedEndTime, seekBar, tvCurrentTime, btnPlayPause);
                }
            }

            @Override
            public void onAiTranscriptClick(AudioPlayerWordContentBean.ListContent content, int postion) {
                // A row with a speaker name pauses any current playback and plays its own stored
                // start and end, cast to int without scaling. A row without a name pauses and then
                // resumes, so playback continues from the current position.
                if (content.getUserName() != null && !TextUtils.isEmpty(content.getUserName())) {
                    if (isPlaying) {//如果正在播放，则暂停播放
                        pauseAudio();
                    }
                    //展开状态
                    if (content != null) {
                        double startTime = content.getStartTime();
                        double endTime = content.getEndTime();
                        startAudio((int) startTime, (int) endTime, seekBar, tvCurrentTime, btnPlayPause);
                    }

                } else {
                    if (isPlaying) {//如果正在播放，则暂停播放
                        pauseAudio();
                    }
                    //暂停状态
                    playAudio();
                }
            }


            @Override
            public void onTextRowClick(int position, String newText) {

                Log.e("hpf", "onTextRowClickPosition------->" + position);
                Log.e("hpf", "onTextRowClickText------->" + newText);
                // -1 means the adapter had no valid position for the row.
                if (position == -1) {
                    return;
                }
                // A callback with the row's current text changes nothing, and keeps earlier edits marked.
                if (!TextUtils.equals(newText, audioPlayerWordContentBean.getListObjs().get(position).getContent())) {
                    audioPlayerWordContentBean.getListObjs().get(position).setContent(newText);
                    contentChanged = true;
                }
                // Any text callback makes the next back press ask before saving.
                isFirst = false;
            }
        });


        // A stored job id means speaker transcription was already requested, so the button is
        // locked. If the result has not yet been applied, polling resumes; otherwise the
        // rename-speaker control is shown.
        if (audioPlayerWordContentBean != null && !TextUtils.isEmpty(audioPlayerWordContentBean.getMasterplateMessage())) {
            aiSummaryButton1.setEnabled(false);
            aiSummaryButton1.setBackground(getResources().getDrawable(R.drawable.bg_btn_audio_player_submit1));

            if (!audioPlayerWordContentBean.isAiSummer()) {
                startPolling(audioPlayerWordContentBean.getMasterplateMessage());
            } else {
                //修改发言人
                tvUpdateSpeaker.setVisibility(View.VISIBLE);
            }

        } else {
            aiSummaryButton1.setEnabled(true);
            aiSummaryButton1.setBackground(getResources().getDrawable(R.drawable.bg_btn_audio_player_submit));
        }


        // AI 摘要数据获取
        String summaryJson = getIntent().getStringExtra("summary");
        // The summary extra is read again here, this time as JSON. The row flagged as selected
        // supplies the share text, and if several rows are flagged the last one wins.
        if (!TextUtils.isEmpty(summaryJson)) {
            listContents = GsonUtils.fromJson(summaryJson, AudioPlayerBean.class);
            for (int i = 0; i < listContents.getListObjs().size(); i++) {
                if (listContents.getListObjs().get(i).isBtn()) {
                    shareMasterplateContent = listContents.getListObjs().get(i).getContent();
                }
            }

        } else {
            List<AudioPlayerBean.ListContent> listObjs = new ArrayList<>();
            listContents.setListObjs(listObjs);
        }
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        rvMeetingFiles.setLayoutManager(layoutManager1);
        audioAdapter = new AudioPlayerAdapter(this, listContents.getListObjs());
        rvMeetingFiles.setAdapter(audioAdapter);
        audioAdapter.setOnFileClickListener(new AudioPlayerAdapter.OnFileClickListener() {
            @Override
            public void onAiTranscriptClick(AudioPlayerBean.ListContent listContent, final int position) {
                // Ids 100, 101 and 102 mark mind map, PPT and Excel rows, which open in
                // MindMapActivity with their content. Any other row becomes the only selected
                // summary, and its text becomes the share text.
                if (listContent.getId() == 100 || listContent.getId() == 101 || listContent.getId() == 102) {
                    // 脑图
                    Intent in = new Intent(AudioPlayerActivity2.this, MindMapActivity.class);
                    in.putExtra("en", listContent.getContent());
                    in.putExtra("file_id", String.valueOf(listContent.getId()));//脑图id
                    startActivity(in);
                } else {
                    // 摘要设置
                    shareMasterplateContent = listContent.getContent();
                    for (int i = 0; i < listContents.getListObjs().size(); i++) {
                        AudioPlayerBean.ListContent content1 = listContents.getListObjs().get(i);
                        content1.setBtn(position == i);
                        listContents.getListObjs().set(i, content1);
                    }
                    audioAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTextRowClick(int position, AudioPlayerBean.ListContent newText) {
                Log.e("hpf", "onTextRowClickText------->" + position);
                if (position == -1) {
                    return;
                }
                // An edit is taken only when the row at that position still has the same id, so an
                // edit arriving for a shifted row is dropped. The adapter has already written the
                // text into this same row, so every callback is an edit.
                if (listContents.getListObjs().get(position).getId() == newText.getId()) {
                    listContents.getListObjs().get(position).setContent(newText.getContent());
                    contentChanged = true;
                    isFirst = false;
                }
            }
        });


    }


    /**
     * Hands the view references to the service, which drives the range playback itself. isPlaying
     * is set only when the service is bound.
     */
    private void startAudio(int startTime, int endTime, SeekBar seekBar, TextView tvCurrentTime, ImageView tvAudioPlay) {
        if (playService != null) {
            playService.handleSeekStart1(startTime, endTime, seekBar, tvCurrentTime, tvAudioPlay);
            isPlaying = true;
        }
    }


    // 设置点击监听器
    private void setupClickListeners() {
        //播放、暂停
        btnPlayPause.setOnClickListener(v -> {
            if (isPlaying) {
                pauseAudio();
            } else {
                playAudio();
            }
        });
        //快退
        btnRewind10.setOnClickListener(v -> {
            if (playService != null) {
                // Jumps back 10 s, clamped at zero: 4000 ms goes to 0 and 25000 ms goes to 15000.
                // The bar and the label are set at once rather than waiting for the next update.
                int newPosition = Math.max(0, playService.getCurrentPosition() - 10000);
                playService.handleSeek(newPosition);
                seekBar.setProgress(newPosition);
                updateCurrentTimeText(newPosition);
            }
        });
        //快放
        btnForward10.setOnClickListener(v -> {
            if (playService != null) {
                // Jumps ahead 10 s, clamped to the duration: in a 60000 ms file, 55000 goes to
                // 60000.
                int newPosition = playService.getCurrentPosition() + 10000;
                newPosition = Math.min(playService.getDuration(), newPosition);
                playService.handleSeek(newPosition);
                seekBar.setProgress(newPosition);
                updateCurrentTimeText(newPosition);
            }
        });
        //返回
        btnBack.setOnClickListener(v -> {
            // While a progress dialog is showing, back asks for confirmation through the rename
            // dialog in mode 2 instead of leaving.
            if (progressDialog != null && progressDialog.isShowing()) {
                showRenameDialog(2);
            } else {
                onBackPressed();
            }
        });
        //ai摘要
        aiSummaryButton.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "member_AIsummary");

            // An empty transcript cannot be summarised, so only a notice dialog appears.
            if (audioPlayerWordContentBean.getListObjs().isEmpty()) {
                showReturnDialog(getString(R.string.txt_player_no_content_to_summary), getString(R.string.txt_return));
            } else {
                // 跳转模版
                showConfirmDialog();
            }
        });

        //AI逐字稿
        aiSummaryButton1.setOnClickListener(v -> {
            // Speaker transcription needs a login. The guide is shown once, and its button stores
            // the flag that skips the guide afterwards.
            if (rdto == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                String guiDe = SPManager.getInstance(this).getString("userGuiDe");
                if (TextUtils.isEmpty(guiDe)) {
                    showGuide();
                } else {
                    // 跳转整理
                    zhengli();
                }
            }
        });
        // 打开重命名文件
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog(1);
            }
        });
        //分享
        btnEdit.setOnClickListener(v -> showShareDialog());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. setProgress calls from the updater and the skip
                // buttons do not reach the service through this path.
                if (fromUser && playService != null) {
                    playService.handleSeek(progress);
                    updateCurrentTimeText(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The updater is paused during a drag so it does not pull the thumb back to the
                // playing position, and it restarts when the drag is released.
                if (isPlaying) {
                    handler.removeCallbacks(updateSeekBarRun);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isPlaying) {
                    updateSeekBarThread();
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 1 opens only when summary rows exist. Otherwise a toast appears and tab 0 is
                // selected again, which runs this listener once more for position 0.
                page_select = tab.getPosition();
                if (tab.getPosition() == 0) {//逐字稿
                    rvMeetingFiles0.setVisibility(View.VISIBLE);
                    rvMeetingFiles.setVisibility(View.GONE);
                    tvWordCount.setVisibility(View.VISIBLE);
                    ivBottom.setVisibility(View.VISIBLE);
                    // The rename-speaker control appears only after the speaker transcript has
                    // been applied.
                    if (audioPlayerWordContentBean != null && audioPlayerWordContentBean.isAiSummer()) {
                        tvUpdateSpeaker.setVisibility(View.VISIBLE);
                    } else {
                        tvUpdateSpeaker.setVisibility(View.GONE);
                    }
                } else if (tab.getPosition() == 1) {
                    if (listContents != null && !listContents.getListObjs().isEmpty()) {
                        rvMeetingFiles0.setVisibility(View.GONE);
                        rvMeetingFiles.setVisibility(View.VISIBLE);
                        tvWordCount.setVisibility(View.GONE);
                        ivBottom.setVisibility(View.GONE);
                        tvUpdateSpeaker.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.help_start_null));
                        switchToTab(0);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //到达最底部
        ivBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls straight to the last transcript row; an empty list does nothing.
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvMeetingFiles0.getLayoutManager();
                if (layoutManager != null) {
                    int itemCount = layoutManager.getItemCount();
                    if (itemCount > 0) {
                        rvMeetingFiles0.scrollToPosition(itemCount - 1);
                    }
                }
            }
        });

        //修改发言人
        tvUpdateSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renaming needs at least one known speaker.
                if (speakerNames.isEmpty()) {
                    Toast.makeText(AudioPlayerActivity2.this, getResources().getString(R.string.txt_speaker_null), Toast.LENGTH_SHORT).show();
                } else {
                    updateSpeakerMessage();
                }
            }
        });

    }

    //提示登录的弹框
    private void showNeedLoginDialog(Context context, String title, String message) {
        // Offers the login screen; the cancel button just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.txt_alert_file_rename_btn_posi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(AudioPlayerActivity2.this, LoginActivity.class));
                    }
                })
                .setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, null)
                .show();
    }

    //文件重命名
    private void showRenameDialog(int page) {
        // Mode 1 edits the meeting title. Any other mode, used while a job's progress is showing,
        // asks whether to cancel and leave. The builder is kept in a field.
        builder = new AlertDialog.Builder(this);
        if (page == 1) {
            builder.setTitle(R.string.txt_alert_file_rename_title);
        } else {
            builder.setTitle(R.string.txt_alert_file_rename_update);
        }

        final EditText input = new EditText(this);

        if (page == 1) {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setText(meetingTitle);
            builder.setView(input);
        }

        builder.setPositiveButton(R.string.txt_alert_file_rename_btn_posi, (dialog, which) -> {
            hideCountdown();
            if (page == 1) {
                String newTitle = input.getText().toString().trim();
                // A blank or unchanged title is ignored. A new title marks the content changed,
                // and updateWordContent later saves it as the record's file name.
                if (!newTitle.isEmpty() && !newTitle.equals(meetingTitle)) {
                    meetingTitle = newTitle;
                    contentChanged = true;
                    tvTitle.setText(newTitle);
                }
            } else {
                // Cancelling sets the flag that the upload's cancellation signal reads, then
                // leaves after 500 ms so the dialogs can close first.
                progressDialog.hide();
                isCancelled = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 500);
            }
        });

        // Cancel closes the dialog without touching the countdown or the title.
        builder.setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, (dialog, which) -> dialog.cancel());

        builder.show();
    }


    //逐字稿AI整理
    private void zhengli() {
        // Nothing happens once the speaker transcript has been applied. Only VIP level 2 with a
        // known audio path goes on to the upload; other levels are offered the VIP screen, and
        // level 2 without a path does nothing.
        if (audioPlayerWordContentBean.isAiSummer()) {
            return;
        }
        if (userVipMessage != null && userVipMessage.getVip() == 2) {
            if (audioFilePath != null && !TextUtils.isEmpty(audioFilePath)) {
                File file = new File(audioFilePath);
                getToken(file);
            }
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.txt_kindly_tip)
                    .setMessage(R.string.txt_open_vip_dialog1)
                    .setPositiveButton(R.string.txt_alert_file_rename_btn_posi, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent in = new Intent(AudioPlayerActivity2.this, OpenVipActivity1.class);
                            in.putExtra("isSvip", true);
                            startActivity(in);
                        }
                    })
                    .setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, null)
                    .show();
        }
    }

    //获取上传音频的token
    private void getToken(File file) {
        // A new progress dialog tracks the upload. The flow is: request a voucher, upload the file
        // with the voucher's key and token, then create the job with the returned upload path.
        progressDialog = new CustomProgressDialog(this);
        progressDialog.goneProgressBar(1, getResources().getString(R.string.txt_open_vip_update) + 1 + "%");
        rewardPointDelegate.getPointPresenter().issueAndUploadVouchers(rdto, result -> {
            if (result.isSuccess()) {
                IssueAndUploadVouchers.RDTO data = result.getData();
                if (!TextUtils.isEmpty(data.getToken())) {
                    // A setting (system property mindmeeting.qiniu, "host:port") points the upload at another host over http.
                    String upHost = System.getProperty("mindmeeting.qiniu");
                    // Without the property, the upload library's default configuration is used.
                    uploadManager = upHost == null ? new UploadManager() : new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{upHost})).useHttps(false).build());
                    uploadManager.put(file, data.getKey(), data.getToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            //res包含hash、key等信息，具体字段取决于上传策略的设置
                            String msg = key + ", " + info + ", " + res;
                            Log.e("zll", msg + "\n" + "http://uploads.example/" + key);
                            Log.e("zll", info.statusCode + "--");
                            // The job is created only for HTTP 200 with an upload path. A
                            // cancelled upload ends silently; any other failure hides the progress
                            // and shows a toast.
                            if (!TextUtils.isEmpty(data.getUploadPath()) && info.statusCode == 200) {
                                if (builder != null) {
                                    builder.create();
                                }
                                recordings(file.getName(), data.getUploadPath(), progressDialog);
                            } else if (!info.isCancelled()) {
                                progressDialog.hide();
                                Toast.makeText(AudioPlayerActivity2.this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new UploadOptions(null, "audio/mpeg;audio/mp3;video/mp4;video/quicktime", true, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            // The upload reports a fraction from 0 to 1. It is scaled by 1000 for
                            // the bar and shown as a whole percent, so 0.456 gives 456 and "45%".
                            progressDialog.goneProgressBar((int) (percent * 1000), getResources().getString(R.string.txt_open_vip_update) + (int) (percent * 1000) / 10 + "%");
                            Log.e("zll", "上传进度条" + (percent * 1000));
                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return isCancelled;
                        }
                    }));
                } else {
                    // A reply without a token ends quietly, with no message.
                    progressDialog.hide();
                }
            } else {
                progressDialog.hide();
                Toast.makeText(AudioPlayerActivity2.this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
            }
        });
    }


    /** The shared text of the speaker rows: "name\ncontent\n" per row. */
    private String speakerText() {
        // Unlike the builder in initViews, this one appends a missing name as the text "null".
        StringBuffer speakerManager = new StringBuffer();
        for (int i = 0; i < audioPlayerWordContentBean.getListObjs().size(); i++) {
            AudioPlayerWordContentBean.ListContent content = audioPlayerWordContentBean.getListObjs().get(i);

            speakerManager.append(content.getUserName());
            speakerManager.append("\n");
            speakerManager.append(content.getContent());
            speakerManager.append("\n");

        }
        return speakerManager.toString();
    }

    //修改发言人弹框
    private void updateSpeakerMessage() {
        // The dialog width is 90% of the screen: a screen 1080 px wide gives 972 px.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_speaker_dialog_layout);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            double widthPercentage = 0.9;
            layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * widthPercentage);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }

        TextView title = dialog.findViewById(R.id.title);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        Button confirmButton = dialog.findViewById(R.id.confirmButton);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        UpdateSpeakerAdapter speakerAdapter = new UpdateSpeakerAdapter(speakerNames);
        recyclerView.setAdapter(speakerAdapter);
        speakerAdapter.setOnFileClickListener(new UpdateSpeakerAdapter.OnFileClickListener() {
            @Override
            public void onAiTranscriptClick(String speaker, int postion) {
                // Tapping a speaker plays that speaker's longest segment as a sample.
                if (!audioPlayerWordContentBean.getListObjs().isEmpty()) {
                    showDialogMessage(speaker);
                }
            }
        });

        confirmButton.setOnClickListener(v -> {
            //暂停音频播放
            if (playService != null && isPlaying) {
                playService.handlePause();
                isPlaying = false;
                btnPlayPause.setImageResource(R.drawable.ic_play);
                handler.removeCallbacks(updateSeekBarRun);
            }

            List<String> newNames = new ArrayList<>();
            for (int i = 0; i < speakerAdapter.getItemCount(); i++) {
                // Only rows with a bound view holder are read, so rows scrolled off-screen are
                // skipped. The edited names stay aligned by position with speakerNames only when
                // every row was read.
                UpdateSpeakerAdapter.ViewHolder holder = (UpdateSpeakerAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    newNames.add(holder.dataEditText.getText().toString());
                }
            }
            dialog.dismiss();

            // Renaming runs only when a name was read for every speaker; otherwise names stay as
            // they were, but the content is still marked changed and the list refreshed. An empty
            // field keeps the old name: speakers S1 and S2 with fields "Alice" and empty rename
            // the S1 rows to Alice and leave S2.
            if (speakerNames.size() == newNames.size()) {

                // A copy of the list that holds the same row objects. Rows are renamed in place,
                // and then the copy is installed in the bean.
                List<AudioPlayerWordContentBean.ListContent> listObjs = new ArrayList<>((audioPlayerWordContentBean.getListObjs()));
                // 更新列表中的元素
                for (int i = 0; i < speakerNames.size(); i++) {
                    String oldValue = speakerNames.get(i);
                    String newValue = newNames.get(i);

                    // 遍历列表2寻找匹配项并更新
                    for (int j = 0; j < listObjs.size(); j++) {
                        AudioPlayerWordContentBean.ListContent content = listObjs.get(j);
                        if (content.getUserName().equals(oldValue)) {
                            if (TextUtils.isEmpty(newValue)) {
                                content.setUserName(oldValue);
                            } else {
                                content.setUserName(newValue);
                            }
                            listObjs.set(j, content); // 更新列表2中的元素
                        }
                    }
                }
                audioPlayerWordContentBean.setListObjs(listObjs); // 更新列表2中的元素
                shareMasterplateuser = speakerText(); // the shared text with the new names

                // speakerNames is updated after the rows, so each row is matched against the name
                // it had when the dialog opened.
                for (int i = 0; i < speakerNames.size(); i++) {
                    if (!TextUtils.isEmpty(newNames.get(i))) {
                        speakerNames.set(i, newNames.get(i));// 修改列表1中的元素
                    }
                }
            }
            contentChanged = true;

            wordContentAdapter.notifyDataSetChanged();

        });

        dialog.show();
        // Touching outside the dialog does not close it, so the dialog closes only through the
        // confirm button.
        dialog.setCanceledOnTouchOutside(false);
    }



    private void showDialogMessage(String speaker) {
        // Finds the speaker's longest segment. On equal durations the first segment wins, and if
        // every segment has zero length nothing plays. For example, segments 2-5 and 10-20 pick
        // 10-20.
        int startTime = -1;
        int endTime = -1;
        int maxDuration = 0;

        for (AudioPlayerWordContentBean.ListContent content : audioPlayerWordContentBean.getListObjs()) {
            if (content.getUserName().equals(speaker)) {
                int duration = (int) (content.getEndTime() - content.getStartTime());
                if (duration > maxDuration) {
                    startTime = (int) content.getStartTime();
                    endTime = (int) content.getEndTime();
                    maxDuration = duration;
                }
            }
        }

        if (startTime != -1 && endTime != -1) {
            startAudio(startTime, endTime, seekBar, tvCurrentTime, btnPlayPause);
        }
    }


    private void showGuide() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.audio_play_guide);

        LoadingButton saveButton = dialog.findViewById(R.id.aiSummaryButton1);
        ImageView iv_item0 = dialog.findViewById(R.id.iv_item0);
        // Any language other than en gets the Chinese guide image.
        if (!"en".equals(LocalLang.getCurrentLang())) {
            iv_item0.setBackground(getResources().getDrawable(R.drawable.icon_play_guide_zh));
        } else {
            iv_item0.setBackground(getResources().getDrawable(R.drawable.icon_play_guide_en));
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing any non-empty value marks the guide as seen.
                SPManager.getInstance(getApplicationContext()).put("userGuiDe", "userGuiDe");
                dialog.dismiss();
                zhengli();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }


    // 调用整理接口
    private void recordings(String fileName, String path, CustomProgressDialog dialog) {
        // Sends the uploaded file for speaker transcription, and the progress dialog closes on
        // either outcome. The returned job id is saved into the transcript JSON first, so
        // reopening the screen resumes polling.
        rewardPointDelegate.getPointPresenter().recordings(rdto.getUserId(), fileName, path, result -> {
            dialog.hide();
            if (result.isSuccess()) {
                String recordingsId = result.getData();
                if (recordingsId != null) {
                    audioPlayerWordContentBean.setMasterplateMessage(recordingsId);
                    // This save uses the current meetingId; with no record yet, updateWordContent
                    // finds nothing to update.
                    updateWordContent(meetingId, GsonUtils.toJson(audioPlayerWordContentBean));
                    Toast.makeText(this, R.string.txt_player_update_ok, Toast.LENGTH_SHORT).show();

                    aiSummaryButton1.setEnabled(false);
                    aiSummaryButton1.setBackground(getResources().getDrawable(R.drawable.bg_btn_audio_player_submit1));
                    startPolling(audioPlayerWordContentBean.getMasterplateMessage());
                }
            } else {
                Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
            }
        });
    }


    //轮询整理结果
    private void startPolling(String recordingsId) {
        // The first request goes out at once, and the next ones follow every 2500 ms until a
        // successful reply removes the task.
        runnableTimes = new Runnable() {
            @Override
            public void run() {
                recordingsGet(recordingsId);
                // 再次执行方法，时间间隔可以根据需求进行调整
                handlerTimes.postDelayed(this, 2500);
            }
        };
        // 开始定时器
        handlerTimes.post(runnableTimes);
    }

    //同步后台
    private void recordingsGet(String recordingsId) {
        // The job id must parse as a decimal int. Any successful reply stops the polling, even one
        // whose text holds no utterances, and in that case the transcript is left as it was.
        // Failed replies keep the polling going.
        rewardPointDelegate.getPointPresenter().recordingsGet(Integer.parseInt(recordingsId), result -> {
            if (result.isSuccess()) {
                if (runnableTimes != null) {
                    handlerTimes.removeCallbacks(runnableTimes);
                }
                RecordingsMessage.RDTO data = result.getData();
                if (data != null) {
                    RecordingsTextMessage recordingsTextMessage = GsonUtils.fromJson(data.getText(), RecordingsTextMessage.class);

                    if (recordingsTextMessage != null && recordingsTextMessage.getResult() != null && recordingsTextMessage.getResult().getUtterances() != null && recordingsTextMessage.getResult().getUtterances().size() > 0) {
                        applyUtterances(recordingsTextMessage.getResult().getUtterances());
                    }
                }
            }
        });
    }

    //处理后台的返回数据
    private void applyUtterances(List<RecordingsTextMessage.ResultDTO.UtterancesDTO> dataList) {
        // Each speaker label is the localised word followed by the speaker value from the reply.
        String speaker = "";
        if (!"en".equals(LocalLang.getCurrentLang())) {//判断语言
            speaker = "发言人";
        } else {
            speaker = "Speaker";
        }
        // The transcript and the speaker list are rebuilt from scratch. Start and end times are
        // truncated to whole numbers.
        audioPlayerWordContentBean.getListObjs().clear();
        speakerNames.clear();
        for (int i = 0; i < dataList.size(); i++) {
            StringBuffer stringBuffer = new StringBuffer();

            String userName = speaker + dataList.get(i).getAdditions().getSpeaker();
            AudioPlayerWordContentBean.ListContent listContent = new AudioPlayerWordContentBean.ListContent();
            listContent.setUserName(userName);
            listContent.setStartTime(dataList.get(i).getStartTime().intValue());
            listContent.setEndTime(dataList.get(i).getEndTime().intValue());

            if (!speakerNames.contains(userName)) {
                speakerNames.add(userName);
            }

            listContent.setContent(stringBuffer.append(dataList.get(i).getText()).toString());
            audioPlayerWordContentBean.getListObjs().add(listContent);
        }
        Log.e("zll", "转译后的数据" + GsonUtils.toJson(audioPlayerWordContentBean));

        shareMasterplateuser = speakerText();

        // Marks the job as applied, so later loads show the rename control instead of polling. The
        // record is then saved with the new rows.
        audioPlayerWordContentBean.setAiSummer(true);
        rvMeetingFiles0.setVisibility(View.VISIBLE);
        rvMeetingFiles.setVisibility(View.GONE);
        tvUpdateSpeaker.setVisibility(View.VISIBLE);
        page_select = 0;
        wordContentAdapter.notifyDataSetChanged();

        tvWordCount.setText(getString(R.string.txt_word_count, NumberFormatUtils.formatNumberString(shareMasterplateuser.length() + "", "#,###", Locale.US)));
        //切换到对应的页面
        switchToTab(0);
        updateWordContent(meetingId, GsonUtils.toJson(audioPlayerWordContentBean));
    }


    //分享数据
    private void showShareDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout);

        Button btnShareText = bottomSheetDialog.findViewById(R.id.btnShareText);
        Button btnShareSummary = bottomSheetDialog.findViewById(R.id.btnShareSummary);
        Button btnCancel = bottomSheetDialog.findViewById(R.id.btnCancel);

        btnShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                // The share action waits 500 ms after the sheet closes before opening its dialog
                // or toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(shareMasterplateuser)) {
                            ToastUtils.showShort(R.string.txt_data_null);
                        } else {
                            showShareTxt(1);
                        }
                    }
                }, 500);
            }
        });
        btnShareSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(shareMasterplateContent)) {
                            ToastUtils.showShort(R.string.txt_data_null);
                        } else {
                            //ai摘要
                            showShareTxt(2);
                        }
                    }
                }, 500);

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        // The sheet closes only through one of its buttons.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
    }


    //开始截图
    private void showShareTxt(int typeData) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.audio_share_txt);

        ScrollView scrollView = dialog.findViewById(R.id.scrollView);
        TextView tv_item00 = dialog.findViewById(R.id.tv_item00);
        TextView tv_item0 = dialog.findViewById(R.id.tv_item0);
        TextView tv_item1 = dialog.findViewById(R.id.tv_item1);

        TextView tv_item2 = dialog.findViewById(R.id.tv_item2);

        LoadingButton saveButton = dialog.findViewById(R.id.aiSummaryButton1);

        tv_item00.setText(getString(R.string.txt_meeting_title) + meetingTitle);
        tv_item0.setText(getString(R.string.txt_meeting_time) + createdAt);

        if (typeData == 1) {//逐字稿
            tv_item2.setText(shareMasterplateuser);
        } else {
            tv_item2.setText(shareMasterplateContent);
        }
        // The size shown is the character count of the chosen text.
        tv_item1.setText(getString(R.string.txt_meeting_size) + tv_item2.getText().length());


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在构建视图树后执行滚动操作
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 将ScrollView滚动到顶部（顶部左右两边）
                        scrollView.fullScroll(View.FOCUS_UP);

                        //强行修改scrollView的布局params
                        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollView.getChildAt(0).getHeight());
                        scrollView.setLayoutParams(params);
                    }
                });

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //执行截图操作

                        ImageSaveUtils utils = new ImageSaveUtils();
                        Bitmap bitmap = utils.viewToBitmap(scrollView);
                        if (bitmap != null) {
                            utils.saveImageToGallery(AudioPlayerActivity2.this, bitmap);
                        }
                        dialog.dismiss();
                    }
                }, 200);
            }
        });

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }




    private void showConfirmDialog() {
        if (rdto == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Intent intent = new Intent(AudioPlayerActivity2.this, MasterplateActivity.class);
            // Request code 1 routes the chosen template to onActivityResult. The summary bean's
            // accumulated template ids are passed along, and vipType is "0" when no VIP data is
            // loaded.
            intent.putExtra("templetId", listContents.getMasterplateMessage());
            intent.putExtra("vipType", String.valueOf(userVipMessage != null ? userVipMessage.getVip() : 0));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {

            // The template arrives as JSON. Ids 100, 101 and 102 start mind map, PPT and Excel
            // generation; any other id starts a text summary.
            MasterplateMessage.ListObjsDTO listObjs = GsonUtils.fromJson(data.getStringExtra("result"), MasterplateMessage.ListObjsDTO.class);
            if (listObjs.getId() == 100) {
                //脑图
                generateBrainMaps(listObjs);
            } else if (listObjs.getId() == 101) {
                //ppt
                generateBrainPPt(listObjs);
            } else if (listObjs.getId() == 102) {
                //excel
                generateBrainExcel(listObjs);
            } else {
                getSummarizeInfo(listObjs);
            }
        } else if (requestCode == 10086 && resultCode == RESULT_OK) {
            Log.e("333333", "onActivityResult: 666666666666666");
        }
    }

    //脑图
    private void generateBrainMaps(MasterplateMessage.ListObjsDTO listObjsDTO) {
        startCountdown();
        // The generator gets the transcript trimmed and with every newline removed, so paragraph
        // breaks are lost.
        String shareVoiceContent = shareMasterplateuser.trim().replace("\n", "");

        rewardPointDelegate.getPointPresenter().generateBrainMaps(shareVoiceContent, rdto, result -> {
            if (result.isSuccess()) {
                hideCountdown();
                List<AudioPlayerBean.ListContent> listObjs = listContents.getListObjs();
                AudioPlayerBean.ListContent listContent = new AudioPlayerBean.ListContent();
                listContent.setContent(result.getData());
                listContent.setId(listObjsDTO.getId());
                listContent.setBtn(false);
                if (!"en".equals(LocalLang.getCurrentLang())) {
                    listContent.setName(getString(R.string.text_intelligence_type7));
                } else {
                    listContent.setName("Mind Map");
                }

                // New items go to the top of the summary list. Setting isFirst to true means the
                // next back press saves without asking.
                listObjs.add(0, listContent);
                listContents.setListObjs(listObjs);
                rvMeetingFiles.setVisibility(View.VISIBLE);
                rvMeetingFiles0.setVisibility(View.GONE);
                ivBottom.setVisibility(View.GONE);
                tvUpdateSpeaker.setVisibility(View.GONE);

                contentChanged = true;
                isFirst = true;
                audioAdapter.notifyDataSetChanged();
                //切换到对应的页面
                switchToTab(1);
            } else {
                hideCountdown();
                Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
            }
        });
    }

    //脑图PPT
    private void generateBrainPPt(MasterplateMessage.ListObjsDTO listObjsDTO) {
        startCountdown();
        String shareVoiceContent = shareMasterplateuser.trim().replace("\n", "");

        rewardPointDelegate.getPointPresenter().generateBrainPPT(shareVoiceContent, rdto, result -> {
            if (result.isSuccess()) {
                hideCountdown();
                List<AudioPlayerBean.ListContent> listObjs = listContents.getListObjs();
                AudioPlayerBean.ListContent listContent = new AudioPlayerBean.ListContent();
                listContent.setContent(result.getData());
                listContent.setId(listObjsDTO.getId());
                listContent.setBtn(false);
                listContent.setName("PPT");
                listObjs.add(0, listContent);
                listContents.setListObjs(listObjs);
                rvMeetingFiles.setVisibility(View.VISIBLE);
                rvMeetingFiles0.setVisibility(View.GONE);
                ivBottom.setVisibility(View.GONE);
                tvUpdateSpeaker.setVisibility(View.GONE);
                contentChanged = true;
                isFirst = true;
                audioAdapter.notifyDataSetChanged();
                //切换到对应的页面
                switchToTab(1);
            } else {
                hideCountdown();
                Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
            }
        });
    }

    //脑图表格
    private void generateBrainExcel(MasterplateMessage.ListObjsDTO listObjsDTO) {
        startCountdown();
        String shareVoiceContent = shareMasterplateuser.trim().replace("\n", "");

        rewardPointDelegate.getPointPresenter().generateBrainExcel(shareVoiceContent, rdto, result -> {
            if (result.isSuccess()) {
                hideCountdown();
                List<AudioPlayerBean.ListContent> listObjs = listContents.getListObjs();

                AudioPlayerBean.ListContent listContent = new AudioPlayerBean.ListContent();
                listContent.setContent(result.getData());
                listContent.setId(listObjsDTO.getId());
                listContent.setBtn(false);
                listContent.setName("Excel");
                listObjs.add(0, listContent);
                listContents.setListObjs(listObjs);
                rvMeetingFiles.setVisibility(View.VISIBLE);
                rvMeetingFiles0.setVisibility(View.GONE);
                ivBottom.setVisibility(View.GONE);
                tvUpdateSpeaker.setVisibility(View.GONE);
                contentChanged = true;
                isFirst = true;
                audioAdapter.notifyDataSetChanged();
                //切换到对应的页面
                switchToTab(1);
            } else {
                hideCountdown();
                Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
            }
        });
    }

    //摘要
    private void getSummarizeInfo(MasterplateMessage.ListObjsDTO listObjsDTO) {
        startCountdown();
        String prompt;
        // The Chinese prompt is used only for exactly "zh", and every other language gets the
        // English one. The title below, by contrast, is English only for "en".
        if (LocalLang.getCurrentLang().equals("zh")) {
            prompt = listObjsDTO.getPromptZh();
        } else {
            prompt = listObjsDTO.getPromptEn();
        }
        page_select = 1;

        String shareVoiceContent = shareMasterplateuser.trim().replace("\n", "");

        // The prompt text is put directly in front of the flattened transcript.
        rewardPointDelegate.getPointPresenter().summaryContentNoAi(listObjsDTO.getId(), progressDialog, this, rdto, prompt + shareVoiceContent, result -> {
            if (result.isSuccess()) {
                hideCountdown();
                SummaryGetResp summaryGetResp = result.getData();
                if (summaryGetResp != null) {
                    String id = listContents.getMasterplateMessage();
                    // Template ids accumulate in the summary bean: "5" plus id 7 becomes "5---7",
                    // and a null starting value gives "null---7".
                    listContents.setMasterplateMessage(id + "---" + listObjsDTO.getId());
                    List<AudioPlayerBean.ListContent> listObjs = listContents.getListObjs();

                    AudioPlayerBean.ListContent listContent = new AudioPlayerBean.ListContent();
                    listContent.setContent(summaryGetResp.getContent());
                    listContent.setId(listObjsDTO.getId());//摘要id
                    shareMasterplateContent = summaryGetResp.getContent();
                    if (!"en".equals(LocalLang.getCurrentLang())) {//判断语言
                        listContent.setName(listObjsDTO.getTitleZh());
                    } else {
                        listContent.setName(listObjsDTO.getTitleEn());
                    }
                    listObjs.add(0, listContent);
                    listContents.setListObjs(listObjs);
                    // The new summary becomes the only selected row, and its content becomes the
                    // share text.
                    for (int j = 0; j < listContents.getListObjs().size(); j++) {
                        AudioPlayerBean.ListContent content = listContents.getListObjs().get(j);
                        content.setBtn(j == 0);
                        listContents.getListObjs().set(j, content);
                    }
                    rvMeetingFiles0.setVisibility(View.GONE);
                    rvMeetingFiles.setVisibility(View.VISIBLE);
                    tvWordCount.setVisibility(View.GONE);
                    ivBottom.setVisibility(View.GONE);
                    tvUpdateSpeaker.setVisibility(View.GONE);
                    contentChanged = true;
                    isFirst = true;
                    audioAdapter.notifyDataSetChanged();
                    //切换到对应的页面
                    switchToTab(1);
                } else {
                    // && binds tighter than ||, so the VIP dialog appears when no VIP data is
                    // loaded or the level is neither 1 nor 2. Levels 1 and 2 get a generic error
                    // toast.
                    if (userVipMessage == null || userVipMessage.getVip() != 1 && userVipMessage.getVip() != 2) {
                        new AlertDialog.Builder(AudioPlayerActivity2.this)
                                .setTitle(R.string.txt_kindly_tip)
                                .setMessage(getResources().getString(R.string.templet_select_time_limit))
                                .setPositiveButton(R.string.txt_alert_file_rename_btn_posi, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent in = new Intent(AudioPlayerActivity2.this, OpenVipActivity1.class);
                                        in.putExtra("isSvip", true);
                                        startActivity(in);
                                    }
                                })
                                .setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, null)
                                .show();
                    } else {
                        Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                hideCountdown();
                // This exact server message marks a blocked summary and offers the VIP screen;
                // other errors show the server's message.
                if ("user is not allow to summary due to vip or free allow".equals(result.getErrorMessage())) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.txt_kindly_tip)
                            .setMessage(getResources().getString(R.string.templet_select_time_limit))
                            .setPositiveButton(R.string.txt_alert_file_rename_btn_posi, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent in = new Intent(AudioPlayerActivity2.this, OpenVipActivity1.class);
                                    in.putExtra("isSvip", true);
                                    startActivity(in);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, null)
                            .show();
                } else {
                    ToastUtils.showShort(result.getErrorMessage());
                }
            }
        });
    }

    //如果进行修改过的弹框提示
    private void performContentChangeAction() {
        // Confirm saves the transcript and summaries when a record exists, then closes the screen.
        // The close button leaves without saving.
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance("", getString(R.string.txt_title_save_lastest_meeting_content), getString(R.string.txt_posi_save_lastest_meeting_content), getString(R.string.txt_nega_save_lastest_meeting_content));
        dialogFragment.setDialogButtonListener(new CustomDialogFragment.DialogButtonListener() {
            @Override
            public void onConfirmClicked() {
                dialogFragment.dismiss();
                if (meetingId > 0) {
                    updateWordContent(meetingId, GsonUtils.toJson(audioPlayerWordContentBean));
                }
                finish();
            }

            @Override
            public void onCloseClicked() {
                //执行点击“关闭”按钮之后的操作
                finish();
            }

        });
        dialogFragment.show(getSupportFragmentManager(), "RemindDialog");
    }

    // 切换到指定的 TabLayout
    private void switchToTab(int index) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }


    private DatabaseHelper dbHelper;

    //根据ID以及文件路径来更新当前逐字稿
    private void updateWordContent(Long meetingId, String wordContent) {
        // The title is read on the calling thread because views must not be touched from the
        // worker thread.
        String fileName = tvTitle.getText().toString().trim();

        new Thread(new Runnable() {
            @Override
            public void run() {

                Recording recording = dbHelper.getRecording(meetingId);

                // The update runs only if the record exists and wordContent is non-empty. An empty
                // summary list stores an empty summary.
                if (recording != null) {
                    if (!TextUtils.isEmpty(wordContent)) {
                        if (listContents != null && listContents.getListObjs().size() > 0) {
                            recording.setSummary(GsonUtils.toJson(listContents));
                        } else {
                            recording.setSummary("");
                        }
                        recording.setContent(wordContent);
                        // The word count is taken from the share text's length at write time.
                        recording.setWordCount(shareMasterplateuser.length());
                        recording.setFileName(fileName);
                        int rowsAffected = dbHelper.updateRecording(recording);
                        if (rowsAffected == 1) {
                            Log.d("DatabaseHelper", "Update successful");
                        } else {
                            Log.e("DatabaseHelper", "Update failed");
                        }
                    }
                }
            }
        }).start();
    }


    public void showReturnDialog(String title, String message) {
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance("", title, "", message);
        dialogFragment.show(getSupportFragmentManager(), "ReturnDialog");
    }

    private void saveRecording() {
        try {
            // 获取当前时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String createDate = sdf.format(new Date());
            createdAt = createDate;
            String lang = LocalLang.getCurrentLang();
            int wordCount = shareMasterplateuser.length();
            String duration = "";
            // The duration stays empty until the player has reported one through onPrepared; for
            // example, 3725000 ms is stored as 01:02:05.
            if (audioDuration > 0) {
                duration = formatTimeString(audioDuration);
            }
            //获取用户ID
            String userId = SPManager.getInstance(this).getString("user_Id");
            if (TextUtils.isEmpty(userId)) {
                userId = "";
            }
            // 添加文件到数据库
            Recording recording = new Recording(meetingTitle, audioFilePath, duration, createDate, wordCount, lang, GsonUtils.toJson(audioPlayerWordContentBean), "", userId);
            recordPresenter.saveRecording(recording, result -> {
                if (result.isSuccess()) {
                    // The new id lets later saves update this record instead of finding nothing to
                    // update.
                    meetingId = result.getData();
                    Toast.makeText(AudioPlayerActivity2.this, R.string.txt_text_summary_record_saved, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "saveRecording: error", ex);
        }
    }

    // 初始化 MediaPlayer
    private void initMediaPlayer() {
        try {
            // With a path and a bound service, preparation is handed to the service, and
            // onPrepared fills in the duration. Otherwise the bar gets the largest max and the
            // total time shows 00:00:00.
            if (!audioFilePath.isEmpty() && playService != null) {
                playService.handlePrepared(audioFilePath);
                return;
            }
            seekBar.setMax(Integer.MAX_VALUE);
            updateTotalTimeText(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Seek bar units are milliseconds, matching getCurrentPosition as used by the updater and
        // the skip buttons.
        audioDuration = mp.getDuration();
        seekBar.setMax(audioDuration);
        updateTotalTimeText(audioDuration);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        btnPlayPause.setImageResource(R.drawable.ic_play);
        isPlaying = false;
        seekBar.setProgress(0);
        tvCurrentTime.setText("00:00:00");
        // At the end, the UI returns to the start position and stops reading the position.
        handler.removeCallbacks(updateSeekBarRun);
    }

    // 播放音频
    private void playAudio() {
        // Resumes only when not already playing, then starts the position updates every 500 ms.
        if (playService != null && !isPlaying) {
            playService.handleResume();
            isPlaying = true;
            btnPlayPause.setImageResource(R.drawable.ic_pause);
            updateSeekBarThread();
            MobclickAgent.onEvent(this, "member_play");
        }
    }

    @Override
    public void onNotifyPause() {
        // Called by the service when playback pauses. It keeps the button and the updater in step
        // with the service.
        isPlaying = false;
        btnPlayPause.setImageResource(R.drawable.ic_play);
        handler.removeCallbacks(updateSeekBarRun);
    }

    @Override
    public void onNotifyResume() {
        // Called by the service when playback resumes, which restarts the position updates.
        isPlaying = true;
        btnPlayPause.setImageResource(R.drawable.ic_pause);
        updateSeekBarThread();
    }

    // 暂停音频播放
    private void pauseAudio() {
        // Does nothing when already paused or when the service is not bound.
        if (playService != null && isPlaying) {
            playService.handlePause();
            isPlaying = false;
            btnPlayPause.setImageResource(R.drawable.ic_play);
            handler.removeCallbacks(updateSeekBarRun);
        }
    }


    // 更新 SeekBar
    private void updateSeekBarThread() {
        // Removing first ensures that only one update chain runs, even when this is called while
        // an update is still pending.
        handler.removeCallbacks(updateSeekBarRun);
        handler.postDelayed(updateSeekBarRun, 500);
    }

    private final Runnable updateSeekBarRun = new Runnable() {
        @Override
        public void run() {
            // The chain ends itself once playback stops or the service goes away.
            if (playService != null && isPlaying) {
                int currentPosition = playService.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                updateCurrentTimeText(currentPosition);
                handler.postDelayed(this, 500);
            }
        }
    };

    //更新播放进度
    private void updateCurrentTimeText(int currentPosition) {
        String formattedTime = formatTimeString(currentPosition);
        tvCurrentTime.setText(formattedTime);
    }

    //播放音频的总时长
    private int audioDuration;

    private void updateTotalTimeText(int duration) {
        String formattedTime = formatTimeString(duration);
        tvTotalTime.setText(formattedTime);
    }

    // 格式化时间
    private String formatTimeString(int milliseconds) {
        // Hours are not wrapped: 3725000 ms gives 01:02:05, and 90000000 ms gives 25:00:00.
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    //绑定播放服务系统
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is local, so the cast returns the service object directly. The callback
            // is set before afterFindPlayer so that the onPrepared from that call reaches this
            // screen.
            PlayService.LocalBinder binder = (PlayService.LocalBinder) service;
            playService = binder.getService();
            playService.setPlayCallBack(AudioPlayerActivity2.this);
            afterFindPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, each control that checks playService for null does nothing.
            playService = null;
        }
    };

    private PlayService playService;

    /**
     * Unbinding and cleaning the presenters stops callbacks into a destroyed screen. The polling
     * chain and the progress timer are cancelled too, and the progress dialog is dismissed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
        // 释放资源
        if (rewardPointDelegate != null) {
            rewardPointDelegate.clean();
        }
        if (recordPresenter != null) {
            recordPresenter.clean();
        }
        if (audioImportPresenter != null) {
            audioImportPresenter.clean();
        }
        handler.removeCallbacks(updateSeekBarRun);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        handlerTimes.removeCallbacks(runnableTimes);
    }

    @Override
    protected void onResume() {
        // 重新获取用户是否登录以及是否vip
        String loginJson = SPManager.getInstance(this).getString("userLogin");
        if (!TextUtils.isEmpty(loginJson)) {
            rdto = GsonUtils.fromJson(loginJson, LoginYzm.RDTO.class);
        }
        String vipMessage = SPManager.getInstance(this).getString("userMessage");
        if (!TextUtils.isEmpty(vipMessage)) {
            userVipMessage = GsonUtils.fromJson(vipMessage, UserMessage.RDTO.class);
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (playService != null) {
            playService.stopTime();
        }
        // Unchanged content leaves normally. Generated items (isFirst true) are saved silently
        // when a record exists, while hand edits ask first.
        if (contentChanged) {
            if (isFirst) {
                if (meetingId > 0) {
                    updateWordContent(meetingId, GsonUtils.toJson(audioPlayerWordContentBean));
                }
                finish();
            } else {
                performContentChangeAction();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onComplete() {
        // Completion reported by the service only clears the flag; the UI reset happens in
        // onCompletion.
        isPlaying = false;
    }
}
