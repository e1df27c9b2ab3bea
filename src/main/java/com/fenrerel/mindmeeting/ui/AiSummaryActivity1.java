/*
 * Shows a meeting transcript in an editable first tab and a list of AI-generated results in a
 * second tab, and saves both when the user leaves. The "summary" extra is parsed as JSON into
 * listContents, which feeds the adapter; wordContent mirrors the editor only while page_select is
 * 0. Pressing the summary button opens MasterplateActivity, and its result picks one of four
 * generators, each of which prepends an item to the list and switches to tab 1. contentChanged and
 * isFirst decide in onBackPressed whether to leave directly, save silently, or ask first. A save
 * either updates the row for meetingId on a background thread or inserts a new Recording through
 * the presenter.
 */
package com.fenrerel.mindmeeting.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fenvitor.com.loadingdrawable.render.LoadingButton;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrerel.mindmeeting.DatabaseHelper;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.adapter.AudioPlayerAdapter;
import com.fenrerel.mindmeeting.dialog.CustomDialogFragment;
import com.fenrerel.mindmeeting.entity.Recording;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerBean;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.entity.dto.MasterplateMessage;
import com.fenrerel.mindmeeting.entity.dto.SummaryGetResp;
import com.fenrerel.mindmeeting.entity.dto.UserMessage;
import com.fenrerel.mindmeeting.mindmeeting.ui.OpenVipActivity1;
import com.fenrerel.mindmeeting.presenter.RecordPresenter;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.CustomProgressDialog;
import com.fenrerel.mindmeeting.utils.ImageSaveUtils;
import com.fenrerel.mindmeeting.utils.LocalLang;
import com.fenrerel.mindmeeting.utils.NumberFormatUtils;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;
import com.fenrerel.mindmeeting.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音识别录音结束，AI总结 页面
 */
public class AiSummaryActivity1 extends AppCompatActivity {
    private TextView tvItem0, tvItem1, tvTitle, tvWordCount;
    private LinearLayout ll0;
    private ImageButton btnEdit;
    private LoadingButton aiSummaryButton;
    private DatabaseHelper dbHelper; // 声明 DatabaseHelper 对象
    private EditText tvTranscript;
    private ImageView ivBottom, btnBack;
    private TabLayout tabLayout;
    private RewardViewModel rewardViewModel;
    private RewardPointDelegate rewardPointDelegate;
    private RecordPresenter recordPresenter;
    /**
     * summary keeps the raw "summary" extra, which initViews also parses as JSON;
     * shareMasterplateContent is the text of the list item whose btn flag is set and is what
     * "share summary" exports; wordContent is the transcript as last recorded by the text watcher.
     */
    private String summary, userId, createdAt, meetingTitle, shareMasterplateContent, wordContent;
    /**
     * contentChanged marks unsaved work. isFirst is set true after a generation succeeds and false
     * after a manual edit or rename, so only untouched generated results are saved on back without
     * asking.
     */
    private boolean contentChanged, toSummary = false, isFirst; // 下次直接返回不弹窗
    /**
     * Stays 0 when the "meeting_id" extra is absent, and onBackPressed treats 0 as "insert a new
     * recording".
     */
    private Long meetingId;
    /**
     * page_select mirrors the selected tab (0 transcript, 1 results) and gates the text watcher;
     * showType comes from the "type" extra.
     */
    private int page_select = 0, showType;
    private CustomProgressDialog progressDialog;
    /**
     * Starts as an empty bean so the adapter always gets a list; initViews replaces or fills it,
     * and the generators add to the same list object before calling notifyDataSetChanged.
     */
    private AudioPlayerBean listContents = new AudioPlayerBean();
    private RecordPresenter presenter;
    private CountDownTimer countDownTimer;
    /**
     * Percentage shown by the progress dialog, advanced by the countdown ticks.
     */
    private int interval = 1;
    private RecyclerView rvMeetingFiles;
    private AudioPlayerAdapter adapter;
    // 是否已登录
    private LoginYzm.RDTO rdto;
    // 是否是vip用户
    private UserMessage.RDTO userVipMessage;
    /**
     * Lets onResume load wordContent into the editor only once, so later resumes keep whatever the
     * user typed.
     */
    private boolean isFirstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_summary1);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        // presenter is the instance used by saveRecording; recordPresenter below is the one
        // cleaned in onDestroy.
        presenter = new RecordPresenter(this);

        // The view model is scoped to this activity and handed to RewardPointDelegate, which
        // issues the generation requests.
        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        // 订阅奖励不足回调
        rewardViewModel.getLiveData().observe(this, event -> {
            if ("biz_reward_exceed_max".equals(event)) {
                // 收益过多
            }
        });

        // createdAt falls back to the current time, and this string is later shown in the share
        // image and stored with a newly inserted recording.
        createdAt = getIntent().getStringExtra("createdAt");
        if (TextUtils.isEmpty(createdAt)) {
            createdAt = TimeUtils.date2String("yyyy-MM-dd HH:mm:ss");
        }
        meetingTitle = getIntent().getStringExtra("meeting_name");
        if (TextUtils.isEmpty(meetingTitle)) {
            // With no name passed, the title is built from the current time in the format
            // yyyy.MM.dd HH:mm:ss.
            meetingTitle = getString(R.string.meeting_title_txt, TimeUtils.date2String("yyyy.MM.dd HH:mm:ss"));
        }
        meetingId = getIntent().getLongExtra("meeting_id", 0);
        toSummary = getIntent().getBooleanExtra("to_summary", false);
        summary = getIntent().getStringExtra("summary");
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        // An empty string instead of null is what saveRecording passes into the Recording
        // constructor.
        userId = SPManager.getInstance(this).getString("user_Id");
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        showType = getIntent().getIntExtra("type", 0);
        // May be null; onResume later puts it into the editor, and the watcher then turns null
        // into an empty string.
        wordContent = getIntent().getStringExtra("word_content");
        recordPresenter = new RecordPresenter(this);
        rewardPointDelegate = new RewardPointDelegate(this, rewardViewModel);

        // All extras must be read first, because initViews shows meetingTitle and parses the
        // summary JSON. The views must exist before the listener setup that follows.
        initViews();

        initTextListener();

        setupClickListeners();

        // dbHelper is only used later by updateWordContent, so setting it after the listeners is
        // enough.
        dbHelper = DatabaseHelper.getInstance(this);

        // showType 传1先显示转文本，传2已经总结过默认显示总结，无数据留在转文本
        if (!TextUtils.isEmpty(summary) && showType == 2) {
            // Selecting tab 1 runs the tab listener, which falls back to tab 0 with a toast if the
            // parsed list turns out empty.
            switchToTab(1);
        } else {
            switchToTab(0);
        }
    }


    private void initTextListener() {
        tvTranscript.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters, not words, and groups them with a US pattern; a
                // 12345-character text shows "12,345".
                tvWordCount.setText(getString(R.string.txt_word_count, NumberFormatUtils.formatNumberString(String.valueOf(s.length()), "#,###", Locale.US)));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only transcript-tab text is recorded, so text shown while tab 1 is active never
                // overwrites wordContent.
                if (page_select == 0) {
                    String oldContent = wordContent;
                    wordContent = s.toString();
                    // Re-setting identical text, as onResume and tab 0 do, does not flag a change,
                    // and neither does clearing the editor; if wordContent was null, setText(null)
                    // makes it "" without setting contentChanged.
                    if (!wordContent.equals(oldContent) && !TextUtils.isEmpty(wordContent)) {
                        contentChanged = true;
                        isFirst = false;
                    }
                }
            }
        });
    }

    /**
     * init
     */
    private void initViews() {
        tvItem0 = findViewById(R.id.tv_item0);
        tvItem1 = findViewById(R.id.tv_item1);
        ll0 = findViewById(R.id.ll0);
        rvMeetingFiles = findViewById(R.id.rvMeetingFiles);
        ivBottom = findViewById(R.id.iv_bottom);
        tvTranscript = findViewById(R.id.tvTranscript);
        tvWordCount = findViewById(R.id.tvWordCount);
        tvTitle = findViewById(R.id.tvTitle);
        // meetingTitle is already resolved in onCreate by this point; the marquee only scrolls
        // while the view is selected.
        tvTitle.setText(meetingTitle);
        tvTitle.setSelected(true);
        btnBack = findViewById(R.id.btnBack);
        btnEdit = findViewById(R.id.btnEdit);
        aiSummaryButton = findViewById(R.id.aiSummaryButton);
        tabLayout = findViewById(R.id.tabLayout);
        // These labels show the moment the screen opens, not createdAt.
        tvItem0.setText(TimeUtils.date2String("yyyy.MM.dd"));
        tvItem1.setText(TimeUtils.date2String("HH:mm:ss"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Same extra as summary; a non-empty value must be AudioPlayerBean JSON.
        String listObjs = getIntent().getStringExtra("summary");
        if (!TextUtils.isEmpty(listObjs)) {
            // 使用Gson解析JSON字符串为对象
            listContents = GsonUtils.fromJson(listObjs, AudioPlayerBean.class);
            // If several items carry the btn flag, the last one wins as the share content.
            for (int i = 0; i < listContents.getListObjs().size(); i++) {
                if (listContents.getListObjs().get(i).isBtn()) {
                    shareMasterplateContent = listContents.getListObjs().get(i).getContent();
                }
            }
        } else {
            // AI总结 加载源内容
            List<AudioPlayerBean.ListContent> list = new ArrayList<>();
            listContents.setListObjs(list);
        }
        // 文件列表
        rvMeetingFiles.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AudioPlayerAdapter(this, listContents.getListObjs());
        rvMeetingFiles.setAdapter(adapter);
        adapter.setOnFileClickListener(new AudioPlayerAdapter.OnFileClickListener() {
            @Override
            public void onAiTranscriptClick(AudioPlayerBean.ListContent listContent,int localPosi) {
                // Ids 100, 101 and 102 are the ones onActivityResult routes to the mind map, PPT
                // and Excel generators. Those items open MindMapActivity with the content under
                // "en" and the id as a string instead of being selected.
                if(listContent.getId()==100||listContent.getId()==101||listContent.getId()==102){
                    Intent intent=new Intent(AiSummaryActivity1.this,MindMapActivity.class);
                    intent.putExtra("en",listContent.getContent());
                    intent.putExtra("file_id",String.valueOf(listContent.getId()));
                    startActivity(intent);
                }else {
                    // Any other item becomes the share content, and the loop leaves exactly the
                    // clicked index flagged, so a click on position 2 clears every other btn flag.
                    shareMasterplateContent = listContent.getContent();
                    for (int i = 0; i < listContents.getListObjs().size(); i++) {
                        AudioPlayerBean.ListContent listContentNew = listContents.getListObjs().get(i);
                        listContentNew.setBtn(localPosi == i);
                        listContents.getListObjs().set(i, listContentNew);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTextRowClick(int localPosi, AudioPlayerBean.ListContent oldListContent) {

            }
        });
    }

    /**
     * 事件
     */
    private void setupClickListeners() {
        // 返回
        btnBack.setOnClickListener(v -> onBackPressed());
        // 智能总结
        aiSummaryButton.setOnClickListener(v -> {
            MobclickAgent.onEvent(AiSummaryActivity1.this, "member_AIsummary");
            // The check uses the editor's current text rather than wordContent, so an empty
            // transcript shows a notice dialog instead of the template picker.
            if (tvTranscript.length() == 0) {
                showReturnDialog(getString(R.string.txt_player_no_content_to_summary), getString(R.string.txt_return));
            } else {
                showConfirmDialog();
            }
        });

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog();
            }
        });
        // 分享
        btnEdit.setOnClickListener(v -> showShareDialog());
        // TabLayout
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // page_select is updated before setText, so the watcher sees tab 0 and compares
                // the restored text with wordContent, which leaves contentChanged untouched.
                page_select = tab.getPosition();
                if (tab.getPosition() == 0) {
                    tvTranscript.setText(wordContent);
                    rvMeetingFiles.setVisibility(View.GONE);
                    tvWordCount.setVisibility(View.VISIBLE);
                    ll0.setVisibility(View.VISIBLE);
                    ivBottom.setVisibility(View.VISIBLE);
                } else if (tab.getPosition() == 1) {
                    // Returning here skips the scroll reset; the nested switchToTab(0) re-enters
                    // this listener for tab 0, which does its own reset.
                    if (listContents == null || listContents.getListObjs().isEmpty()) {
                        ToastUtils.showShort(getResources().getString(R.string.help_start_null));

                        switchToTab(0);
                        return;
                    }
                    rvMeetingFiles.setVisibility(View.VISIBLE);
                    tvWordCount.setVisibility(View.GONE);
                    ivBottom.setVisibility(View.GONE);
                    ll0.setVisibility(View.GONE);
                }
                // The scroll is posted so it runs after the new visibility has been laid out; it
                // applies only when the editor's direct parent is a NestedScrollView, and any
                // exception is ignored.
                try {
                    View view = (View) tvTranscript.getParent();
                    if (view instanceof NestedScrollView) {
                        view.post(() -> ((NestedScrollView) view).scrollTo(0, 0));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ivBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当ImageView被点击时，将焦点设置到EditText，并将光标放在末尾
                tvTranscript.requestFocus();
                // The cursor goes after the last character, so typing appends to the transcript.
                tvTranscript.setSelection(tvTranscript.getText().length());
            }
        });
    }

    /**
     * 标题修改
     */
    private void showRenameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AiSummaryActivity1.this);
        builder.setTitle(R.string.txt_alert_file_rename_title);
        final EditText input = new EditText(AiSummaryActivity1.this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(meetingTitle);
        builder.setView(input);
        builder.setPositiveButton(R.string.txt_alert_file_rename_btn_posi, (dialog, which) -> {
            String newTitle = input.getText().toString().trim();
            // Blank input or an unchanged title is ignored; a real rename clears isFirst, so
            // leaving will show the save prompt instead of saving silently.
            if (!newTitle.isEmpty() && !newTitle.equals(meetingTitle)) {
                meetingTitle = newTitle;
                contentChanged = true;
                isFirst = false;
                tvTitle.setText(newTitle);
            }
        });
        builder.setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, (dialog, which) -> dialog.cancel());
        builder.show();
    }

    private void showNeedLoginDialog(final Context context, final String title, final String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.txt_alert_file_rename_btn_posi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(AiSummaryActivity1.this, LoginActivity.class));
                    }
                })
                .setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, null)
                .show();
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout);
        // 点击事件
        Button btnShareText = bottomSheetDialog.findViewById(R.id.btnShareText);
        Button btnShareSummary = bottomSheetDialog.findViewById(R.id.btnShareSummary);
        Button btnCancel = bottomSheetDialog.findViewById(R.id.btnCancel);

        btnShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                // The share view opens 500 ms after the sheet is dismissed; the empty check runs
                // then, against the current values.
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
        // Shares shareMasterplateContent, the selected result item, and refuses when none is
        // selected.
        btnShareSummary.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(shareMasterplateContent)) {
                        ToastUtils.showShort(R.string.txt_data_null);
                    } else {
                        showShareTxt(2);
                    }
                }
            }, 500);
        });
        btnCancel.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });

        // 设置对话框背景透明 在工程 styles--BottomSheetDialogTheme
        // 设置外部区域不关闭对话框 只能点击底部按钮关闭
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
    }

    /**
     * 分享
     *
     * @param type
     */
    private void showShareTxt(int type) {
        // type 1 exports the transcript and any other value exports the selected result; the same
        // dialog layout serves both.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.audio_share_txt);
        final ScrollView scrollView = dialog.findViewById(R.id.scrollView);
        TextView tv_item00 = dialog.findViewById(R.id.tv_item00);
        TextView tv_item0 = dialog.findViewById(R.id.tv_item0);
        TextView tv_item1 = dialog.findViewById(R.id.tv_item1);
        TextView tv_item2 = dialog.findViewById(R.id.tv_item2);
        LoadingButton aiSummaryButton = dialog.findViewById(R.id.aiSummaryButton1);
        tv_item00.setText(getString(R.string.txt_meeting_title) + meetingTitle);
        tv_item0.setText(getString(R.string.txt_meeting_time) + createdAt);
        tv_item2.setText(type == 1 ? wordContent : shareMasterplateContent);
        // The size line is the character count of the exported text, e.g. 0 characters never
        // reaches here because the caller rejects empty content.
        tv_item1.setText(getString(R.string.txt_meeting_size) + tv_item2.getText().length());
        // Saving first scrolls to the top and resizes the ScrollView to its child's full height so
        // the whole text is laid out. About 200 ms later it captures the view as a bitmap, saves
        // it to the gallery when the bitmap is non-null, and closes the dialog.
        aiSummaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //滚动到ScrollView顶部
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_UP);
                        scrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollView.getChildAt(0).getHeight()
                        ));
                    }
                });
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //将scrollView转成bitMap图片
                        ImageSaveUtils imageSaveUtil = new ImageSaveUtils();
                        Bitmap bitmap = imageSaveUtil.viewToBitmap(scrollView);
                        //保存图片，并通知相册更新
                        if (bitmap != null) {
                            imageSaveUtil.saveImageToGallery(AiSummaryActivity1.this, bitmap);
                        }
                        dialog.dismiss();
                    }
                }, 200);
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog() {
        // rdto is read from stored login JSON on each onResume, so a user who logs in and comes
        // back gets the picker on the next tap.
        if (rdto == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Intent intent = new Intent(this, MasterplateActivity.class);
            // The templetId extra carries the masterplate string that getSummarizeInfo extends
            // with "---" and each used template id.
            intent.putExtra("templetId", listContents.getMasterplateMessage());
            // vipType is sent as a string, "0" when no user message is stored.
            intent.putExtra("vipType", String.valueOf(userVipMessage != null ? userVipMessage.getVip() : 0));
            // Request code 1 is the only one onActivityResult handles.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        // 以500毫秒为一个周期
        interval = 1;
        // Each run creates a new progress dialog that starts at 1%.
        progressDialog = new CustomProgressDialog(this);
        progressDialog.goneProgressBar(1, getResources().getString(R.string.help_order_more) + "1%");
        // The timer never runs out on its own (Integer.MAX_VALUE ms); only hideCountdown and
        // onDestroy stop it.
        // Each 500 ms tick adds 1%, and the display stops at 94%. The first tick fires at start,
        // so 94% is shown after about 46 s (92 more ticks × 0.5 s).
        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The count starts again from 1 on every run, because startCountdown resets
                // interval.
                interval++;
                if (interval < 95) {
                    progressDialog.goneProgressBar(interval, getResources().getString(R.string.help_order_more) + interval + "%");
                }
            }

            @Override
            public void onFinish() {
                // 计时器完成时调用
            }
        };
        countDownTimer.start();
    }

    /**
     * 计数器结束
     */
    private void hideCountdown() {
        // The dialog is pushed to 100% first and hidden 500 ms later, so the user sees completion.
        if (progressDialog != null && countDownTimer != null) {
            progressDialog.goneProgressBar(100, getResources().getString(R.string.help_order_more) + "100%");
            // 可以在这里添加延迟后隐藏Dialog的逻辑，以便用户看到100%的状态
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // onDestroy may have released the dialog within these 500 ms.
                    if (progressDialog != null) {
                        progressDialog.hide();  // 或根据您的Dialog实现来调整
                    }
                }
            }, 500);  // 延迟500毫秒后隐藏Dialog，可以根据需要调整延迟时间
        }
        // 停止并清除计时器
        if (countDownTimer != null) {
            // Cancelling here also stops ticks that would otherwise overwrite the 100% label.
            countDownTimer.cancel();
        }
    }

    /**
     * 回调函数
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data is handled; cancelling the picker does nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // 返回模板id
                    MasterplateMessage.ListObjsDTO listObjsDTO = GsonUtils.fromJson(data.getStringExtra("result"), MasterplateMessage.ListObjsDTO.class);
                    if(listObjsDTO.getId()==100){
                        generateBrainMaps(listObjsDTO);
                    }else if(listObjsDTO.getId()==101){
                        generateBrainPPt(listObjsDTO);
                    } else if (listObjsDTO.getId()==102) {
                        generateBrainExcel(listObjsDTO);
                    } else {
                        getSummarizeInfo(listObjsDTO);
                    }
                }
            }
        }
    }

    private void generateBrainMaps(MasterplateMessage.ListObjsDTO listObjsDTO) {
        // The countdown must start before the request so the callback's hideCountdown has a dialog
        // and timer to close.
        startCountdown();
        // AI总结 加载源内容
        String contentScr = tvTranscript.getText().toString().trim();
        // All newlines are removed, so the request gets the trimmed transcript as one line;
        // getSummarizeInfo keeps them.
        contentScr = contentScr.replace("\n", "");
        rewardPointDelegate.getPointPresenter().generateBrainMaps(contentScr, rdto, result -> {
            if (result.isSuccess()) {
                hideCountdown();
                List<AudioPlayerBean.ListContent> list = listContents.getListObjs();
                AudioPlayerBean.ListContent listContent = new AudioPlayerBean.ListContent();
                listContent.setContent(result.getData());
                listContent.setId(listObjsDTO.getId());
                listContent.setBtn(false);
                if (!"en".equals(LocalLang.getCurrentLang())) {
                    listContent.setName(getString(R.string.text_intelligence_type7));
                } else {
                    listContent.setName("Mind Map");
                }
                // New results are inserted at index 0, newest first. btn stays false, so the share
                // selection does not change.
                list.add(0, listContent);
                listContents.setListObjs(list);
                rvMeetingFiles.setVisibility(View.VISIBLE);
                ivBottom.setVisibility(View.GONE);
                ll0.setVisibility(View.GONE);
                // Both flags are set so that backing out stores the new result without a prompt.
                contentChanged = true;
                isFirst = true;
                adapter.notifyDataSetChanged();
                // Switching tabs lets the tab listener finish the layout change; the list is
                // non-empty now, so tab 1 is kept.
                switchToTab(1);
            } else {
                hideCountdown();
                ToastUtils.showShort(result.getErrorMessage());
            }
        });
    }

    /**
     * Same flow as generateBrainMaps, but the item is always named "PPT".
     */
    private void generateBrainPPt(MasterplateMessage.ListObjsDTO listObjsDTO) {
        startCountdown();
        // AI总结 加载源内容
        String contentScr = tvTranscript.getText().toString().trim();
        contentScr = contentScr.replace("\n", "");
        rewardPointDelegate.getPointPresenter().generateBrainPPT(contentScr, rdto, result -> {
            if (result.isSuccess()) {
                hideCountdown();
                List<AudioPlayerBean.ListContent> list = listContents.getListObjs();
                AudioPlayerBean.ListContent listContent = new AudioPlayerBean.ListContent();
                listContent.setContent(result.getData());
                listContent.setId(listObjsDTO.getId());
                listContent.setBtn(false);
                listContent.setName("PPT");
                list.add(0, listContent);
                listContents.setListObjs(list);
                rvMeetingFiles.setVisibility(View.VISIBLE);
                ivBottom.setVisibility(View.GONE);
                ll0.setVisibility(View.GONE);
                contentChanged = true;
                isFirst = true;
                adapter.notifyDataSetChanged();
                switchToTab(1);
            } else {
                hideCountdown();
                ToastUtils.showShort(result.getErrorMessage());
            }
        });
    }

    /**
     * Same flow as generateBrainMaps, but the item is always named "Excel".
     */
    private void generateBrainExcel(MasterplateMessage.ListObjsDTO listObjsDTO) {
        startCountdown();
        // AI总结 加载源内容
        String contentScr = tvTranscript.getText().toString().trim();
        contentScr = contentScr.replace("\n", "");
        rewardPointDelegate.getPointPresenter().generateBrainExcel(contentScr, rdto, result -> {
            if (result.isSuccess()) {
                hideCountdown();
                List<AudioPlayerBean.ListContent> list = listContents.getListObjs();
                AudioPlayerBean.ListContent listContent = new AudioPlayerBean.ListContent();
                listContent.setContent(result.getData());
                listContent.setId(listObjsDTO.getId());
                listContent.setBtn(false);
                listContent.setName("Excel");
                list.add(0, listContent);
                listContents.setListObjs(list);
                rvMeetingFiles.setVisibility(View.VISIBLE);
                ivBottom.setVisibility(View.GONE);
                ll0.setVisibility(View.GONE);
                contentChanged = true;
                isFirst = true;
                adapter.notifyDataSetChanged();
                switchToTab(1);
            } else {
                hideCountdown();
                ToastUtils.showShort(result.getErrorMessage());
            }
        });
    }

    /**
     * 按模板提示词与识别文本生成总结
     *
     * @param listObjsDTO
     */
    private void getSummarizeInfo(MasterplateMessage.ListObjsDTO listObjsDTO) {
        startCountdown();
        String prompt = "";
        // Only the "zh" language gets the Chinese prompt; every other language gets the English
        // one.
        if (LocalLang.getCurrentLang().equals("zh")) {
            prompt = listObjsDTO.getPromptZh();
        } else {
            prompt = listObjsDTO.getPromptEn();
        }
        // Setting page_select to 1 before the request stops the text watcher from recording
        // transcript edits until tab 0 is selected again. A failure sets it back to the shown tab.
        page_select = 1;
        // AI总结 加载源内容
        String contentScr = tvTranscript.getText().toString().trim();
        // The prompt is placed directly in front of the transcript with no separator, and the
        // progress dialog is passed along with the request.
        rewardPointDelegate.getPointPresenter().summaryContentNoAi(listObjsDTO.getId(), progressDialog, this, rdto, prompt + contentScr, result -> {
            if (result.isSuccess()) {
                hideCountdown();
                SummaryGetResp summaryResp = result.getData();
                if (summaryResp != null) {
                    String masterplateMessage = listContents.getMasterplateMessage();
                    // Records the template as used; for example "3" with template 8 becomes
                    // "3---8", and this string is sent to the picker next time.
                    listContents.setMasterplateMessage(masterplateMessage + "---" + listObjsDTO.getId());
                    List<AudioPlayerBean.ListContent> list = listContents.getListObjs();
                    AudioPlayerBean.ListContent listContent = new AudioPlayerBean.ListContent();
                    listContent.setContent(summaryResp.getContent());
                    listContent.setId(listObjsDTO.getId());
                    shareMasterplateContent = summaryResp.getContent();
                    listContent.setBtn(true);
                    // Any language other than "en" gets the Chinese title.
                    if (!"en".equals(LocalLang.getCurrentLang())) {
                        listContent.setName(listObjsDTO.getTitleZh());
                    } else {
                        listContent.setName(listObjsDTO.getTitleEn());
                    }
                    list.add(0, listContent);
                    listContents.setListObjs(list);
                    // The new summary becomes the only flagged item, matching
                    // shareMasterplateContent, so "share summary" exports it.
                    for (int i = 0; i < listContents.getListObjs().size(); i++) {
                        AudioPlayerBean.ListContent listContentNew = listContents.getListObjs().get(i);
                        listContentNew.setBtn(i == 0);
                        listContents.getListObjs().set(i, listContentNew);
                    }
                    rvMeetingFiles.setVisibility(View.VISIBLE);
                    tvWordCount.setVisibility(View.GONE);
                    ivBottom.setVisibility(View.GONE);
                    ll0.setVisibility(View.GONE);
                    contentChanged = true;
                    isFirst = true;
                    adapter.notifyDataSetChanged();
                    switchToTab(1);
                } else {
                    // Without data, page_select goes back to the tab actually shown, so edits on
                    // tab 0 are recorded again.
                    page_select = tabLayout.getSelectedTabPosition();
                    //送vip的用户
                    if (userVipMessage != null && (userVipMessage.getVip() == 1 || userVipMessage.getVip() == 2)) {
                        Toast.makeText(AiSummaryActivity1.this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
                    } else if ("user is not allow to summary due to vip or free allow".equals(result.getErrorMessage())) {
                        new AlertDialog.Builder(AiSummaryActivity1.this)
                                .setTitle(R.string.txt_kindly_tip)
                                .setMessage(R.string.templet_select_time_limit)
                                .setPositiveButton(R.string.txt_alert_file_rename_btn_posi, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The upgrade screen opens with isSvip set to true.
                                        Intent intent = new Intent(AiSummaryActivity1.this, OpenVipActivity1.class);
                                        intent.putExtra("isSvip", true);  // 传递boolean参数
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, null)
                                .show();
                    } else {
                        ToastUtils.showShort(result.getErrorMessage());
                    }
                }
            } else {
                // A failed request follows the same path without the VIP check, so a matching
                // refusal message always leads to the upgrade dialog.
                hideCountdown();
                page_select = tabLayout.getSelectedTabPosition();
                if ("user is not allow to summary due to vip or free allow".equals(result.getErrorMessage())) {
                    new AlertDialog.Builder(AiSummaryActivity1.this)
                            .setTitle(R.string.txt_kindly_tip)
                            .setMessage(R.string.templet_select_time_limit)
                            .setPositiveButton(R.string.txt_alert_file_rename_btn_posi, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(AiSummaryActivity1.this, OpenVipActivity1.class);
                                    intent.putExtra("isSvip", true);  // 传递boolean参数
                                    startActivity(intent);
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

    /**
     * 切换Tab
     *
     * @param position
     */
    private void switchToTab(int position) {
        // getTabAt returns null for a position out of range, and then nothing is selected.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * 更新识别文本
     *
     * @param id
     * @param newContent
     */
    private void updateWordContent(Long id, String newContent) {
        // The title is read on the main thread before the worker starts, because views are only
        // touched from the UI thread.
        String name = tvTitle.getText().toString().trim();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database work runs on a new thread, so the caller's finish() does not wait
                // for it and no result is sent back.
                Recording recording = dbHelper.getRecording(id);
                // Nothing is written when the row is missing or the new text is empty.
                if (recording != null && !TextUtils.isEmpty(newContent)) {
                    // 更新Recording对象的属性
                    if (!TextUtils.isEmpty(GsonUtils.toJson(listContents))) {
                        // The whole results list is stored as JSON in the summary column, so
                        // generated items persist with the transcript.
                        recording.setSummary(GsonUtils.toJson(listContents)); // 新的区域
                    }
                    recording.setContent(newContent);
                    // The stored word count is the character length, the same figure the live
                    // counter shows.
                    recording.setWordCount(newContent.length());
                    recording.setFileName(name);
                    // 调用updateRecording来更新数据库
                    int rowsUpdated = dbHelper.updateRecording(recording);
                    // Exactly one updated row counts as success; either way the outcome is only
                    // logged.
                    if (rowsUpdated == 1) {
                        // 更新成功
                        Log.d("DatabaseHelper", "Update successful");
                    } else {
                        // 更新失败
                        Log.e("DatabaseHelper", "Update failed");
                    }
                }
            }
        }).start();
    }

    /**
     * 返回
     *
     * @param title
     * @param posi
     */
    public void showReturnDialog(String title, String posi) {
        // The dialog has no title or negative label, only the message and a single button.
        CustomDialogFragment dialog = CustomDialogFragment.newInstance("", title, "", posi);
        dialog.show(getSupportFragmentManager(), "ReturnDialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardPointDelegate != null) {
            // The delegate and presenter are cleaned on destroy so their pending request callbacks
            // end with the activity.
            rewardPointDelegate.clean();
        }
        if (recordPresenter != null) {
            recordPresenter.clean();
        }
        // The timer is stopped and the progress dialog dismissed on destroy so neither outlives
        // the activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 读取登录与会员信息，首次显示时填充识别文本
     */
    @Override
    protected void onResume() {
        // Login and VIP data are re-read on every resume, so returning from login or purchase
        // screens updates rdto and userVipMessage; empty storage leaves the previous values.
        String json = SPManager.getInstance(this).getString("userLogin");
        if (!TextUtils.isEmpty(json)) {
            rdto = GsonUtils.fromJson(json, LoginYzm.RDTO.class);
        }
        String userVip = SPManager.getInstance(this).getString("userMessage");
        if (!TextUtils.isEmpty(userVip)) {
            userVipMessage = GsonUtils.fromJson(userVip, UserMessage.RDTO.class);
        }
        if (isFirstResume) {
            isFirstResume = false;
            // Runs after initTextListener, with page_select still 0, so the watcher copies the
            // text back into wordContent without marking a change.
            tvTranscript.setText(wordContent);
        }
        // Called after the fields are refreshed.
        super.onResume();
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // With no change, the default back behaviour applies. With a change, untouched generated
        // results save silently, and manual edits go through the confirmation dialog.
        if (contentChanged) {
            if (isFirst) {
                // A meetingId of 0 (the default when the extra is missing) means no stored
                // recording exists. On this silent path, such a meeting is inserted as Save does.
                if (meetingId > 0) {
                    updateWordContent(meetingId, wordContent);
                } else {
                    saveRecording(meetingTitle, wordContent, GsonUtils.toJson(listContents));
                }
                // finish() follows at once, so an update runs on its worker thread and an insert
                // finishes in the presenter callback after the screen closes.
                finish();
            } else {
                performContentChangeAction();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 返回弹窗
     */
    private void performContentChangeAction() {
        // 弹窗
        CustomDialogFragment dialog = CustomDialogFragment.newInstance("", getString(R.string.txt_title_save_lastest_meeting_content), getString(R.string.txt_posi_save_lastest_meeting_content), getString(R.string.txt_nega_save_lastest_meeting_content));
        // Confirm saves exactly as the silent path does; close discards all unsaved edits and
        // generated results, then finishes.
        dialog.setDialogButtonListener(new CustomDialogFragment.DialogButtonListener() {
            @Override
            public void onConfirmClicked() {
                dialog.dismiss();
                if (meetingId > 0) {
                    updateWordContent(meetingId, wordContent);
                } else {
                    saveRecording(meetingTitle, wordContent, GsonUtils.toJson(listContents));
                }
                finish();
            }

            @Override
            public void onCloseClicked() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "RemindDialog");
    }

    /**
     * 新录音文本保存
     *
     * @param fileName
     * @param content
     */
    private void saveRecording(String fileName, String content, String summaryJson) {
        try {
            String language = LocalLang.getCurrentLang();
            // A null content throws here, and the catch below only logs it, so nothing is saved.
            int wordCount = content.length();
            // The title, createdAt, character count, current language, transcript, results JSON
            // and user id fill the new Recording.
            Recording speechText = new Recording(fileName, "", "", createdAt, wordCount, language, content, summaryJson, userId);
            presenter.saveRecording(speechText, result -> {
                if (result.isSuccess()) {
                    // Only success shows a toast; a failed save gives no feedback.
                    Toast.makeText(this, R.string.txt_text_summary_text_saved, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.e("hpf", "saveText: error", e);
        }
    }
}
