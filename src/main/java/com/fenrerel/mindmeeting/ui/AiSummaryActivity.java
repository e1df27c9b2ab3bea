/*
 * Shows a meeting's transcript and its AI summary on two swipeable tabs and lets the user share
 * either one as an image saved to the gallery. initViews reads the intent extras, turning a
 * missing string into "", puts FirstFragment and AiSummaryFragment into a ViewPager2, and labels
 * the tabs through TabLayoutMediator. When "to_summary" is set, it opens the summary tab if a
 * summary was passed in; otherwise it asks FirstFragment to produce one. FirstFragment returns the
 * result through onDataReceived, which shows it on the second tab and stores a new Recording
 * through RecordPresenter. Sharing goes from a bottom sheet, after a 500 ms delay, to a dialog
 * whose scroll area is drawn to a bitmap.
 */
package com.fenrerel.mindmeeting.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.fenvitor.com.loadingdrawable.render.LoadingButton;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.entity.Recording;
import com.fenrerel.mindmeeting.fragment.AiSummaryFragment;
import com.fenrerel.mindmeeting.fragment.FirstFragment;
import com.fenrerel.mindmeeting.fragment.ViewPagerAdapter;
import com.fenrerel.mindmeeting.presenter.RecordPresenter;
import com.fenrerel.mindmeeting.utils.ImageSaveUtils;
import com.fenrerel.mindmeeting.utils.LocalLang;
import com.fenrerel.mindmeeting.utils.Result;
import com.fenrerel.mindmeeting.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AiSummaryActivity extends AppCompatActivity  implements FirstFragment.OnFragmentActionListener {
    private static final String TAG = "AiSummaryActivity";
    private ImageButton btnEdit;
    private ImageButton btnBack;
    private Fragment aiSummaryFragment;
    private Fragment firstFragment;
    private String meetingTitle;
    private String[] tabTitles;
    private String wordContent;
    private String aiSummary;
    private String createdAt;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private TextView tvTitle;
    private Long meetingId;
    /**
     * Read from the "to_summary" extra. It decides whether initViews jumps to the summary tab or
     * starts a summary.
     */
    private boolean toSummary = false;
    private RecordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_summary);
        // Loaded before initViews because the TabLayoutMediator callback takes each tab's label
        // from this array by position (0 and 1).
        tabTitles = getResources().getStringArray(R.array.aiSummaryTabTitles);
        presenter = new RecordPresenter(this);
        initViews();
    }

    private void initViews() {
        // Each string extra falls back to "", so later code such as contains("---") and the
        // isEmpty checks never sees null.
        createdAt = getIntent().getStringExtra("createdAt");
        if (TextUtils.isEmpty(createdAt)) {
            createdAt = "";
        }
        meetingTitle = getIntent().getStringExtra("meeting_name");
        if (TextUtils.isEmpty(meetingTitle)) {
            meetingTitle = "";
        }
        wordContent = getIntent().getStringExtra("word_content");
        if (TextUtils.isEmpty(wordContent)) {
            wordContent = "";
        }
        aiSummary = getIntent().getStringExtra("summary");
        if (TextUtils.isEmpty(aiSummary)) {
            aiSummary = "";
        }
        meetingId = getIntent().getLongExtra("meeting_id", 0L);
        toSummary = getIntent().getBooleanExtra("to_summary", false);

        btnEdit = findViewById(R.id.btnEdit);
        btnBack = findViewById(R.id.btnBack);
        tvTitle = findViewById(R.id.tvTitle);
        btnBack.setOnClickListener(v -> onBackPressed());

        viewPager = findViewById(R.id.viewPager);
        // The null checks mean a fragment that already exists is reused rather than recreated.
        if (firstFragment == null) {
            firstFragment = FirstFragment.newInstance(wordContent);
        }
        if (aiSummaryFragment == null) {
            aiSummaryFragment = AiSummaryFragment.newInstance(aiSummary);
        }
        // The order sets the tab positions: 0 is the transcript and 1 is the summary.
        // switchToTab(1) and setCurrentItem(1) depend on this order.
        Fragment[] fragments = new Fragment[]{firstFragment, aiSummaryFragment};
        viewPager.setAdapter(new ViewPagerAdapter(this, fragments));
        tabLayout = findViewById(R.id.tabLayout);
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabTitles[position])).attach();

        // An empty title becomes the string built from R.string.meeting_title_format and the
        // current time. That generated value is also the name saveRecording later stores.
        if (TextUtils.isEmpty(meetingTitle)) {
            meetingTitle = getString(R.string.meeting_title_format, TimeUtils.date2String("yyyy.MM.dd HH:mm:ss"));
            tvTitle.setText(meetingTitle);
        } else {
            tvTitle.setText(meetingTitle);
        }

        // With "to_summary" set and a summary already passed in, the summary tab is selected. With
        // no summary, FirstFragment is asked to produce one, and the result arrives later in
        // onDataReceived.
        if (toSummary) {
            if (TextUtils.isEmpty(aiSummary)) {
                if (firstFragment instanceof FirstFragment) {
                    ((FirstFragment) firstFragment).triggerSummary();
                }
            } else {
                switchToTab(1);
            }
        }

        btnEdit.setOnClickListener(v -> {
            showShareDialog();
        });

    }

    private void switchToTab(int index) {
        // getTabAt returns null for a position that has no tab, so an index out of range does
        // nothing.
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public void onDataReceived(String word, String summary) {
        // Moves to the summary tab, hands the new summary to AiSummaryFragment, then saves the
        // transcript and summary under the current meetingTitle.
        viewPager.setCurrentItem(1);
        if (aiSummaryFragment instanceof AiSummaryFragment) {
            ((AiSummaryFragment) aiSummaryFragment).onSummaryReceive(summary);
        }
        saveRecording(meetingTitle, word, summary);
    }

    /**
     * Builds a text-only Recording. The audio URL and transcript path are empty, the creation time
     * is now, and the language is the app's current one. Any exception, such as a null content
     * reaching length(), is caught and logged, and nothing is saved.
     */
    private void saveRecording(String fileName, String content, String aiSummary) {
        try {
            String audioFileURL = "";
            String aiTranscriptFilePath = "";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String createdAt = sdf.format(new Date());  // 当前时间，格式 yyyy-MM-dd HH:mm:ss
            String language = LocalLang.getCurrentLang();
            // fileSize is the character count of the transcript. For example, "hello" gives 5.
            int fileSize = content.length();
            Recording recording = new Recording(fileName, audioFileURL, aiTranscriptFilePath, createdAt,
                    fileSize, language, content, aiSummary, "");
            // A toast appears only when the presenter reports success. A failed result produces no
            // message.
            presenter.saveRecording(recording, new Result.OnCallback() {
                @Override
                public void onResult(Result result) {
                    if (result.isSuccess()) {
                        Toast.makeText(AiSummaryActivity.this,
                                R.string.txt_text_summary_record_saved, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "saveRecording: error", e);
        }
    }

    private void showShareDialog() {
        // Each share button closes the sheet first. After 500 ms it checks that the chosen text is
        // not empty and then opens the share dialog: type 1 for the transcript, 2 for the summary.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout);
        Button btnShareText = bottomSheetDialog.findViewById(R.id.btnShareText);     // 按钮1 分享会议文本
        Button btnShareSummary = bottomSheetDialog.findViewById(R.id.btnShareSummary);     // 按钮2 分享会议纪要
        Button btnCancel = bottomSheetDialog.findViewById(R.id.btnCancel);  // 取消按钮
        // 设置点击事件
        btnShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                // A Handler with no looper argument uses the current thread's looper, which is the
                // main thread inside a click listener, so the delayed dialog is built on the UI
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(wordContent)) {
                            ToastUtils.showShort(R.string.txt_data_null);
                            return;
                        }
                        showShareTxt(1);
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
                            return;
                        }
                        showShareTxt(2);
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
        // 禁止点击空白区域关闭弹框
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show(); // 显示弹框
    }

    /**
     * type 1 会议文本页面 ; 2 会议纪要页面
     */
    private void showShareTxt(int type) {
        // Fills a dialog with the title, creation time, character count and the selected text. Its
        // export button draws the scroll area to a bitmap and saves it.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.audio_share_txt); // 设置弹框布局
        // 获取弹框中的控件
        ScrollView scrollView = dialog.findViewById(R.id.scrollView); // 导出为图片的区域
        TextView tvItem0 = dialog.findViewById(R.id.tv_item00); // 显示会议标题的TextView
        TextView tvItem1 = dialog.findViewById(R.id.tv_item0); // 显示会议时间的TextView
        TextView tvItem2 = dialog.findViewById(R.id.tv_item1); // 显示文本字数的TextView
        TextView tvItem3 = dialog.findViewById(R.id.tv_item2); // 显示会议文本或纪要的TextView
        LoadingButton btnExport = dialog.findViewById(R.id.aiSummaryButton1);
        tvItem0.setText(getString(R.string.txt_meeting_title) + meetingTitle);
        tvItem1.setText(getString(R.string.txt_meeting_time) + "" + createdAt);
        // Keeps only the text before the first "---": "A---B" becomes "A". The result is written
        // back to the field, so later shares and counts use the shortened text.
        if (wordContent.contains("---")) {
            wordContent = wordContent.split("---")[0];
        }
        if (aiSummary.contains("---")) {
            aiSummary = aiSummary.split("---")[0];
        }
        tvItem3.setText(type == 1 ? wordContent : aiSummary);
        // The count is the length of the text actually shown, after the "---" cut.
        tvItem2.setText(getString(R.string.txt_meeting_size) + tvItem3.getText().length());
        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSaveUtils imageSaveUtils = new ImageSaveUtils();
                // The image is saved only when a bitmap was produced. The dialog closes either
                // way.
                Bitmap bitmap = imageSaveUtils.viewToBitmap(scrollView);
                if (bitmap != null) {
                    imageSaveUtils.saveImageToGallery(AiSummaryActivity.this, bitmap);
                }
                dialog.dismiss();
            }
        });
        // 设置弹框的属性
        dialog.show(); // 显示弹框
        dialog.setCanceledOnTouchOutside(true); // 点击弹框外部时关闭弹框
    }

    @Override
    public void onButtonClicked(String text) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.clean();
        }
    }
}
