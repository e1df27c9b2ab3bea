/*
 * Plays one meeting recording through a bound PlayService and shows either its transcript or its
 * AI summary in a single editable field, with two tabs switching between them. When no meeting id
 * is passed, it asks for an audio permission and lets the user pick a file. It then streams
 * transcription text from AudioImportPresenter into the field and saves the result as a new
 * Recording. For users whose VIP level is 2, it uploads the audio to Qiniu storage, registers it
 * with the server, and polls every 2.5 seconds until speaker-labelled utterances arrive; these
 * replace the transcript. Summaries use a template picked in MasterplateActivity, and edits set
 * contentChanged, so leaving the screen offers to write the text back to the local database.
 */
package com.fenrerel.mindmeeting.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fenvitor.com.loadingdrawable.render.LoadingButton;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.fenrerel.mindmeeting.DatabaseHelper;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.adapter.UpdateSpeakerAdapter;
import com.fenrerel.mindmeeting.dialog.CustomDialogFragment;
import com.fenrerel.mindmeeting.entity.Recording;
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
 * Implementing PlayService.PlayCallBack lets the bound service report preparation, completion,
 * pause and resume back to this screen, which keeps the play button, seek bar and time labels in
 * step with the player.
 */
public class AudioPlayerActivity extends AppCompatActivity implements PlayService.PlayCallBack {
    /**
     * Stays null until onServiceConnected and becomes null again after onServiceDisconnected, so
     * every playback control checks it before use.
     */
    private PlayService playService;
    private SeekBar seekBar;
    private TextView tvCurrentTime, tvTotalTime, tvWordCount, tvTitle, tvUpdateSpeaker;
    private ImageView btnPlayPause, btnRewind10, btnForward10, ivBottom;
    private ImageButton btnBack, btnEdit;
    private LoadingButton aiSummaryButton, aiSummaryButton1;
    private TabLayout tabLayout;
    private TabItem tabItemRecognition, tabItemSummary;
    private UploadManager uploadManager;
    private CustomProgressDialog progressDialog;
    /**
     * Created during construction on the main thread, so posted seek-bar ticks run on the UI
     * thread and may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Duration in milliseconds from onPrepared; it stays 0 until the player is prepared, and
     * saveRecording then stores an empty duration string.
     */
    private int audioDuration;
    /**
     * Mirrors the player state: the play and pause methods set it, and so do the service
     * callbacks, so the ticker and the toggle button agree with what the service reports.
     */
    private boolean isPlaying = false;
    private ActivityResultLauncher<String> permissionLauncher;
    private ActivityResultLauncher<String> audioLauncher;
    private AudioImportPresenter audioImportPresenter;
    /**
     * wordContent and aiSummary hold both tab texts while only one is shown in the field, so
     * switching tabs can restore the other text; templetId is the template that produced the
     * stored summary.
     */
    private String wordContent, createdAt, templetId;
    private String aiSummary = "";
    private LoginYzm.RDTO rdto;
    private UserMessage.RDTO userVipMessage;
    private RecordPresenter recordPresenter;
    private RewardPointDelegate rewardPointDelegate;
    private RewardViewModel rewardViewModel;
    /**
     * Set by a real edit to an existing meeting, a rename or a speaker rename; onBackPressed reads
     * it to decide whether to ask about saving.
     */
    private boolean contentChanged;
    private DatabaseHelper dbHelper;
    /**
     * An empty path means there is nothing to prepare, and initMediaPlayer then shows a zero total
     * time.
     */
    private String audioFilePath = "";
    private String meetingTitle = "";
    private int currentPoint = 0;
    private int needPoint = 0;
    /**
     * Non-zero while a server transcription is pending; it is written into the stored content
     * after "---" so that reopening the screen resumes polling.
     */
    private int recordingsId = 0;
    /**
     * The current polling runnable; a successful poll response removes it, and onDestroy removes
     * it too.
     */
    private Runnable runnableTimes;
    /**
     * 0 marks a freshly imported meeting that has no database row yet; saveRecording replaces it
     * with the id the presenter returns.
     */
    private Long meetingId;
    private boolean toSummary = false;
    private EditText tvTranscript;
    /**
     * Distinct speaker labels in order of first appearance, filled from server utterances and used
     * by the rename dialog.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * A separate handler for polling, so removing seek-bar callbacks from the other handler never
     * cancels a pending poll.
     */
    private Handler handlerTimes = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        initResultLauncher();
        // The reward model posts a code string; only "biz_reward_exceed_max" produces the limit
        // dialog, and other values are ignored.
        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        rewardViewModel.getLiveData().observe(this, rewardHas -> {
            if ("biz_reward_exceed_max".equals(rewardHas)) {
                showRewardMaxTimeTip();
            }
        });
        // Get audio file path from intent
        audioFilePath = getIntent().getStringExtra("audio_file_path");
        // Missing or empty extras become "", so later string operations need no null checks.
        if (TextUtils.isEmpty(audioFilePath)) {
            audioFilePath = "";
        }
        createdAt = getIntent().getStringExtra("createdAt");
        if (TextUtils.isEmpty(createdAt)) {
            createdAt = "";
        }
        meetingTitle = getIntent().getStringExtra("meeting_name");
        if (TextUtils.isEmpty(meetingTitle)) {
            meetingTitle = "";
        }
        // The extra may carry "text---id", where the suffix is the transcription record id. For
        // "hello---42", wordContent is "hello" and recordingsId is 42. Only a numeric part after the
        // last "---" is taken as the id; any other "---" belongs to the text.
        String get_wordContent = getIntent().getStringExtra("word_content");
        if (TextUtils.isEmpty(get_wordContent)) {
            wordContent = "";
        } else {
            int cut = get_wordContent.lastIndexOf("---");
            // The nine-digit cap keeps parseInt inside int range: 999,999,999 is below
            // 2,147,483,647, so a longer digit run stays part of the text instead of throwing.
            if (cut >= 0 && get_wordContent.substring(cut + 3).matches("\\d{1,9}")) {
                wordContent = get_wordContent.substring(0, cut);
                recordingsId = Integer.parseInt(get_wordContent.substring(cut + 3));
            } else {
                wordContent = get_wordContent;
            }
        }
        wordContent.contains("发言人1:");
        // The summary extra may carry "summary---templetId". For "notes---7", aiSummary is "notes"
        // and templetId is "7". With any other number of parts, only the first is kept and
        // templetId stays null; "notes---" splits to one part, because split drops trailing empty
        // strings.
        String get_aiSummary = getIntent().getStringExtra("summary");
        if (TextUtils.isEmpty(get_aiSummary)) {
            aiSummary = "";
        } else {
            if (get_aiSummary.contains("---")) {
                String[] parts = get_aiSummary.split("---");
                if (parts.length == 2) {
                    aiSummary = parts[0];
                    templetId = parts[1];
                } else {
                    aiSummary = parts[0];
                }
            } else {
                aiSummary = get_aiSummary;
            }
        }
        // A missing extra gives 0, which sends afterFindPlayer down the import path.
        meetingId = getIntent().getLongExtra("meeting_id", 0);
        toSummary = getIntent().getBooleanExtra("to_summary", false);
        recordPresenter = new RecordPresenter(this);
        audioImportPresenter = new AudioImportPresenter(this);
        rewardPointDelegate = new RewardPointDelegate(this, rewardViewModel);

        // Binding is asynchronous, so playback setup and file picking wait for onServiceConnected
        // rather than running here.
        Intent intent = new Intent(this, PlayService.class);
        bindService(intent, connection, BIND_AUTO_CREATE);

        initViews();
        initTextListener();
        setupClickListeners();
        dbHelper = DatabaseHelper.getInstance(this);
        // Both actions are posted, so they run after the views are laid out. With no summary yet,
        // the simulated tap goes through the login check and template picker; with a summary, the
        // summary tab is shown directly.
        if (toSummary) {
            if (TextUtils.isEmpty(aiSummary)) {
                aiSummaryButton.post(() -> aiSummaryButton.performClick());
            } else {
                tabLayout.post(() -> switchToTab(1));
            }
        }
        // A non-zero id means the audio was uploaded and its result has not come yet. The button
        // stays disabled and polling for the result resumes.
        if (recordingsId != 0) {
            aiSummaryButton1.setEnabled(false);
            aiSummaryButton1.setBackground(getResources().getDrawable(R.drawable.bg_btn_audio_player_submit1));
            startPolling(recordingsId);
        } else {
            aiSummaryButton1.setEnabled(true);
            aiSummaryButton1.setBackground(getResources().getDrawable(R.drawable.bg_btn_audio_player_submit));
        }
    }

    /**
     * Runs once the service is bound. A new meeting gets a title made from the current timestamp
     * and opens the file picker, while an existing meeting prepares its stored audio file.
     */
    private void afterFindPlayer() {
        if (meetingId == 0) {
            meetingTitle = getString(R.string.meeting_title_format,
                    TimeUtils.date2String("yyyy.MM.dd HH:mm:ss"));
            tvTitle.setText(meetingTitle);
            selectAudio();
        } else {
            initMediaPlayer();
        }
    }

    /**
     * Keeps the screen awake for the whole import; the flag is cleared when the import ends or
     * fails.
     */
    private void setScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Result launchers must be registered before the activity reaches STARTED, which is why
     * onCreate calls this first. Cancelling the picker or refusing the permission finishes the
     * screen, because a new meeting has nothing to show without a file.
     */
    private void initResultLauncher() {
        // take file
        audioLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        doWithAudioSelect(uri);
                    } else {
                        finish();
                    }
                }
        );

        // request permission
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        audioLauncher.launch("audio/*"); // 进行音频选择
                    } else {
                        finish();
                    }
                }
        );
    }

    /**
     * From Android 13 (TIRAMISU), reading audio needs READ_MEDIA_AUDIO instead of
     * READ_EXTERNAL_STORAGE. If the permission is already granted, the picker opens at once;
     * otherwise the permission launcher opens it after a grant.
     */
    private void selectAudio() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.READ_MEDIA_AUDIO);
            } else {
                audioLauncher.launch("audio/*");
            }
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                audioLauncher.launch("audio/*");
            }
        }
    }

    /**
     * Converts the picked Uri to a File and hands it to the import presenter, whose callback may
     * fire many times. The summary tab is disabled for the whole run, so a tab switch cannot
     * replace the field while chunks are still being appended. A conversion failure closes the
     * screen.
     */
    private void doWithAudioSelect(Uri uri) {
        try {
            File file = UriUtils.uri2File(uri);
            aiSummaryButton.setLoading(true);
            setScreenOn(true);
            setCanReachSummary(false);
            audioImportPresenter.analyseMedia(file, result -> {
                if (result.isSuccess()) {
                    String data = result.getData();
                    Log.d("XXX", "doWithAudioSelect: " + data);
                    // Each result is read by its prefix: a "#file#" message carries the playable
                    // file path, "#end#" marks the end of the import, and any other text is a
                    // transcript chunk.
                    if (data.startsWith("#file#")) {
                        audioFilePath = data.substring(7);
                        initMediaPlayer();
                    } else if (data.startsWith("#end#")) {
                        aiSummaryButton.setLoading(false);
                        setCanReachSummary(true);
                        setScreenOn(false);
                        // Appending fires afterTextChanged, which copies the field into
                        // wordContent even for a new meeting, so the full text is in place when
                        // the recording is saved here.
                        saveRecording();
                    } else {
                        tvTranscript.append(data);
                        View scroll = (View) tvTranscript.getParent();
                        if (scroll instanceof NestedScrollView) {
                            scrollToBottomWithAnimation((NestedScrollView) scroll, tvTranscript);
                        }
                    }
                } else {
                    // On failure the loading state, the summary tab and the screen flag are all
                    // restored, but nothing is saved.
                    aiSummaryButton.setLoading(false);
                    setCanReachSummary(true);
                    setScreenOn(false);
                    Log.e("XXX", "doWithAudioSelect: error", result.getError());
                }
            });
        } catch (Exception e) {
            Log.e("XXX", "doWithAudioSelect: error", e);
            finish();
        }
    }


    /**
     * Posted so the measured heights include the text just appended. The target is the content
     * height minus the viewport, floored at 0. For example, paddings of 16 and 16 with a child of
     * 1200 in an 800-pixel view scroll to 432.
     */
    public void scrollToBottomWithAnimation(NestedScrollView scrollView, View child) {
        handler.post(() -> {
            int paddingTop = scrollView.getPaddingTop();
            int paddingBottom = scrollView.getPaddingBottom();
            int totalHeight = paddingTop + child.getMeasuredHeight() + paddingBottom;
            int scrollViewMeasuredHeight = scrollView.getMeasuredHeight();
            int scrollY = (totalHeight - scrollViewMeasuredHeight);
            if (scrollY < 0) {
                scrollY = 0;
            }
            scrollView.smoothScrollTo(0, scrollY);
        });
    }

    /**
     * Index 1 is the summary tab; disabling its view stops the user from selecting it by tapping.
     */
    private void setCanReachSummary(boolean canReach) {
        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            if (tab != null) {
                tab.view.setEnabled(canReach);
            }
        }
    }

    /**
     * Counts characters, not words, on every change and formats the count with "#,###" in US
     * locale, so 12345 shows as "12,345". afterTextChanged copies the field into whichever of
     * wordContent or aiSummary page_select names.
     */
    private void initTextListener() {
        tvTranscript.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvWordCount.setText(getString(R.string.txt_word_count, NumberFormatUtils.formatNumberString(String.valueOf(s.length()), "#,###", Locale.US)));
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (page_select == 0) {
                    String before = wordContent;
                    wordContent = s.toString();
                    if (meetingId <= 0) {
                        return; //新的会议数据不需要做更新数据库操作
                    }
                    // Comparing with the previous value means a setText that reloads the same text
                    // does not count as an edit.
                    if (!wordContent.equals(before)) {
                        contentChanged = true;
                    }
                } else if (page_select == 1) {
                    String before = aiSummary;
                    aiSummary = s.toString();
                    if (meetingId <= 0) {
                        return; //新的会议数据不需要做更新数据库操作
                    }
                    if (!aiSummary.equals(before)) {
                        contentChanged = true;
                    }
                }
            }
        });
    }

    private void initViews() {
        ivBottom = findViewById(R.id.iv_bottom);
        tvUpdateSpeaker = findViewById(R.id.tv_update_speaker);
        tvCurrentTime = findViewById(R.id.tvCurrentTime);
        tvTotalTime = findViewById(R.id.tvTotalTime);
        tvTranscript = findViewById(R.id.tvTranscript);
        tvWordCount = findViewById(R.id.tvWordCount);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(meetingTitle);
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
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A new meeting stays read-only until saveRecording has stored it and made the field
        // editable.
        if (meetingId == 0) {
            setTranscriptEditable(false);
        }
    }

    /**
     * Only focus is switched, so the field still shows and scrolls its text while typing is
     * blocked.
     */
    private void setTranscriptEditable(boolean editable) {
        tvTranscript.setFocusable(editable);
        tvTranscript.setFocusableInTouchMode(editable);
    }

    private void setupClickListeners() {
        btnPlayPause.setOnClickListener(v -> {
            if (isPlaying) {
                pauseAudio();
            } else {
                playAudio();
            }
        });

        // Steps back 10 s, floored at 0: from 7,000 ms the target is max(0, -3,000) = 0. The seek
        // bar and label update at once rather than waiting for the next 500 ms tick.
        btnRewind10.setOnClickListener(v -> {
            if (playService != null) {
                int newPosition = Math.max(0, (playService.getCurrentPosition() - 10000));
                playService.handleSeek(newPosition);
                seekBar.setProgress(newPosition);
                updateCurrentTimeText(newPosition);
            }
        });

        // Steps forward 10 s, capped at the duration: at 55,000 of 60,000 ms the target is
        // min(60,000, 65,000) = 60,000.
        btnForward10.setOnClickListener(v -> {
            if (playService != null) {
                int newPosition = Math.min(playService.getDuration(),
                        playService.getCurrentPosition() + 10000);
                playService.handleSeek(newPosition);
                seekBar.setProgress(newPosition);
                updateCurrentTimeText(newPosition);
            }
        });

        btnBack.setOnClickListener(v -> onBackPressed());

        aiSummaryButton.setOnClickListener(v -> {

            MobclickAgent.onEvent(AudioPlayerActivity.this, "member_AIsummary");

            // Checks the text currently in the field, so on the summary tab it is the summary, not
            // the transcript, that must be non-empty.
            if (tvTranscript.length() == 0) {
                showReturnDialog(AudioPlayerActivity.this.getString(R.string.txt_player_no_content_to_summary), getString(R.string.txt_return));
                return;
            }
            showConfirmDialog();
        });
        // The upload flow asks for login first, then shows a guide dialog once; the guide stores
        // the "userGuiDe" flag, so later taps go straight to zhengli.
        aiSummaryButton1.setOnClickListener(v -> {
            if (rdto == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                if (TextUtils.isEmpty(SPManager.getInstance(this).getString("userGuiDe"))) {
                    showGuide();
                } else {
                    zhengli();
                }
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog();
            }
        });
        btnEdit.setOnClickListener(v -> showShareDialog());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from the ticker also fire this listener, so only user drags
                // are forwarded as seeks.
                if (fromUser && playService != null) {
                    playService.handleSeek(progress);
                    updateCurrentTimeText(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticker during a drag so it cannot pull the thumb back to the playing
                // position; release restarts it.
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
                // page_select is set before setText, so the listener stores the reloaded text in
                // the matching field. Because the text equals the stored value, contentChanged is
                // not set.
                page_select = tab.getPosition();
                if (tab.getPosition() == 0) {
                    tvTranscript.setText(wordContent);
                } else if (tab.getPosition() == 1) {
                    tvTranscript.setText(aiSummary);
                }
                try {
                    View scroll = (View) tvTranscript.getParent();
                    if (scroll instanceof NestedScrollView) {
                        // Posted so the scroll reset happens after the new text has been laid out.
                        scroll.post(() -> scroll.scrollTo(0,0));
                    }
                }catch (Exception e) {
                }
                isManualSelection = false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // no op
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // no op
            }
        });

        ivBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the cursor to the end of the text; requestFocus has no effect while the
                // field is made non-focusable for a new meeting.
                tvTranscript.requestFocus();
                tvTranscript.setSelection(tvTranscript.getText().length());
            }
        });

        tvUpdateSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dataList is filled only by applyUtterances, so the speaker rename stays
                // unavailable until a server transcription has arrived on this screen.
                if (dataList.isEmpty()) {
                    Toast.makeText(AudioPlayerActivity.this, getResources().getString(R.string.txt_speaker_null), Toast.LENGTH_SHORT).show();
                } else {
                    updateSpeakerMessage();
                }
            }
        });
    }

    /**
     * The new name is trimmed, and empty or unchanged input is ignored. The title reaches the
     * database later, through updateWordContent reading tvTitle.
     */
    private void showRenameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.txt_alert_file_rename_title);

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(meetingTitle);
        builder.setView(input);

        builder.setPositiveButton(R.string.txt_alert_file_rename_btn_posi, (dialog, which) -> {
            String newValue = input.getText().toString().trim();
            if (newValue.isEmpty() || newValue.equals(meetingTitle)) {
                return;
            }
            meetingTitle = newValue;
            contentChanged = true;
            tvTitle.setText(newValue);
        });
        builder.setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Uploads only at VIP level 2 with a non-empty path; at level 2 with no path nothing happens,
     * and every other user is offered the VIP page with isSvip set.
     */
    private void zhengli() {
        if (userVipMessage != null && userVipMessage.getVip() == 2) {
            if (audioFilePath != null && !TextUtils.isEmpty(audioFilePath)) {
                getToken(new File(audioFilePath));
            }
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.txt_kindly_tip)
                    .setMessage(R.string.txt_open_vip_dialog1)
                    .setPositiveButton(R.string.txt_alert_file_rename_btn_posi, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent newintent = new Intent(AudioPlayerActivity.this, OpenVipActivity1.class);
                            newintent.putExtra("isSvip", true);
                            startActivity(newintent);
                        }
                    })
                    .setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, null)
                    .show();
        }
    }

    /**
     * First asks the server for an upload token and object key, then sends the file with the Qiniu
     * UploadManager. The recording is registered only when the upload returns HTTP 200 and the
     * server supplied an upload path; every other branch just hides the progress dialog.
     */
    private void getToken(File file) {
        progressDialog = new CustomProgressDialog(AudioPlayerActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.txt_open_vip_update));
        progressDialog.show();
        rewardPointDelegate.getPointPresenter().issueAndUploadVouchers(rdto, result -> {
            if (result.isSuccess()) {
                IssueAndUploadVouchers.RDTO data = result.getData();
                final String token = data.getToken();
                final String key = data.getKey(); //上传到七牛云之后的文件名
                if (!TextUtils.isEmpty(token)) {
                    uploadManager = new UploadManager();
                    uploadManager.put(file, key, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                                    Log.e("AudioUpload", key + ", " + info + ", " + response +"\nhttp://cdn.example/" + key);
                                    Log.e("AudioUpload", info.statusCode +"--");
                                    String uploadPath = data.getUploadPath();
                                    if (!TextUtils.isEmpty(uploadPath) && info.statusCode == 200) { //上传成功才去调用文件入库
                                        recordings(file.getName(), uploadPath, progressDialog);
                                    } else {
                                        progressDialog.hide();
                                    }
                                }
                            }, new UploadOptions(null, "audio/mpeg;audio/mp3;video/mp4;video/quicktime", true, null, null));
                } else {
                    progressDialog.hide();
                }
            } else {
                progressDialog.hide();
                Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Opens a centred dialog 80% of the screen wide that lists the speaker labels for editing.
     */
    private void updateSpeakerMessage() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_speaker_dialog_layout);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            params.width = (int) (metrics.widthPixels * 0.8);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        TextView title = dialog.findViewById(R.id.title);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        Button confirmButton = dialog.findViewById(R.id.confirmButton);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        UpdateSpeakerAdapter speakerAdapter = new UpdateSpeakerAdapter(dataList);
        recyclerView.setAdapter(speakerAdapter);
        confirmButton.setOnClickListener(v -> {
            ArrayList<String> listString = new ArrayList<>();
            // Reads names from the bound view holders. Rows without one are skipped, so the list
            // can come out shorter than dataList.
            for (int i = 0; i < speakerAdapter.getItemCount(); i++) {
                UpdateSpeakerAdapter.ViewHolder viewHolder = (UpdateSpeakerAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    String upDateSpeakerName = viewHolder.dataEditText.getText().toString();
                    listString.add(upDateSpeakerName);
                }
            }
            dialog.dismiss();
            // Replacement runs only when every label got a new name, and it applies in list order
            // to the already-changed text. Labels include the colon, so "发言人1:" does not match
            // inside "发言人10:".
            if (dataList.size() == listString.size()) {
                for (int i = 0; i < dataList.size(); i++) {
                    String oldSpeaker = dataList.get(i);
                    String newSpeaker = listString.get(i);
                    wordContent = wordContent.replace(oldSpeaker, newSpeaker);
                }
            }
            // The flag is set and the field reset even when no label was replaced.
            contentChanged = true;
            tvTranscript.setText(wordContent);
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Languages other than "en" get the Chinese guide image. Confirming stores the seen flag and
     * continues straight into zhengli.
     */
    private void showGuide() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.audio_play_guide);
        LoadingButton aiSummaryButton1 = dialog.findViewById(R.id.aiSummaryButton1);
        ImageView iv_item0 = dialog.findViewById(R.id.iv_item0);
        String langText = LocalLang.getCurrentLang();
        if (!"en".equals(langText)) {
            iv_item0.setBackground(getResources().getDrawable(R.drawable.icon_play_guide_zh));
        } else {
            iv_item0.setBackground(getResources().getDrawable(R.drawable.icon_play_guide_en));
        }
        aiSummaryButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPManager.getInstance(getApplicationContext()).put("userGuiDe", "userGuiDe");
                dialog.dismiss();
                zhengli();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Like getToken, but the presenter performs the upload and returns the stored path; an empty
     * path stops the flow without registering anything.
     */
    private void upload(File file) {
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.txt_open_vip_update));
        progressDialog.show();
        rewardPointDelegate.getPointPresenter().upload(progressDialog,
                file, this, result -> {
                    if (result.isSuccess()) {
                        String data = result.getData();
                        if (!TextUtils.isEmpty(data)) {
                            recordings(file.getName(), data, progressDialog);
                        }
                    } else {
                        Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
                    }

                });
    }

    /**
     * Registers the uploaded file under the user's id; the server answers with the new
     * transcription id as a string.
     */
    private void recordings(String title, String upPath, CustomProgressDialog progressDialog) {
        rewardPointDelegate.getPointPresenter().recordings(rdto.getUserId(), title, upPath, result -> {
            progressDialog.hide();
            if (result.isSuccess()) {
                String data = result.getData();
                if (data != null) {
                    // The id is saved as "content---id", the format onCreate parses, so polling
                    // resumes if the screen is reopened before the result arrives.
                    recordingsId = Integer.parseInt(data);
                    updateWordContent(meetingId, wordContent + "---" + recordingsId);
                    Toast.makeText(this, R.string.txt_player_update_ok, Toast.LENGTH_SHORT).show();
                    aiSummaryButton1.setEnabled(false);
                    aiSummaryButton1.setBackground(getResources().getDrawable(R.drawable.bg_btn_audio_player_submit1));
                    startPolling(recordingsId);
                }
            } else {
                Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs once at once and then reschedules itself every 2,500 ms, whether or not the previous
     * request has answered; only a successful response or onDestroy stops the chain.
     */
    private void startPolling(int recordingId) {
        runnableTimes = new Runnable() {
            @Override
            public void run() {
                recordingsGet(recordingId);
                handlerTimes.postDelayed(this, 2500); // 每2.5秒刷新一次
            }
        };
        handlerTimes.post(runnableTimes);
    }

    private void recordingsGet(int recordingId) {
        // Any successful response stops polling, even one whose text holds no utterances, so only
        // failed requests keep it running.
        rewardPointDelegate.getPointPresenter().recordingsGet(recordingId, result -> {
            if (result.isSuccess()) {
                if (runnableTimes != null) {
                    handlerTimes.removeCallbacks(runnableTimes);
                }
                RecordingsMessage.RDTO data = result.getData();
                if (data != null) {
                    // The record's text field holds JSON, which Gson parses into
                    // RecordingsTextMessage; missing levels of that structure are skipped quietly.
                    RecordingsTextMessage recordings = GsonUtils.fromJson(data.getText(), RecordingsTextMessage.class);
                    if (recordings != null) {
                        if (recordings.getResult() != null) {
                            if (recordings.getResult().getUtterances() != null && recordings.getResult().getUtterances().size() > 0) {
                                applyUtterances(recordings.getResult().getUtterances());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds one "label\ntext\n" block per utterance, with the label being "发言人" or, in English,
     * "Speaker", followed by the speaker value and a colon. Speaker 2 saying "Hi" gives
     * "Speaker2:\nHi\n".
     */
    private void applyUtterances(List<RecordingsTextMessage.ResultDTO.UtterancesDTO> utterances) {
        StringBuffer stringBuffer = new StringBuffer();
        String speaker = "发言人";

        String langText = LocalLang.getCurrentLang();
        if ("en".equals(langText)) {
            speaker = "Speaker";
        }
        for (int i = 0; i < utterances.size(); i++) {
            String speaker1 = speaker + utterances.get(i).getAdditions().getSpeaker() + ":";
            if (!dataList.contains(speaker1)) {
                dataList.add(speaker1);
            }
            stringBuffer.append(speaker1);
            stringBuffer.append("\n");
            stringBuffer.append(utterances.get(i).getText());
            stringBuffer.append("\n");
        }
        wordContent = stringBuffer.toString();
        // The job is done: its id is dropped, so a later open does not poll again and rebuild
        // the edited transcript.
        recordingsId = 0;
        // Transcript mode is set before setText, so the listener stores the new text in
        // wordContent rather than aiSummary.
        page_select = 0;
        tvTranscript.setText(wordContent);
        switchToTab(0);
        // Saving with the "---0" suffix clears the pending id in the database as well.
        updateWordContent(meetingId, wordContent + "---" + recordingsId);
    }


    /**
     * The chosen action runs 500 ms after the sheet is dismissed, and an empty transcript or
     * summary shows a toast instead of the share view.
     */
    private void showShareDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout);

        Button btnShareText = bottomSheetDialog.findViewById(R.id.btnShareText);
        Button btnShareSummary = bottomSheetDialog.findViewById(R.id.btnShareSummary);
        Button btnCancel = bottomSheetDialog.findViewById(R.id.btnCancel);

        btnShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(wordContent)) {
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
                        if (TextUtils.isEmpty(aiSummary)) {
                            ToastUtils.showShort(R.string.txt_data_null);
                        } else {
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
        bottomSheetDialog.setCanceledOnTouchOutside(false);

        bottomSheetDialog.show();
    }

    /*
     * shareType = 1 文本
     * shareType = 2 摘要
     * */
    private void showShareTxt(int shareType) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.audio_share_txt);
        ScrollView scrollView = dialog.findViewById(R.id.scrollView);
        TextView tv_item00 = dialog.findViewById(R.id.tv_item00);
        TextView tv_item0 = dialog.findViewById(R.id.tv_item0);
        TextView tv_item1 = dialog.findViewById(R.id.tv_item1);
        TextView tv_item2 = dialog.findViewById(R.id.tv_item2);
        LoadingButton aiSummaryButton1 = dialog.findViewById(R.id.aiSummaryButton1);

        tv_item00.setText(getString(R.string.txt_meeting_title) + meetingTitle);

        tv_item0.setText(getString(R.string.txt_meeting_time) + createdAt);

        if (shareType == 1) {
            tv_item2.setText(wordContent);
        } else {
            tv_item2.setText(aiSummary);
        }
        tv_item1.setText(getString(R.string.txt_meeting_size) + tv_item2.getText().length());
        aiSummaryButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSaveUtils imageSaveUtils = new ImageSaveUtils();
                Bitmap viewBitmap = imageSaveUtils.viewToBitmap(scrollView);
                if (viewBitmap != null) {
                    //保存图片到本地
                    imageSaveUtils.saveImageToGallery(AudioPlayerActivity.this, viewBitmap);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Passes the current template id and the VIP level as a string, with "0" when no user info has
     * been loaded; request code 1 links the result to onActivityResult.
     */
    private void showConfirmDialog() {
        // 判断用户是否登录
        if (rdto == null) {
            Intent newintent = new Intent(this, LoginActivity.class);
            startActivity(newintent);
        } else {
            // 跳转到模版列表选择模版
            Intent intent = new Intent(this, MasterplateActivity.class);
            intent.putExtra("templetId", templetId);
            intent.putExtra("vipType", String.valueOf(userVipMessage != null ? userVipMessage.getVip() : 0));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Template ids 100, 101 and 102 go to the brain-map request;
        // every other id is summarised with that template's prompt.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra("result");
                    // The picked template comes back as JSON in the "result" extra and is parsed
                    // into a template object; a null Intent is skipped.
                    MasterplateMessage.ListObjsDTO listObjsDTO = GsonUtils.fromJson(result, MasterplateMessage.ListObjsDTO.class);
                    if (listObjsDTO.getId() == 100) {
                        generateBrainMaps();
                    } else if (listObjsDTO.getId() == 101) { //PPT
                        ToastUtils.showShort("PPT缺接口调试");
                        generateBrainMaps();
                    } else if (listObjsDTO.getId() == 102) { //EXCEL
                        ToastUtils.showShort("Excel缺接口调试");
                        generateBrainMaps();
                    } else {
                        //跳转到内容接口
                        getSummarizeInfo(listObjsDTO);
                    }
                }
            }
        }
    }

    //生成脑图列表
    private void generateBrainMaps() {
        // Sends the field text with its line breaks removed.
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.help_order_more1));
        progressDialog.show();

        String content = tvTranscript.getText().toString().trim().replace("\n", "");
        rewardPointDelegate.getPointPresenter().generateBrainMaps(content, rdto, result -> {
            progressDialog.hide();
            if (result.isSuccess()) {
                String data = result.getData();
            }
        });
    }


    /**
     * The Chinese prompt is used only when the language is exactly "zh", otherwise the English
     * one. The prompt is joined to the field text with no separator.
     */
    private void getSummarizeInfo(MasterplateMessage.ListObjsDTO info) {
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.help_order_more1));
        progressDialog.show();
        String prompt = "";
        if (LocalLang.getCurrentLang().equals("zh")) {
            prompt = info.getPromptZh();
        } else {
            prompt = info.getPromptEn();
        }
        String content = tvTranscript.getText().toString().trim();
        rewardPointDelegate.getPointPresenter().summaryContentNoAi(info.getId(), progressDialog, this, rdto, prompt + content, result -> {
            if (result.isSuccess()) {
                SummaryGetResp data = result.getData();
                //更新并显示摘要信息
                if (data != null) {
                    // Summary mode is set before setText, so the summary and later edits in the
                    // EditText update aiSummary, not the transcript.
                    page_select = 1;
                    tvTranscript.setText(data.getContent());
                    aiSummary = data.getContent();
                    switchToTab(1);
                } else {
                    // A null result means a failure; VIP levels 1 and 2 get a generic error, while
                    // others get the template time-limit message.
                    if (userVipMessage != null && (userVipMessage.getVip() == 1 || userVipMessage.getVip() == 2)) {
                        Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, R.string.templet_select_time_limit, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Confirming writes the transcript with its pending id to an existing meeting and then closes;
     * the other button closes without saving.
     */
    private void performContentChangeAction() {
        CustomDialogFragment dialog = CustomDialogFragment.newInstance("", getString(R.string.txt_title_save_lastest_meeting_content),
                getString(R.string.txt_posi_save_lastest_meeting_content), getString(R.string.txt_nega_save_lastest_meeting_content));
        dialog.setDialogButtonListener(new CustomDialogFragment.DialogButtonListener() {
            @Override
            public void onConfirmClicked() {
                dialog.dismiss();
                // save before closing the page
                if (meetingId > 0) {
                    updateWordContent(meetingId, wordContent + "---" + recordingsId);
                }
                finish();
            }

            @Override
            public void onCloseClicked() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "RemindDialog");
    }

    /**
     * Selecting a tab that is already selected fires onTabReselected instead, which leaves the
     * field unchanged, so callers set the text themselves before switching.
     */
    private void switchToTab(int result) {
        TabLayout.Tab tab = tabLayout.getTabAt(result);
        if (tab != null) {
            isManualSelection = true;
            tab.select();
        }
    }

    /**
     * The title is read here on the UI thread, because views must not be touched from the
     * background thread that runs the database work.
     */
    private void updateWordContent(Long meetingId, String wordContent) {
        // 更新参数
        String meetingNameChange = tvTitle.getText().toString().trim();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Recording get_recording = dbHelper.getRecording(meetingId);
                if (get_recording != null && !TextUtils.isEmpty(wordContent)) {
                    // The summary is stored only with both parts present, as
                    // "summary---templetId", the format onCreate splits.
                    if (!TextUtils.isEmpty(templetId) && !TextUtils.isEmpty(aiSummary)) {
                        get_recording.setSummary(aiSummary + "---" + templetId);
                    }
                    get_recording.setContent(wordContent);
                    get_recording.setWordCount(wordContent.length());
                    get_recording.setFileName(meetingNameChange);
                    int rowsAffected = dbHelper.updateRecording(get_recording);
                    // The update targets one row by id, so any count other than 1 is logged as a
                    // failure.
                    if (rowsAffected == 1) {
                        Log.d("DatabaseHelper", "Update successful");
                    } else {
                        Log.e("DatabaseHelper", "Update failed");
                    }
                }
            }
        }).start();
    }

    private void showRewardMaxTimeTip() {
        showReturnDialog(this.getString(R.string.txt_reward_ad_exceed_max_time), getString(R.string.txt_return));
    }

    /**
     * The positive button text is empty, so the dialog presents only the dismiss option.
     */
    public void showReturnDialog(String message, String negaText) {
        CustomDialogFragment dialog = CustomDialogFragment.newInstance("", message,
                "", negaText);
        dialog.show(getSupportFragmentManager(), "ReturnDialog");
    }

    /**
     * Builds the row from the title, path, formatted duration, current time, character count,
     * language and transcript. The presenter's returned id becomes meetingId, which switches later
     * edits to update mode and makes the field editable.
     */
    private void saveRecording() {
        try {
            // 获取当前时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String currentTime = sdf.format(new Date());
            String langText = LocalLang.getCurrentLang();
            // 计算字数
            int wordCount = wordContent.length();
            String timeNew = "";
            if (audioDuration > 0) {
                timeNew = formatTimeString(audioDuration);
            }
            Recording recording = new Recording(
                    meetingTitle,
                    audioFilePath,
                    timeNew,
                    currentTime,
                    wordCount,
                    langText,
                    wordContent,
                    "",
                    ""
            );
            recordPresenter.saveRecording(recording, result -> {
                if (result.isSuccess()) {
                    meetingId = result.getData();
                    setTranscriptEditable(true);
                    Toast.makeText(this, R.string.txt_text_summary_record_saved, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.e("XXX", "saveRecording: error", e);
        }
    }

    /**
     * With no file or no service, the total time shows 00:00:00 and the seek bar gets the largest
     * possible maximum.
     */
    private void initMediaPlayer() {
        try {
            if (!audioFilePath.isEmpty() && playService != null) {
                playService.handlePrepared(audioFilePath);
            } else {
                seekBar.setMax(Integer.MAX_VALUE);
                updateTotalTimeText(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isManualSelection = false;
    /**
     * 0 means the field shows the transcript and 1 the summary; it decides which field
     * afterTextChanged updates.
     */
    private int page_select = 0;

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Setting the seek bar maximum to the duration in milliseconds makes its progress map
        // one-to-one to player positions.
        audioDuration = mediaPlayer.getDuration();
        seekBar.setMax(audioDuration);
        updateTotalTimeText(audioDuration);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Resets the controls to the start and stops the ticker, so the next play starts from a
        // clean display.
        btnPlayPause.setImageResource(R.drawable.ic_play);
        isPlaying = false;
        seekBar.setProgress(0);
        tvCurrentTime.setText("00:00:00");
        handler.removeCallbacks(updateSeekBarRun);
    }

    private void playAudio() {

        if (playService != null) {
            if (!isPlaying) {
                // handleResume serves both for the first start and for a resume after a pause.
                playService.handleResume();
                isPlaying = true;
                btnPlayPause.setImageResource(R.drawable.ic_pause);
                updateSeekBarThread();
                MobclickAgent.onEvent(AudioPlayerActivity.this, "member_play");
            }
        }
    }

    @Override
    public void onNotifyPause() {
        isPlaying = false;
        btnPlayPause.setImageResource(R.drawable.ic_play);
        handler.removeCallbacks(updateSeekBarRun);
    }

    @Override
    public void onNotifyResume() {
        isPlaying = true;
        btnPlayPause.setImageResource(R.drawable.ic_pause);
        updateSeekBarThread();
    }

    @Override
    public void onComplete() {
    }

    private void pauseAudio() {
        if (playService != null && isPlaying) {
            playService.handlePause();
            isPlaying = false;
            btnPlayPause.setImageResource(R.drawable.ic_play);
            handler.removeCallbacks(updateSeekBarRun);
        }
    }

    /**
     * Reschedules itself every 500 ms only while playing, so it stops by itself once isPlaying
     * turns false or the service is gone.
     */
    private final Runnable updateSeekBarRun = new Runnable() {
        @Override
        public void run() {
            if (playService != null && isPlaying) {
                int pos = playService.getCurrentPosition();
                seekBar.setProgress(pos);
                updateCurrentTimeText(pos);
                handler.postDelayed(this, 500);
            }
        }
    };

    private void updateSeekBarThread() {
        // Removing the callback first ensures only one tick chain runs; the first update then
        // comes 500 ms later.
        handler.removeCallbacks(updateSeekBarRun);
        handler.postDelayed(updateSeekBarRun, 500);
    }

    private void updateCurrentTimeText(int milliseconds) {
        String timeString = formatTimeString(milliseconds);
        tvCurrentTime.setText(timeString);
    }


    private void updateTotalTimeText(int milliseconds) {
        String timeString = formatTimeString(milliseconds);
        tvTotalTime.setText(timeString);
    }

    /**
     * Hours are not wrapped; for example, 3,725,000 ms is 3,725 s, which formats as "01:02:05".
     */
    private String formatTimeString(int milliseconds) {
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds only for a service running in this process that returns its
            // LocalBinder.
            PlayService.LocalBinder binder = (PlayService.LocalBinder) service;
            playService = binder.getService();
            // The callback is registered before afterFindPlayer prepares the file, so onPrepared
            // is delivered to this screen.
            playService.setPlayCallBack(AudioPlayerActivity.this);
            afterFindPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            playService = null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding ends this screen's link to the service. The presenters, the seek-bar ticker,
        // the progress dialog and polling are then released.
        unbindService(connection);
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
        if (progressDialog != null) {
            progressDialog.hide();
            progressDialog = null;
        }
        handlerTimes.removeCallbacks(runnableTimes);
    }

    /**
     * The transcript goes into the field only on the first resume, so coming back from login or
     * the template picker does not overwrite edits.
     */
    private boolean isFirstResume = true;

    @Override
    protected void onResume() {
        // Login and VIP data are reread on every resume, so a login completed in another screen
        // takes effect on return; empty preferences leave the previous values in place.
        String rdtoString = SPManager.getInstance(AudioPlayerActivity.this).getString("userLogin");
        if (!TextUtils.isEmpty(rdtoString)) {
            rdto = GsonUtils.fromJson(rdtoString, LoginYzm.RDTO.class);
        }
        String userMessageString = SPManager.getInstance(AudioPlayerActivity.this).getString("userMessage");
        if (!TextUtils.isEmpty(userMessageString)) {
            userVipMessage = GsonUtils.fromJson(userMessageString, UserMessage.RDTO.class);
        }
        if (isFirstResume) {
            isFirstResume = false;
            tvTranscript.setText(wordContent);
        }
        updateTvPoints();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // A pending change opens the save prompt, and that prompt finishes the screen itself.
        if (contentChanged) {
            performContentChangeAction();
        } else {
            super.onBackPressed();
        }
    }

    private void updateTvPoints() {
    }
}
