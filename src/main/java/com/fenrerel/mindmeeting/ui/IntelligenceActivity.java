/*
 * Shows one filtered list of the logged-in user's recordings and text records, chosen by the int
 * extra "---" (0, 1 or 2), which also picks the title. onCreate wires the list and its click
 * listener, then loadRecordingsFromDatabase builds MeetingFile items from DatabaseHelper records
 * and selectDataMessage keeps only those whose stored summary or content JSON fits the chosen
 * type. Tapping an item opens the audio player for type 1 items and the text screen for the
 * others. The overflow menu renames or deletes, changing the database, the file on disk and
 * showMeetingFiles together so the adapter, which shares that list, stays in step.
 */
package com.fenrerel.mindmeeting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonSyntaxException;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrerel.mindmeeting.DatabaseHelper;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.adapter.IntelligenceFileAdapter;
import com.fenrerel.mindmeeting.entity.MeetingFile;
import com.fenrerel.mindmeeting.entity.Recording;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerBean;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerWordContentBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IntelligenceActivity extends AppCompatActivity {


    private IntelligenceFileAdapter adapter;
    /**
     * The adapter holds this same list object, so every change here must be followed by a notify
     * call. loadRecordingsFromDatabase clears and refills it.
     */
    private List<MeetingFile> showMeetingFiles = new ArrayList<>();
    private ImageView imageView;
    private RecyclerView rvMeetingFiles;
    private LinearLayout llEmptyState;
    private DatabaseHelper dbHelper;
    private TextView textView;
    /**
     * Filter mode read from the launching intent: 0, 1 and 2 select the filters in
     * selectDataMessage, and any other value closes the screen.
     */
    private int titleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligence);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();


        dbHelper = DatabaseHelper.getInstance(this);
        imageView = findViewById(R.id.iv_item0);
        rvMeetingFiles = findViewById(R.id.rvMeetingFiles);
        llEmptyState = findViewById(R.id.llEmptyState);
        textView = findViewById(R.id.tv_item0);

        // A missing extra yields -1, which falls to the default branch.
        titleType=getIntent().getIntExtra("---",-1);
        switch (titleType){
            case 0:
                textView.setText(getResources().getString(R.string.text_intelligence_type3));
                break;
            case 1:
                textView.setText(getResources().getString(R.string.text_intelligence_type4));
                break;
            case 2:
                textView.setText(getResources().getString(R.string.text_intelligence_type5));
                break;
            default:
                // finish() only schedules the close, so the setup below still runs for this
                // instance.
                finish();

        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置RecyclerView
        rvMeetingFiles.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built around the still-empty shared list, so the load below only has to
        // fill it and notify.
        adapter = new IntelligenceFileAdapter(this, showMeetingFiles);
        rvMeetingFiles.setAdapter(adapter);

        // 设置列表项点击监听
        adapter.setOnFileClickListener(new IntelligenceFileAdapter.OnFileClickListener() {
            @Override
            public void onMoreClick(MeetingFile file, int position, View anchorView) {
                showPopupMenu(file, position, anchorView);
            }

            @Override
            public void onFileClick(MeetingFile file, int position) {
                // Type 1 marks records that have a file path; type 2 records have none and go to
                // the text screen.
                if (1==file.getFileType()){
                    // Both paths pass toSummary false, so the target screen is not asked to jump
                    // to the summary.
                    openAudioPlayer(file,false);
                }else {
                    openTextPlayer(file,false);
                }
            }


        });

        // Runs after the adapter exists, so the notify at the end of selectDataMessage reaches it.
        loadRecordingsFromDatabase();
    }

    /**
     * The position passed in is the one bound when the menu was opened, and deleteRecording uses
     * it directly as the list index.
     */
    private void showPopupMenu(MeetingFile file, int position, View anchorView) {
        PopupMenu popupMenu = new PopupMenu(this, anchorView);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_recording_options, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();

            if (itemId == R.id.menu_rename) {
                showRenameDialog(file);
                return true;
            } else if (itemId == R.id.menu_delete) {
                deleteRecording(file, position);
                return true;
            }
            // Any other menu item is reported as unhandled.
            return false;
        });

        popupMenu.show();
    }


    /**
     * Nothing changes until the user confirms. On confirm, the stored file is removed only when
     * the record has a non-empty path that exists, so text-only records lose just their database
     * row.
     */
    private void deleteRecording(MeetingFile file, int position) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.txt_alert_file_delete_title)
                .setMessage(getString(R.string.txt_alert_file_delete_message, file.getFileName()))
                .setPositiveButton(R.string.txt_alert_file_delete_btn_text, (dialog, which) -> {
                    // Look up the stored file path before the record is removed
                    Recording recording = dbHelper.getRecording(file.getId());

                    // Delete from database
                    dbHelper.deleteRecording(file.getId());

                    // Delete file from storage
                    if (recording != null && !TextUtils.isEmpty(recording.getFilePath())) {
                        File audioFile = new File(recording.getFilePath());
                        if (audioFile.exists()) {
                            audioFile.delete();
                        }
                    }

                    // Remove from adapter and update UI
                    showMeetingFiles.remove(position);
                    adapter.notifyItemRemoved(position);
                    // Rebinds the items from position to the end so that the positions their click
                    // callbacks pass back match their new indices.
                    adapter.notifyItemRangeChanged(position, showMeetingFiles.size());

                    updateEmptyState();

                    Toast.makeText(this, R.string.txt_alert_file_deleted_toast, Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(R.string.txt_alert_file_cancel, null)
                .show();
    }

    /**
     * The field starts with the current name. An empty trimmed result, or a name equal to the
     * current one, closes the dialog without calling renameFile.
     */
    private void showRenameDialog(MeetingFile file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.txt_alert_file_rename_title);

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(file.getFileName());
        builder.setView(input);

        builder.setPositiveButton(R.string.txt_alert_file_rename_btn_posi, (dialog, which) -> {
            String newName = input.getText().toString().trim();
            if (!newName.isEmpty() && !newName.equals(file.getFileName())) {
                renameFile(file, newName);
            }
        });
        builder.setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, (dialog, which) -> dialog.cancel());

        builder.show();
    }

    // 过滤无效字符并替换为下划线
    private String getSanitizedFileName(String originalName) {
        // 替换常见 Windows 路径无效字符为下划线
        // 正则表达式 `[\\/:*?"<>|]` 匹配 \ / : * ? " < > |
        return originalName.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /**
     * The record keeps the name as typed, and only the file on disk gets the sanitized name (unless
     * another recording's file already has it, in which case the file keeps its name). If
     * renameTo fails, neither the record nor the list changes. A record that no longer exists
     * makes this do nothing.
     */
    private void renameFile(MeetingFile file, String newName) {
        Recording recording = dbHelper.getRecording(file.getId());
        if (recording != null) {
            // 尝试重命名物理文件
            String oldPath = recording.getFilePath();
            File oldFile = new File(oldPath);

            if (oldFile.exists()) {
                // 使用过滤后的名称进行物理文件命名
                String sanitizedName = getSanitizedFileName(newName);
                // 确定新文件名和路径
                String parentPath = oldFile.getParent();
                // The extension is taken from the last dot in the whole path, so /rec/a.m4a gives
                // .m4a and the new path becomes /rec/<sanitized name>.m4a in the same folder.
                String fileExtension = oldPath.substring(oldPath.lastIndexOf("."));
                // For newName "Q1: plan" the file becomes "Q1_ plan" plus the old extension, while
                // the record and the list keep "Q1: plan".
                String newPath = parentPath + File.separator + sanitizedName + fileExtension;

                // A file already at the new path is another recording's: it stays, and this one
                // keeps its own file under the new name.
                if (new File(newPath).exists()) newPath = oldPath;
                File newFile = new File(newPath);

                // When the path is unchanged no rename is attempted, so the record update still
                // goes through with the old path.
                if (newPath.equals(oldPath) || oldFile.renameTo(newFile)) {
                    // 更新数据库
                    recording.setFileName(newName); // 数据库中存储原始的、新的显示名称
                    recording.setFilePath(newPath); // 更新为过滤后的物理文件路径
                    dbHelper.updateRecording(recording);

                    // 更新UI
                    file.setFileName(newName);
                    // A full refresh is needed because file is the same object held in
                    // showMeetingFiles and its index is not known here.
                    adapter.notifyDataSetChanged();

                    Toast.makeText(this, R.string.txt_file_rename_succ, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.txt_file_rename_fail, Toast.LENGTH_SHORT).show();
                }
            } else {
                // 如果物理文件不存在，只更新数据库
                recording.setFileName(newName);
                dbHelper.updateRecording(recording);

                // 更新UI
                file.setFileName(newName);
                adapter.notifyDataSetChanged();

                Toast.makeText(this, R.string.txt_file_rename_succ, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Rebuilds showMeetingFiles from the logged-in user's stored records. Records without a file path become text
     * items (type 2) with empty size and duration. The rest become audio items (type 1) showing
     * the current file size.
     */
    private void loadRecordingsFromDatabase() {
        List<MeetingFile> meetingFiles = new ArrayList<>();
        showMeetingFiles.clear();
        // Only records stored under the id saved as "user_Id" in SPManager are listed.
        List<Recording> recordings = dbHelper.getRecordingsByUserId(SPManager.getInstance(this).getString("user_Id"));

        for (Recording recording : recordings) {
            if (TextUtils.isEmpty(recording.getFilePath())){
                MeetingFile file = new MeetingFile(
                        recording.getFileName(),
                        formatDate(recording.getCreatedAt()),
                        "",
                        "",
                        recording.getContent(),
                        2
                );
                file.setId(recording.getId());
                meetingFiles.add(file);
            }else {
                File audioFile = new File(recording.getFilePath());
                // The size is read from disk at load time. A file that no longer exists has length
                // 0 and shows as "0 B".
                String length = getReadableFileSize(audioFile.length());
                MeetingFile file = new MeetingFile(
                        recording.getFileName(),
                        formatDate(recording.getCreatedAt()),
                        length,
                        recording.getDuration(),
                        recording.getContent(),
                        1
                );
                file.setId(recording.getId());
                meetingFiles.add(file);
            }
        }
        // meetingFiles holds every record, and only the filter decides which items reach
        // showMeetingFiles.
        selectDataMessage(meetingFiles);

    }

    /**
     * Appends to showMeetingFiles, in database order, each item whose record passes the titleType
     * filter. Mode 0 needs a summary JSON with a non-empty list, mode 1 needs content JSON with a
     * non-empty masterplate message, and mode 2 needs a summary list entry whose id is 100. Each
     * item's record is re-read by id.
     */
    private void selectDataMessage(List<MeetingFile> meetingFiles){
        Recording recording;
        for (int j = 0; j < meetingFiles.size(); j++) {
            MeetingFile meetingFile = meetingFiles.get(j);


            recording = dbHelper.getRecording(meetingFile.getId());

            if (titleType==0){
                if (!TextUtils.isEmpty(recording.getSummary())){
                    try {
                        AudioPlayerBean audioPlayerBean = GsonUtils.fromJson(recording.getSummary(), AudioPlayerBean.class);
                        if (!audioPlayerBean.getListObjs().isEmpty()) {
                            showMeetingFiles.add(meetingFile);
                        }
                    } catch (JsonSyntaxException e) {
                        // Text that Gson cannot parse only leaves this item out, and the loop goes
                        // on to the next one.
                        Log.e("hpf", "The content is not a JSON object. It might be a pure number or in an invalid format.", e);

                    }
                }

            }

            if (titleType==1){
                if (!TextUtils.isEmpty(recording.getContent())){
                    try {
                        AudioPlayerWordContentBean wordContentBean = GsonUtils.fromJson(recording.getContent(), AudioPlayerWordContentBean.class);
                        if (wordContentBean != null && !TextUtils.isEmpty(wordContentBean.getMasterplateMessage())) {
                            showMeetingFiles.add(meetingFile);
                        }
                    } catch (JsonSyntaxException e) {
                        // Content that is not valid JSON keeps the item out of mode 1 without
                        // stopping the loop.
                        Log.e("hpf", "The content is not a JSON object. It might be a pure number or in an invalid format.", e);

                    }
                }

            }



            if (titleType==2){
                if (!TextUtils.isEmpty(recording.getSummary())){
                    try {
                        AudioPlayerBean audioPlayerBean = GsonUtils.fromJson(recording.getSummary(), AudioPlayerBean.class);
                        if (!audioPlayerBean.getListObjs().isEmpty()) {
                            for (AudioPlayerBean.ListContent listContent:audioPlayerBean.getListObjs()){
                                if (listContent.getId()==100){
                                    showMeetingFiles.add(meetingFile);
                                    // Stops at the first matching entry so an item is added at
                                    // most once.
                                    break;
                                }
                            }

                        }
                    } catch (JsonSyntaxException e) {
                        Log.e("hpf", "The content is not a JSON object. It might be a pure number or in an invalid format.", e);

                    }
                }

            }
        }

        // The empty view is switched before the list is refreshed, so a fully filtered-out result
        // shows the empty state instead of an empty list.
        updateEmptyState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Keeps month, day, hour and minute and drops the year and seconds. Any parse failure returns
     * the input unchanged.
     */
    private String formatDate(String fullDate) {
        try {
            // 假设原始格式为 "yyyy-MM-dd HH:mm:ss"
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

            // 解析输入字符串
            Date date = inputFormat.parse(fullDate);

            // 按照输出格式格式化
            return outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            // 如果解析失败，返回原始字符串
            return fullDate;
        }
    }
    /**
     * Sizes of zero or less return "0 B" before the logarithm, which has no value there. For 1536
     * bytes, log10(1536)/log10(1024) is about 1.06, which truncates to 1, so the result is
     * 1536/1024 = "1.50 KB".
     */
    private String getReadableFileSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // 确定使用的单位
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // 对数值进行格式化
        return String.format(Locale.getDefault(), "%.2f %s", size / Math.pow(1024, digitGroups), units[digitGroups]);
    }
    /**
     * Exactly one of the empty-state layout and the list is visible, depending on whether
     * showMeetingFiles has items.
     */
    private void updateEmptyState() {
        if (showMeetingFiles.isEmpty()) {
            llEmptyState.setVisibility(View.VISIBLE);
            rvMeetingFiles.setVisibility(View.GONE);
        } else {
            llEmptyState.setVisibility(View.GONE);
            rvMeetingFiles.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The record is re-read so the player gets the current name, content and summary, and a record
     * that is gone opens nothing. recording_id and meeting_id carry the same id.
     */
    private void openAudioPlayer(MeetingFile meetingFile,boolean toSummary) {
        Recording recording = dbHelper.getRecording(meetingFile.getId());
        if (recording != null) {
            Intent intent = new Intent(this, AudioPlayerActivity2.class);

            // 1. 音频文件路径
            intent.putExtra("audio_file_path", recording.getFilePath());

            // 2. 名称和录音 ID
            intent.putExtra("meeting_name", recording.getFileName());
            intent.putExtra("recording_id", recording.getId());

            // 3. 逐字稿和摘要内容
            intent.putExtra("word_content", recording.getContent());
            intent.putExtra("summary", recording.getSummary());

            // 4. meeting_id
            intent.putExtra("meeting_id", meetingFile.getId());
            intent.putExtra("to_summary",toSummary);
            // 5. 录音创建时间
            intent.putExtra("createdAt", recording.getCreatedAt());

            startActivity(intent);
        }
    }

    /**
     * Sends the same extras as openAudioPlayer except the audio path and recording_id, since these
     * records have no file.
     */
    private void openTextPlayer(MeetingFile meetingFile,boolean toSummary) {
        Recording recording = dbHelper.getRecording(meetingFile.getId());
        if (recording != null) {
            Intent intent = new Intent(this, AiSummaryActivity1.class);

            // 1. 名称
            intent.putExtra("meeting_name", recording.getFileName());

            // 2. 逐字稿和摘要内容
            intent.putExtra("word_content", recording.getContent());
            intent.putExtra("summary", recording.getSummary());

            // 3. meeting_id
            intent.putExtra("meeting_id", meetingFile.getId());
            intent.putExtra("to_summary",toSummary);
            // 4. 创建时间
            intent.putExtra("createdAt", recording.getCreatedAt());

            startActivity(intent);
        }
    }


}
