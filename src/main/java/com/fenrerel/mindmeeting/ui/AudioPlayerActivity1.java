/*
 * Plays a meeting recording and shows its transcript, speaker labels and generated summaries or
 * mind maps. Playback runs in a bound PlayService, which reports prepare, completion and
 * pause/resume back through PlayCallBack. A meeting id of 0 means a new import: the user picks an
 * audio file, streamed text chunks fill the editor, and the result is saved locally to obtain an
 * id. For saved meetings, the audio can be uploaded for server transcription that is polled until
 * done, and template results are kept in listContents. The transcript, with a "---id" suffix
 * holding the transcription job id, is written back to the database on completion or on leaving
 * with changes.
 */
package com.fenrerel.mindmeeting.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.google.android.material.tabs.TabLayout;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.fenrerel.mindmeeting.DatabaseHelper;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.adapter.AudioPlayerAdapter;
import com.fenrerel.mindmeeting.adapter.UpdateSpeakerAdapter;
import com.fenrerel.mindmeeting.dialog.CustomDialogFragment;
import com.fenrerel.mindmeeting.entity.Recording;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerBean;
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
 * The PlayCallBack methods below keep isPlaying, the play/pause icon and the seek bar in line with
 * what the bound service reports.
 */
public class AudioPlayerActivity1 extends AppCompatActivity implements PlayService.PlayCallBack {
    /**
     * Path of the audio to play and to upload. It stays empty until an intent extra or an import
     * supplies one; an empty value makes initMediaPlayer show a zero total time instead of
     * preparing.
     */
    private String audioFilePath;
    private NestedScrollView ns;
    private RecyclerView rvMeetingFiles;
    private ImageView ivBottom;
    private TextView tvTitle;
    private TextView tvUpdateSpeaker;
    /**
     * Shown only in the share image as the meeting time.
     */
    private String createdAt;
    private UploadManager uploadManager;
    private AudioImportPresenter audioImportPresenter;
    private TextView tvCurrentTime;

    private AudioPlayerAdapter adapter;


    /**
     * Duration in milliseconds from onPrepared. It is 0 until then, and saveRecording stores an
     * empty duration string in that case.
     */
    private int audioDuration;
    private TabLayout tabLayout;
    private boolean contentChanged; // 标记内容是否变化

    /**
     * Local mirror of the service's play state; the play button and the seek bar updater decide
     * from it alone.
     */
    private boolean isPlaying;
    private String meetingTitle;
    /**
     * Database id of the recording. 0 means the audio was imported in this session and not yet
     * saved; saveRecording replaces it. Editing, the contentChanged flag and every database write
     * depend on it being positive.
     */
    private Long meetingId;
    /**
     * Created while the activity is constructed on the main thread, so its posts run on the main
     * thread; it drives seek bar updates and scrolling, while handlerTimes is kept apart for
     * polling.
     */
    private Handler handler = new Handler();
    private boolean toSummary = false;
    /**
     * 0 when the transcript tab is shown, 1 for the summary tab; the TextWatcher copies editor
     * text into wordContent only while this is 0.
     */
    private int page_select = 0;
    /**
     * Id of a pending server transcription job, or 0 when none is pending; it is saved as the
     * "---id" suffix of the stored transcript.
     */
    private int recordingsId = 0;
    /**
     * Distinct speaker labels in order of first appearance; only applyUtterances fills it, and the
     * rename dialog edits these rows.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    private EditText tvTranscript;
    private TextView tvWordCount;
    private TextView tvTotalTime;
    private SeekBar seekBar;
    private ImageView btnPlayPause;
    private ImageView btnRewind10;
    private ImageView btnForward10;
    private ImageButton btnBack;
    private ImageButton btnEdit;
    /**
     * Latest transcript text without the "---id" suffix; the editor, sharing, speaker renaming and
     * saving all read it.
     */
    private String wordContent;


    private LoadingButton aiSummaryButton;
    private LoadingButton aiSummaryButton1;
    /**
     * Text shared by "share summary"; set when a non-mind-map row is tapped or a new summary
     * arrives, so it stays null until one of those happens.
     */
    private String shareMasterplateContent;

    private DatabaseHelper dbHelper;
    private PlayService playService;
    private ActivityResultLauncher<String> permissionLauncher;
    private ActivityResultLauncher<String> audioLauncher;
    private RecordPresenter recordPresenter;
    private RewardPointDelegate rewardPointDelegate;
    private RewardViewModel rewardViewModel;
    private CustomProgressDialog progressDialog;
    /**
     * The polling task, kept so a successful response and onDestroy can remove it from
     * handlerTimes.
     */
    private Runnable runnableTimes;
    private Handler handlerTimes = new Handler(Looper.getMainLooper());
    /**
     * Logged-in user, reloaded in onResume; null sends summary and upload actions to the login
     * screen.
     */
    private  LoginYzm.RDTO rdto;
    /**
     * VIP info, reloaded in onResume; vip level 2 unlocks server transcription.
     */
    private UserMessage.RDTO userVipMessage;
    /**
     * Summary rows plus the accumulated template id string; serialized as JSON into the
     * recording's summary field by updateWordContent.
     */
    private AudioPlayerBean listContents = new AudioPlayerBean();

    /**
     * Binding is the gate for playback: nothing is prepared or selected until onServiceConnected
     * runs.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PlayService.LocalBinder binder = (PlayService.LocalBinder) service;
            playService = binder.getService();
            // The callback is registered before afterFindPlayer prepares audio, so the onPrepared
            // report for that audio reaches this activity.
            playService.setPlayCallBack(AudioPlayerActivity1.this);
            afterFindPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Every playback control checks for null, so taps after a disconnect do nothing.
            playService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player1);

        // Launchers must be registered during onCreate, before the activity is started, or
        // registerForActivityResult fails.
        initResultLauncher();
        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        rewardViewModel.getLiveData().observe(this, result -> {
            if("biz_reward_exceed_max".equals(result)) {
                return;
            }
        });

        // Missing extras become "" so later isEmpty, equals and concatenation need no null checks.
        audioFilePath = getIntent().getStringExtra("audio_file_path");
        if(TextUtils.isEmpty(audioFilePath)) {
            audioFilePath = "";
        }
        createdAt = getIntent().getStringExtra("createdAt");
        if(TextUtils.isEmpty(createdAt)) {
            createdAt = "";
        }
        meetingTitle = getIntent().getStringExtra("meeting_name");
        if(TextUtils.isEmpty(meetingTitle)) {
            meetingTitle = "";
        }
        wordContent = getIntent().getStringExtra("word_content");
        if(TextUtils.isEmpty(wordContent)) {
            wordContent = "";
        }else{
            // A stored transcript may carry the recording job id as a suffix, "text---id", which
            // updateWordContent writes back on save. Only a numeric part after the last "---" is
            // taken as recordingsId; any other "---" belongs to the text.
            int cut = wordContent.lastIndexOf("---");
            if(cut >= 0 && wordContent.substring(cut + 3).matches("\\d{1,9}")){
                recordingsId =Integer.parseInt(wordContent.substring(cut + 3));
                wordContent =wordContent.substring(0, cut);
            }
        }
        if(wordContent.contains("发言人1:")){
        }
        // A missing id gives 0, which afterFindPlayer treats as a new import.
        meetingId = getIntent().getLongExtra("meeting_id", 0L);
        toSummary = getIntent().getBooleanExtra("to_summary", false);

        recordPresenter = new RecordPresenter(this);
        audioImportPresenter = new AudioImportPresenter(this);
        rewardPointDelegate = new RewardPointDelegate(this, rewardViewModel);
        // Binding is asynchronous; the rest of setup continues while the connection is made.
        Intent intent = new Intent(this, PlayService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
        initViews();
        initTextListener();
        setupClickListeners();
        // dbHelper is needed only by updateWordContent, which runs after user or network events,
        // so taking it after view setup is enough.
        dbHelper = DatabaseHelper.getInstance(this);
        // A nonzero recordingsId means a server transcription job has no result yet. The button stays
        // disabled while the transcript is polled, so the same audio is not uploaded twice.
        if (recordingsId!=0){
            aiSummaryButton1.setEnabled(false);
            aiSummaryButton1.setBackground(getResources().getDrawable(R.drawable.bg_btn_audio_player_submit1));
            startPolling(recordingsId);
        }else {
            aiSummaryButton1.setEnabled(true);
            aiSummaryButton1.setBackground(getResources().getDrawable(R.drawable.bg_btn_audio_player_submit));
        }
    }

    /**
     * Runs once the service is bound: a new meeting gets a title built from the current time and
     * goes to file selection, and a saved one prepares its stored audio.
     */
    private void afterFindPlayer() {
        if (meetingId == 0) {
            String name = getString(R.string.meeting_title_format, TimeUtils.date2String("yyyy.MM.dd HH:mm:ss"));
            meetingTitle = name;
            tvTitle.setText(name);
            selectAudio();
        } else {
            initMediaPlayer();
        }
    }

    /**
     * Keeps the display awake while an import is running, since the import can take as long as the
     * audio.
     */
    private void setScreenOn(boolean screenOnNow){
        if(screenOnNow){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Cancelling the picker (a null Uri) or denying the permission closes the screen, as a new
     * meeting without audio has nothing to show.
     */
    private void initResultLauncher() {
        audioLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), result -> {
            if(result != null) {
                doWithAudioSelect(result);
            } else {
                finish();
            }
        });
        // A granted permission goes straight on to the audio picker, the same step selectAudio
        // takes when permission is already held.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
            if(result) {
                audioLauncher.launch("audio/*");
            } else {
                finish();
            }
        });
    }

    private void selectAudio() {
        // Android 13 起读取音频需要 READ_MEDIA_AUDIO 权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.READ_MEDIA_AUDIO);
            } else {
                audioLauncher.launch("audio/*");
            }
        } else {
            // Below Android 13 the broader READ_EXTERNAL_STORAGE permission covers reading audio
            // files.
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                audioLauncher.launch("audio/*");
            }
        }
    }

    /**
     * analyseMedia reports through the same callback several times: a "#file#" message with the
     * playable file, plain text chunks, then "#end#" or an error. The loading state set here is
     * cleared only on "#end#" or on an error.
     */
    private void doWithAudioSelect(Uri uri) {
        try {
            File file = UriUtils.uri2File(uri);

            aiSummaryButton.setLoading(true);
            setScreenOn(true);
            // The summary tab is disabled so no summary is requested while the transcript is still
            // arriving.
            setCanReachSummary(false);

            audioImportPresenter.analyseMedia(file, result -> {
                if(result.isSuccess()) {
                    String ret = result.getData();
                    Log.d("XXX", "doWithAudioSelect: " + ret);
                    // The characters from index 7 on become audioFilePath, and the player is
                    // prepared with that file.
                    if(ret.startsWith("#file#")) {
                        audioFilePath = ret.substring(7);
                        initMediaPlayer();
                    } else if(ret.startsWith("#end#")) {
                        aiSummaryButton.setLoading(false);
                        setCanReachSummary(true);
                        setScreenOn(false);

                        saveRecording();
                    } else {
                        // Appending fires the TextWatcher, which copies the text into wordContent;
                        // because meetingId is still 0, contentChanged is not set.
                        tvTranscript.append(ret);
                        View parent = (View) tvTranscript.getParent();
                        if (parent instanceof NestedScrollView) {
                            scrollToBottomWithAnimation((NestedScrollView) parent, tvTranscript);
                        }
                    }
                } else {
                    // On an error the loading UI is reset but nothing is saved and the screen
                    // stays open with any partial text.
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
     * Scrolls so the bottom of contentView is visible. Example: content 1200 px, paddings 16 and
     * 16, container 800 px gives 1200+16+16-800 = 432; content shorter than the container gives a
     * negative value, clamped to 0.
     */
    public void scrollToBottomWithAnimation(NestedScrollView nestedScrollView, View contentView) {
        // Posting runs the scroll later on the main thread instead of inside the caller, so the
        // measured heights include the text just appended.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int paddingTop = nestedScrollView.getPaddingTop();
                int paddingBottom = nestedScrollView.getPaddingBottom();
                int viewHeight = contentView.getMeasuredHeight();
                int containerHeight = nestedScrollView.getMeasuredHeight();
                int scrollY = viewHeight + paddingBottom + paddingTop - containerHeight;
                if (scrollY < 0) {
                    scrollY = 0;
                }

                nestedScrollView.smoothScrollTo(0, scrollY);
            }
        });
    }

    /**
     * Enables or disables the summary tab at index 1; the null checks make it a no-op if the tabs
     * are not set up or that tab is absent.
     */
    private void setCanReachSummary(boolean can){
        if (tabLayout != null) {
            TabLayout.Tab summaryTab = tabLayout.getTabAt(1);
            if (summaryTab != null) {
                summaryTab.view.setEnabled(can);
            }
        }
    }

    private void initTextListener() {
        tvTranscript.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is the character length of the text, grouped with US separators, e.g.
                // 12345 characters shows as "12,345".
                tvWordCount.setText(getString(R.string.txt_word_count, NumberFormatUtils.formatNumberString(String.valueOf(s.length()),"#,###",Locale.US)));
            }

            @Override
            public void afterTextChanged(Editable text) {//暂存最新数据
               // On the summary tab the editor is hidden, so its text is not copied. Tab switches
               // call setText(wordContent); equal text leaves contentChanged untouched.
               if(page_select==0){
                   String old = wordContent;
                   wordContent = text.toString();
                   if(meetingId > 0 && !wordContent.equals(old)) {
                       contentChanged = true;
                   }
               }
            }
        });
    }

    /**
     * Runs after the extras are read in onCreate, so meetingTitle and meetingId already hold their
     * intent values.
     */
    private void initViews() {
        ns = findViewById(R.id.ns);
        rvMeetingFiles = findViewById(R.id.rvMeetingFiles);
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
        // A new meeting stays read-only until saveRecording returns an id.
        if(meetingId==0){
            setTranscriptEditable(false);
        }
        //获取总结的本地保存内容
        String detailSummary = getIntent().getStringExtra("summary");
        // The summary extra is the JSON written by updateWordContent; without it an empty list is
        // set so the adapter and later inserts at index 0 have a list to use.
        if (!TextUtils.isEmpty(detailSummary)) {
            listContents = GsonUtils.fromJson(detailSummary,AudioPlayerBean.class);
        }else {
            ArrayList<AudioPlayerBean.ListContent> objects = new ArrayList<>();
            listContents.setListObjs(objects);
        }


        rvMeetingFiles.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AudioPlayerAdapter(this, listContents.getListObjs());
        rvMeetingFiles.setAdapter(adapter);
        adapter.setOnFileClickListener(new AudioPlayerAdapter.OnFileClickListener() {
            @Override
            public void onTextRowClick(int position, AudioPlayerBean.ListContent item) {

            }

            @Override
            public void onAiTranscriptClick(AudioPlayerBean.ListContent item,int index) {
                // id 为 100、101、102 的条目在导图页面打开
                if(item.getId()==100||item.getId()==101||item.getId()==102){
                    Intent intent = new Intent(AudioPlayerActivity1.this,MindMapActivity.class);
                    // The row content goes as the "en" extra and the id, as a string, as
                    // "file_id".
                    intent.putExtra("en",item.getContent());
                    intent.putExtra("file_id",String.valueOf(item.getId()));
                    startActivity(intent);
                }else{
                    // Any other row becomes the share target and the only highlighted row.
                    shareMasterplateContent = item.getContent();
                    for(int i = 0;i<listContents.getListObjs().size();i++){
                        AudioPlayerBean.ListContent listContent = listContents.getListObjs().get(i);
                        listContent.setBtn(index==i);
                        listContents.getListObjs().set(i,listContent);
                    }
                    adapter.notifyDataSetChanged();
                }


            }
        });


    }

    /**
     * Turning off focus blocks keyboard editing, while setText and append still change the text.
     */
    private void setTranscriptEditable(boolean editable) {
        tvTranscript.setFocusable(editable);
        tvTranscript.setFocusableInTouchMode(editable);
    }

    private void setupClickListeners() {
        //播放
        btnPlayPause.setOnClickListener(v -> {
            if (isPlaying) {
                pauseAudio();
            } else {
                playAudio();
            }
        });
        //后退10秒
        btnRewind10.setOnClickListener(v -> {
            // Example: at 7,000 ms, max(0, 7000-10000) gives 0, so rewinding never goes before the
            // start.
            if (playService != null) {
                int currentPosition = playService.getCurrentPosition();
                int newPosition = Math.max(0, currentPosition - 10000); // 10秒 = 10000毫秒
                playService.handleSeek(newPosition);
                seekBar.setProgress(newPosition);
                updateCurrentTimeText(newPosition);
            }
        });
        //前进10秒
        btnForward10.setOnClickListener(v -> {
            // Example: at 55,000 ms of a 60,000 ms file, min(60000, 65000) gives 60,000, so
            // forwarding stops at the end.
            if (playService != null) {
                int currentPosition = playService.getCurrentPosition();
                int duration = playService.getDuration();
                int newPosition = Math.min(duration, currentPosition + 10000); // 10秒 = 10000毫秒
                playService.handleSeek(newPosition);
                seekBar.setProgress(newPosition);
                updateCurrentTimeText(newPosition);
            }
        });
        //再上层
        btnBack.setOnClickListener(v -> onBackPressed());
        //发起总结
        aiSummaryButton.setOnClickListener(v ->{
            // The event is logged before the empty check, so taps with no transcript are counted
            // too.
            MobclickAgent.onEvent(this, "member_AIsummary");
            if (tvTranscript.length()==0){
                showReturnDialog(getString(R.string.txt_player_no_content_to_summary),getString(R.string.txt_return));
                return;
            }
            showConfirmDialog();
        });


        aiSummaryButton1.setOnClickListener(v ->{
          // Login comes first, then the one-time guide (shown while the "userGuiDe" preference is
          // empty), then the upload flow.
          if (rdto==null){
              startActivity(new Intent(this,LoginActivity.class));
          }else {
              if (TextUtils.isEmpty(SPManager.getInstance(this).getString("userGuiDe"))){
                  showGuide();
              }else {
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
        btnEdit.setOnClickListener(v ->{
            showShareDialog();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the updater's own setProgress calls come with fromUser
                // false and do not re-seek.
                if (fromUser && playService != null) {
                    playService.handleSeek(progress);
                    updateCurrentTimeText(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 暂停更新进度条
                if (isPlaying) {
                    handler.removeCallbacks(updateSeekBarRun);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 恢复更新进度条
                if (isPlaying) {
                    updateSeekBarThread();
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 选中时的逻辑
                page_select = tab.getPosition();
                if(tab.getPosition() == 0) {//全文
                    // Restores the stored transcript; since the text equals wordContent, this does
                    // not mark the meeting as changed.
                    tvTranscript.setText(wordContent);
                    rvMeetingFiles.setVisibility(View.GONE);
                    tvWordCount.setVisibility(View.VISIBLE);
                    ns.setVisibility(View.VISIBLE);
                    ivBottom.setVisibility(View.VISIBLE);
                    tvUpdateSpeaker.setVisibility(View.VISIBLE);
                }else if(tab.getPosition() == 1){//总结
                    rvMeetingFiles.setVisibility(View.VISIBLE);
                    ns.setVisibility(View.GONE);
                    tvWordCount.setVisibility(View.GONE);
                    ivBottom.setVisibility(View.GONE);
                    tvUpdateSpeaker.setVisibility(View.GONE);
                }
                // Each tab change scrolls the transcript container back to the top after the new
                // layout.
                try {
                    final View view = (View) tvTranscript.getParent();
                    if (view instanceof NestedScrollView) {
                        view.post(() -> view.scrollTo(0,0));
                    }
                }catch (Exception ignored){
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Tab 取消选中时的逻辑
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 当前已选中的 Tab 被再次选中
            }
        });
        ivBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取焦点并将光标移动到最后
                tvTranscript.requestFocus();
                // Moves the cursor to the end of the transcript so typing continues there.
                tvTranscript.setSelection(tvTranscript.getText().length());

            }
        });
        tvUpdateSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The list is empty unless a server transcription was applied in this session, so
              // renaming speakers needs that first.
              if(dataList.isEmpty()){
                  Toast.makeText(AudioPlayerActivity1.this,AudioPlayerActivity1.this.getResources().getString(R.string.txt_speaker_null), Toast.LENGTH_SHORT).show();
              }else {
                  updateSpeakerMessage();
              }

            }
        });
    }

    /**
     * Trimmed names that are blank or unchanged are ignored. The title reaches the database only
     * through updateWordContent, which reads it from tvTitle.
     */
    private void showRenameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.txt_alert_file_rename_title);

        // 创建编辑框
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(meetingTitle);
        builder.setView(input);

        builder.setPositiveButton(R.string.txt_alert_file_rename_btn_posi, (dialog, which) -> {
            String newName = input.getText().toString().trim();
            if (!newName.isEmpty() && !newName.equals(meetingTitle)) {
                meetingTitle = newName;
                contentChanged = true;
                tvTitle.setText(newName);
            }
        });
        builder.setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, (dialog, which) -> dialog.cancel());

        builder.show();
    }
    //商业化进程整理操作
    private void zhengli() {
        // Only vip level 2 may upload; an empty audio path makes the tap do nothing, with no
        // message.
        if(userVipMessage!=null && userVipMessage.getVip()==2){
            if(audioFilePath!=null&& !TextUtils.isEmpty(audioFilePath)){
                getToken(new File(audioFilePath));
            }
        }else {
            // Other users get a prompt that can open OpenVipActivity1 with isSvip set.
            new AlertDialog.Builder(AudioPlayerActivity1.this)
                    .setTitle(R.string.txt_kindly_tip)
                    .setMessage(R.string.txt_open_vip_dialog1)
                    .setPositiveButton(R.string.txt_alert_file_rename_btn_posi, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(AudioPlayerActivity1.this, OpenVipActivity1.class);
                            intent.putExtra("isSvip", true);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, null)
                    .show();
        }
    }

    /**
     * Requests upload credentials, uploads the file under the returned key, then registers the
     * upload with recordings. Every path that stops early hides the progress dialog.
     */
    private void getToken(File file) {
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.txt_open_vip_update));
        progressDialog.show();
        rewardPointDelegate.getPointPresenter().issueAndUploadVouchers(rdto, result -> {
                if (result.isSuccess()) {
                    IssueAndUploadVouchers.RDTO data = result.getData();
                        if(!TextUtils.isEmpty(data.getToken())) {
                            uploadManager = new UploadManager();
                            uploadManager.put(file, data.getKey(), data.getToken(),
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject res) {
                                            //res包含hash、key等信息，具体字段取决于上传策略的设置。
                                            String log = key +  ", " + info + ", "  + res;

                                            Log.e("zll", log + '\n'  + "http://media.example/" + key);
                                            Log.e("zll", info.statusCode + "--");
                                            // The recording is registered only when an upload path
                                            // came back and the upload returned HTTP 200;
                                            // otherwise only the dialog is hidden.
                                            if (!TextUtils.isEmpty(data.getUploadPath()) && info.statusCode == 200) {
                                                recordings(file.getName(), data.getUploadPath(), progressDialog);
                                            } else {
                                                progressDialog.hide();
                                            }
                                        }
                                    }, new UploadOptions(null, "audio/mpeg;audio/mp3;video/mp4;video/quicktime", true, null, null));
                        }else{
                            // An empty token stops the flow silently, without a toast.
                            progressDialog.hide();
                        }
                }else{
                    // A failed credential request is the only step here that shows an error toast.
                    progressDialog.hide();
                    Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG ).show();
                }
        });
    }
    //发言人弹窗
    @SuppressLint("MissingInflatedId")
    private void updateSpeakerMessage() {
        // 创建一个新的Dialog
        Dialog dialog = new Dialog(AudioPlayerActivity1.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除dialog的标题栏

        // 设置dialog的布局
        dialog.setContentView(R.layout.update_speaker_dialog_layout);
        Window window = dialog.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            // The dialog is 80% of the screen width and centered.
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        // 初始化dialog的组件
        TextView title = dialog.findViewById(R.id.title);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        Button confirmButton = dialog.findViewById(R.id.confirmButton);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        UpdateSpeakerAdapter adapter = new UpdateSpeakerAdapter(dataList);
        recyclerView.setAdapter(adapter);
        confirmButton.setOnClickListener(v -> {
            List<String> editedList = new ArrayList<>();
            // Only rows that have been laid out return a view holder; off-screen rows give null
            // and are left out, which makes editedList shorter.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                UpdateSpeakerAdapter.ViewHolder viewHolder = (UpdateSpeakerAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    editedList.add(viewHolder.dataEditText.getText().toString());
                }
            }
            dialog.dismiss();
            // Names are replaced only when every row was read, pairing each old label with the
            // edit at the same index. Both are taken as plain text.
            if (dataList.size()==editedList.size()){
                for (int i=0;i<dataList.size();i++){
                    String replace = dataList.get(i);
                    String push = editedList.get(i);
                    // Example: renaming "Speaker1:" to "Host:" replaces every occurrence of
                    // "Speaker1:" in the transcript.
                    wordContent = wordContent.replace(replace, push);
                }
            }
            // The meeting is marked changed even when no replacement happened.
            contentChanged = true;
            tvTranscript.setText(wordContent);
        });

        // 显示dialog
        dialog.show();
        dialog.setCanceledOnTouchOutside(false); // 不允许点击dialog外的区域关闭dialog

    }

    /**
     * The preference is written only from the dialog's button; closing it by an outside tap leaves
     * it empty, so the guide shows again on the next tap.
     */
    private void showGuide() {
        Dialog dialog = new Dialog(AudioPlayerActivity1.this);
        dialog.setContentView(R.layout.audio_play_guide);
        LoadingButton aiSummaryButton1 = dialog.findViewById(R.id.aiSummaryButton1);
        ImageView iv_item0 = dialog.findViewById(R.id.iv_item0);

        // Every language other than "en" gets the Chinese guide image.
        if(!"en".equals(LocalLang.getCurrentLang())) {
            iv_item0.setBackground(getResources().getDrawable(R.drawable.icon_play_guide_zh));
        }else {
            iv_item0.setBackground(getResources().getDrawable(R.drawable.icon_play_guide_en));
        }

        aiSummaryButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPManager.getInstance(getApplicationContext()).put("userGuiDe","userGuiDe");
                dialog.dismiss();
                zhengli();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true); // 允许点击dialog外的区域关闭dialog
    }
    /**
     * Registers the uploaded audio for transcription under the user id; the reply is the job id as
     * a string.
     */
    private void recordings(String fileName, String audioPath,CustomProgressDialog progressDialog) {
        rewardPointDelegate.getPointPresenter().recordings(rdto.getUserId(), fileName, audioPath, result ->{
                progressDialog.hide();
                if (result.isSuccess()) {
                    String data = result.getData();
                    if(data!=null){
                        recordingsId= Integer.parseInt(data);
                        // Example: transcript "hello" with job 42 is stored as "hello---42", which
                        // onCreate splits back into text and id, so reopening the meeting resumes
                        // polling.
                        updateWordContent(meetingId,wordContent+"---"+recordingsId);
                        Toast.makeText(this, R.string.txt_player_update_ok,  Toast.LENGTH_SHORT ).show();
                        // The button stays disabled while the job runs, so the same audio is not
                        // submitted twice.
                        aiSummaryButton1.setEnabled(false);
                        aiSummaryButton1.setBackground(getResources().getDrawable(R.drawable.bg_btn_audio_player_submit1));
                        startPolling(recordingsId);
                    }
                }else{
                    Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG ).show();
                }
        });
    }
    /**
     * The first query runs at once, and each run schedules the next 2,500 ms later, whatever the
     * response.
     */
    private void startPolling(int recordingsId) {
        runnableTimes = new Runnable() {
            @Override
            public void run() {
                recordingsGet(recordingsId);
                handlerTimes.postDelayed(this, 2500);
            }
        };
        handlerTimes.post(runnableTimes);
    }
    /**
     * The first successful response removes the pending run, ending polling whether or not it
     * holds utterances; failed responses leave polling running.
     */
    private void recordingsGet(int recordingsId) {
        rewardPointDelegate.getPointPresenter().recordingsGet(recordingsId, result ->{
               if (result.isSuccess()) {
                   if(runnableTimes!=null){
                       handlerTimes.removeCallbacks(runnableTimes);
                   }
                   RecordingsMessage.RDTO data = result.getData();
                   if(data!=null){
                       // The job result arrives as a JSON string inside the response; a missing
                       // result or an empty utterance list leaves the transcript unchanged.
                       RecordingsTextMessage recordingsTextMessage = GsonUtils.fromJson(data.getText(), RecordingsTextMessage.class);
                       if(recordingsTextMessage!=null&&recordingsTextMessage.getResult()!=null&&recordingsTextMessage.getResult().getUtterances()!=null&&recordingsTextMessage.getResult().getUtterances().size()>0){
                           applyUtterances(recordingsTextMessage.getResult().getUtterances());
                       }
                   }
               }
        });
    }

    /**
     * Rebuilds the transcript as label and text lines. Example: utterances from speakers 1 and 2
     * in English give "Speaker1:\nhello\nSpeaker2:\nhi\n", and dataList gains "Speaker1:" and
     * "Speaker2:".
     */
    private void applyUtterances(List<RecordingsTextMessage.ResultDTO.UtterancesDTO> infos) {
        StringBuffer stringBuffer = new StringBuffer();
        String faYan = "en".equals(LocalLang.getCurrentLang())? "Speaker":"发言人";
        for (int i=0;i<infos.size();i++){
            String fyr = faYan+infos.get(i).getAdditions().getSpeaker()+":";
            if (!dataList.contains(fyr)){
                dataList.add(fyr);
            }
            stringBuffer.append(fyr);
            stringBuffer.append("\n");
            stringBuffer.append(infos.get(i).getText());
            stringBuffer.append("\n");
        }
        wordContent =stringBuffer.toString();
        // The job is done: its id is dropped, so a later open does not poll again and rebuild
        // the edited transcript.
        recordingsId = 0;
        // Setting page_select first lets the TextWatcher accept the new text; it equals
        // wordContent, so contentChanged is not set.
        page_select = 0;
        tvTranscript.setText(wordContent);
        // If another tab was selected, the listener also shows the transcript views and resets the
        // scroll.
        switchToTab(0);
        // 刷新
        updateWordContent(meetingId,wordContent+"---"+recordingsId);
    }

    private void showShareDialog(){

        // 创建BottomSheetDialog
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);

        // 关联自定义布局
        dialog.setContentView(R.layout.bottom_sheet_dialog_layout);

        // 获取按钮
        Button btnShareText = dialog.findViewById(R.id.btnShareText);
        Button btnShareSummary = dialog.findViewById(R.id.btnShareSummary);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        // 按钮点击事件
        btnShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理分享文段逻辑
                dialog.dismiss();
                // The next dialog opens 500 ms after the sheet is dismissed, so the two dialogs do
                // not overlap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(TextUtils.isEmpty(wordContent)){
                            ToastUtils.showShort(R.string.txt_data_null);
                        }else {
                            showShareTxt(1);
                        }
                    }
                },500);

            }
        });

        btnShareSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理分享总结逻辑
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Mind map rows never set shareMasterplateContent, so this needs a tapped
                        // or newly created summary.
                        if(TextUtils.isEmpty(shareMasterplateContent)){
                            ToastUtils.showShort(R.string.txt_data_null);
                        }else{
                            showShareTxt(2);
                        }
                    }
                },500);

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds a shareable card: 1 shows the transcript, any other value the selected summary; its
     * button renders the scroll view into a bitmap and saves it to the gallery.
     */
    private void showShareTxt(int i) {
        // 创建一个新的Dialog
        Dialog dialog = new Dialog(AudioPlayerActivity1.this);

        dialog.setContentView(R.layout.audio_share_txt);
        ScrollView scrollView = dialog.findViewById(R.id.scrollView);
        TextView tv_item00 = dialog.findViewById(R.id.tv_item00);
        TextView tv_item0 = dialog.findViewById(R.id.tv_item0);
        TextView tv_item1 = dialog.findViewById(R.id.tv_item1);
        TextView tv_item2 = dialog.findViewById(R.id.tv_item2);
        LoadingButton aiSummaryButton1 = dialog.findViewById(R.id.aiSummaryButton1);
        
        tv_item00.setText(getString(R.string.txt_meeting_title)+meetingTitle);
        tv_item0.setText(getString(R.string.txt_meeting_time)+createdAt);
        String sizeText = "";
        if (i==1){
            tv_item2.setText(wordContent);
            sizeText = wordContent;
        }else {
            tv_item2.setText(shareMasterplateContent);
            sizeText = shareMasterplateContent;
        }
        // The size is the character count, e.g. a 1234-character text shows the label followed by
        // 1234.
        tv_item1.setText(getString(R.string.txt_meeting_size)+sizeText.length());

        aiSummaryButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ImageSaveUtils utils = new ImageSaveUtils();
                    Bitmap bitmap = utils.viewToBitmap(scrollView);
                    if (null != bitmap){
                        utils.saveImageToGallery(AudioPlayerActivity1.this, bitmap);
                    }
                    dialog.dismiss();
            }
        });

        // 显示dialog
        dialog.show();
        dialog.setCanceledOnTouchOutside(true); // 允许点击dialog外的区域关闭dialog
    }

    /**
     * Opens the template picker with request code 1, handled in onActivityResult. vipType is "0"
     * when no VIP info was loaded.
     */
    private void showConfirmDialog() {
        if(rdto==null){
            startActivity(new Intent(this, LoginActivity.class));
        }else {
            Intent intent = new Intent(this, MasterplateActivity.class);
            // templetId is the accumulated "---id" string of templates already used for this
            // meeting.
            intent.putExtra("templetId",listContents.getMasterplateMessage());
            intent.putExtra("vipType",String.valueOf(userVipMessage != null ? userVipMessage.getVip() : 0));
            startActivityForResult(intent,1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String result = data.getStringExtra("result");
                // The picked template comes back as JSON; id 100 is handled as a mind map, any
                // other id as a text summary.
                MasterplateMessage.ListObjsDTO listObjsDTO = GsonUtils.fromJson(result, MasterplateMessage.ListObjsDTO.class);
                if(listObjsDTO.getId()==100){
                    //generateBrainMaps
                    generateBrainMaps(listObjsDTO);
                }else {
                    //获取总结信息
                    getSummarizeInfo(listObjsDTO);
                }
            }
        }
    }



    /**
     * Sends the trimmed transcript, with every newline removed, for mind map generation. On
     * success the map becomes the first summary row, not highlighted; a failed result only hides
     * the dialog.
     */
    private void generateBrainMaps(MasterplateMessage.ListObjsDTO listObjsDTO) {
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.help_order_more1));
        progressDialog.show();
        String question = tvTranscript.getText().toString().trim().replace("\n","");
        rewardPointDelegate.getPointPresenter().generateBrainMaps(question,rdto,result ->{
            progressDialog.hide();
            if (result.isSuccess()) {
                List<AudioPlayerBean.ListContent> listObjs1 = listContents.getListObjs();
                AudioPlayerBean.ListContent listContent = new AudioPlayerBean.ListContent();
                listContent.setContent(result.getData());
                listContent.setId(listObjsDTO.getId());
                listContent.setBtn(false);
                if(!"en".equals(LocalLang.getCurrentLang())) {
                    listContent.setName(getString(R.string.text_intelligence_type7));
                }else{
                    listContent.setName("Mind Map");
                }
                listObjs1.add(0,listContent);
                listContents.setListObjs(listObjs1);
                rvMeetingFiles.setVisibility(View.VISIBLE);
                ns.setVisibility(View.GONE);
                ivBottom.setVisibility(View.GONE);
                tvUpdateSpeaker.setVisibility(View.GONE);
                // Marking the meeting changed makes back navigation save listContents with the new
                // row.
                contentChanged = true;
                adapter.notifyDataSetChanged();
                // 切换到总结 Tab
                switchToTab(1);

            }
        });
    }

    //获取总结信息
    private void getSummarizeInfo(MasterplateMessage.ListObjsDTO listObjsDTO) {
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.help_order_more1));
        progressDialog.show();
        String firstPrompt =null;
        // Only the exact code "zh" selects the Chinese prompt, while the row title below picks
        // Chinese for every language other than "en".
        if(LocalLang.getCurrentLang().equals("zh")){
            firstPrompt = listObjsDTO.getPromptZh();
        }else {
            firstPrompt = listObjsDTO.getPromptEn();
        }
        String text = tvTranscript.getText().toString().trim();
        // This method never hides progressDialog itself; it passes the dialog and the activity to
        // the presenter.
        rewardPointDelegate.getPointPresenter().summaryContentNoAi(listObjsDTO.getId(),progressDialog,this,rdto,firstPrompt+text,result ->{
            if (result.isSuccess()) {
                SummaryGetResp data = result.getData();
                if(data!=null){
                    // 修改页面指引为 1（Summary）
                    page_select = 1;
                    String masterplateMessage = listContents.getMasterplateMessage();
                    // Each summary appends its template id; after templates 5 and then 7, the
                    // string ends in "---5---7".
                    listContents.setMasterplateMessage(masterplateMessage+"---"+listObjsDTO.getId());
                    List<AudioPlayerBean.ListContent> listObjs1 = listContents.getListObjs();
                    AudioPlayerBean.ListContent listContent = new AudioPlayerBean.ListContent();
                    listContent.setContent(data.getContent());
                    listContent.setId(listObjsDTO.getId());
                    shareMasterplateContent =data.getContent();
                    listContent.setBtn(true);
                    if(!"en".equals(LocalLang.getCurrentLang())) {
                        listContent.setName(listObjsDTO.getTitleZh());
                    }else{
                        listContent.setName(listObjsDTO.getTitleEn());
                    }

                    listObjs1.add(0,listContent);
                    listContents.setListObjs(listObjs1);
                    for (int i=0;i<listContents.getListObjs().size();i++){
                        AudioPlayerBean.ListContent listContent1 = listContents.getListObjs().get(i);
                        listContent1.setBtn(i==0);
                        listContents.getListObjs().set(i,listContent1);
                    }
                    rvMeetingFiles.setVisibility(View.VISIBLE);
                    tvWordCount.setVisibility(View.GONE);
                    ns.setVisibility(View.GONE);
                    ivBottom.setVisibility(View.GONE);
                    tvUpdateSpeaker.setVisibility(View.GONE);
                    contentChanged = true;
                    adapter.notifyDataSetChanged();
                    // 切换到总结 Tab
                    switchToTab(1);
                }else {

                    // A null result shows a generic error for vip levels 1 and 2 and a usage-limit
                    // message for everyone else.
                    if (userVipMessage != null && (userVipMessage.getVip() == 1 || userVipMessage.getVip() == 2)) {
                        Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, R.string.templet_select_time_limit, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
    private void switchToTab(int position) {
        // getTabAt returns null for an out-of-range position, so a bad index is ignored.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }



    /**
     * Writes the transcript, title and summary list into an existing recording. The title is read
     * here on the calling thread; the database work runs on a new thread. A missing recording or
     * empty content writes nothing, and the outcome is only logged.
     */
    private void updateWordContent(Long id, String newWordContent) {
        String title = tvTitle.getText().toString().trim();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 使用 ID 查询 Recording
                Recording recording = dbHelper.getRecording(id);
                if (recording != null && !TextUtils.isEmpty(newWordContent)) {

                    if(!TextUtils.isEmpty(GsonUtils.toJson(listContents))){
                        recording.setSummary(GsonUtils.toJson(listContents));
                    }
                    recording.setContent(newWordContent);
                    // The count includes the "---id" suffix, e.g. "hello---42" is stored as 10.
                    recording.setWordCount(newWordContent.length()); // 更新字数
                    recording.setFileName(title);
                    // 保存更新后的 Recording
                    int rowsUpdated = dbHelper.updateRecording(recording);
                    if (rowsUpdated == 1) {
                        Log.d("DatabaseHelper", "Update successful");
                    } else {
                        Log.e("DatabaseHelper", "Update failed");
                    }
                }
            }
        }).start();
    }


    /**
     * Shows a one-button dialog; the empty strings fill the unused title and second-button slots
     * of newInstance.
     */
    public void showReturnDialog(String content, String confirm) {
        // 显示对话框
        CustomDialogFragment.newInstance("", content, "", confirm)
                .show(getSupportFragmentManager(), "ReturnDialog");

    }
    /**
     * Inserts a new recording for an import with title, path, duration, timestamp, character
     * count, language and transcript. On success meetingId takes the new id and editing opens; on
     * failure meetingId stays 0, so later edits are never saved.
     */
    private void saveRecording() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String dateStr = sdf.format(new Date());
            String currentLang = LocalLang.getCurrentLang();

            int wCount = wordContent.length();
            // An unprepared player (duration 0) stores an empty duration string.
            String formatted = audioDuration > 0 ? formatTimeString(audioDuration) : "";
            Recording recording = new Recording(meetingTitle, audioFilePath, formatted, dateStr, wCount, currentLang, wordContent, "", "");

            recordPresenter.saveRecording(recording, result -> {
                if(result.isSuccess()) {
                    meetingId = result.getData();
                    setTranscriptEditable(true);
                    Toast.makeText(this, R.string.txt_text_summary_record_saved, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.e("XXX", "saveRecording: error", e);
        }
    }

    private void initMediaPlayer() {
        try {
            // Preparing needs both a path and a bound service; onPrepared later sets the real
            // range.
            if (!audioFilePath.isEmpty() && playService != null) {
                playService.handlePrepared(audioFilePath);
            } else {
                // Without audio the seek bar gets the largest range and the total time reads
                // "00:00:00".
                seekBar.setMax(Integer.MAX_VALUE);
                updateTotalTimeText(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Seek bar units are milliseconds, the same units used by handleSeek and
        // getCurrentPosition.
        audioDuration = mp.getDuration();
        seekBar.setMax(audioDuration);
        updateTotalTimeText(audioDuration);

    }


    @Override
    public void onComplete() {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end of playback the controls go back to the start state and the updater stops.
        btnPlayPause.setImageResource(R.drawable.ic_play);
        isPlaying = false;
        seekBar.setProgress(0);
        tvCurrentTime.setText("00:00:00");
        handler.removeCallbacks(updateSeekBarRun);
    }

    /**
     * 播放音频文件
     */
    private void playAudio() {
        // The guard keeps a second tap from restarting the updater or logging another play event
        // while playing.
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
        isPlaying = false;
        btnPlayPause.setImageResource(R.drawable.ic_play);
        handler.removeCallbacks(updateSeekBarRun);
    }

    @Override
    public void onNotifyResume() {
        // A resume reported by the service restarts the updater like a local play tap.
        isPlaying = true;
        btnPlayPause.setImageResource(R.drawable.ic_pause);
        updateSeekBarThread();
    }

    /**
     * 暂停播放音频文件
     */
    private void pauseAudio() {
        // Pausing stops the updater so the seek bar holds its position.
        if (playService != null && isPlaying) {
            playService.handlePause();
            isPlaying = false;
            btnPlayPause.setImageResource(R.drawable.ic_play);
            handler.removeCallbacks(updateSeekBarRun);
        }
    }

    /**
     * Reschedules itself every 500 ms only while playing with a bound service; once either fails
     * it stops.
     */
    private final Runnable updateSeekBarRun = new Runnable() {
        @Override
        public void run() {
            if (playService != null && isPlaying) {
                int currentPosition = playService.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                updateCurrentTimeText(currentPosition);
                handler.postDelayed(this, 500); // 每500毫秒更新一次
            }
        }
    };

    private void updateSeekBarThread() {
        // Removing first keeps at most one update chain running, so repeated calls do not speed up
        // the updates.
        handler.removeCallbacks(updateSeekBarRun);
        handler.postDelayed(updateSeekBarRun, 500); // 每500毫秒更新一次
    }

    private void updateCurrentTimeText(int currentPosition) {
        String timeString = formatTimeString(currentPosition);
        tvCurrentTime.setText(timeString);
    }

    private void updateTotalTimeText(int totalDuration) {
        String timeString = formatTimeString(totalDuration);
        tvTotalTime.setText(timeString);
    }

    /**
     * Example: 3,725,000 ms is 1 h 2 min 5 s, giving "01:02:05"; hours are not wrapped, so
     * 90,000,000 ms gives "25:00:00".
     */
    private String formatTimeString(int milliseconds) {
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(connection);
        if(rewardPointDelegate != null) {
            rewardPointDelegate.clean();
        }
        if(recordPresenter != null) {
            recordPresenter.clean();
        }
        if(audioImportPresenter != null) {
            audioImportPresenter.clean();
        }
        // Both handlers are cleared so no seek update or poll runs after destruction.
        handler.removeCallbacks(updateSeekBarRun);
        if(progressDialog != null) {
            progressDialog.hide();
            progressDialog = null;
        }
        handlerTimes.removeCallbacks(runnableTimes);

    }

    @Override
    protected void onResume() {
        // Login and VIP data are reread on every resume, so returning from the login or VIP screen
        // takes effect; an empty preference keeps the values already held.
        String userLogin = SPManager.getInstance(this).getString("userLogin");
        if (!TextUtils.isEmpty(userLogin)) {
            rdto = GsonUtils.fromJson(userLogin, LoginYzm.RDTO.class);
        }
        String userMessage = SPManager.getInstance(this).getString("userMessage");
        if (!TextUtils.isEmpty(userMessage)) {
            userVipMessage = GsonUtils.fromJson(userMessage, UserMessage.RDTO.class);
        }
        // The transcript is set once, after the views and TextWatcher exist, so the word count
        // fills in; the text equals wordContent, so no change is flagged.
        if (isFirstResume) {
            isFirstResume = false;
            tvTranscript.setText(wordContent);

        }
        super.onResume();
    }

    private boolean isFirstResume = true;

    @Override
    public void onBackPressed() {
        // Only saved meetings are written back; a new meeting with changes, such as a rename
        // before saving, finishes without writing.
        if(contentChanged) {
            if(meetingId > 0) {
                updateWordContent(meetingId, wordContent+"---"+recordingsId);
            }
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
