/*
 * Shows the signed-in user's recordings and text notes as a swipeable list on the home screen, and
 * lets the user open, rename, delete, sort and multi-select them. Whenever the view is created or
 * the fragment resumes, loadRecordingsFromDatabase rebuilds meetingFiles from the database's
 * Recording rows, sorts it by the remembered method and direction, and refreshes the adapter;
 * updateEmptyState then chooses between the list and the empty panel. meetingFiles is shared by
 * the adapter, the swipe menu, the sorts and the selection code, so each change to it is followed
 * by an adapter notify. selectedFiles holds the picks made in multi-select mode and is emptied
 * whenever that mode is left.
 */
package com.fenrerel.mindmeeting.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.fenrerel.mindmeeting.DatabaseHelper;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.adapter.MeetingFileAdapter;
import com.fenrerel.mindmeeting.entity.MeetingFile;
import com.fenrerel.mindmeeting.entity.Recording;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerWordContentBean;
import com.fenrerel.mindmeeting.utils.PointManger;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends Fragment {
    /**
     * Intent extra key under which startRecording passes the number of files currently listed to
     * the recording screen.
     */
    public static final String KEY_MEET_SIZE = "KEY_MEET_SIZE";
    /**
     * Sort-method codes kept in currentSortMethod and switched on in sortFiles; showSortMenu maps
     * each popup item to one of them.
     */
    private static final int SORT_BY_NAME = 1;
    private static final int SORT_BY_DATE = 2;
    private static final int SORT_BY_SIZE = 3;
    private static final int SORT_BY_DURATION = 4;
    // Size units by power of 1024: shown by getReadableFileSize and read back by the size sort.
    private static final List<String> SIZE_UNITS = Arrays.asList("B", "KB", "MB", "GB", "TB");
    private SwipeRecyclerView mRecyclerView;
    /**
     * Built once in onViewCreated and afterwards only cleared and refilled in place, never
     * reassigned, so it stays the same object that was handed to the adapter.
     */
    private List<MeetingFile> meetingFiles;
    private MeetingFileAdapter adapter;
    private RelativeLayout llEmptyState;
    private LinearLayout llRecordButton;
    private LinearLayout llFileButton;
    private ImageView ivSort;
    private TextView ivView;
    private LinearLayout ll0;
    private TextView tv_hint;
    private DatabaseHelper dbHelper;
    private int currentSortMethod = SORT_BY_DATE; // 默认按日期排序
    private boolean isAscending = false; // 默认降序
    /**
     * Outcome of the last select-all press: true once it selected every file, false once it
     * cleared them.
     */
    private boolean isAllSelect = false;
    // 多选模式相关变量
    private boolean isMultiSelectMode = false;
    /**
     * Files picked in multi-select mode. It holds the same MeetingFile objects as meetingFiles, so
     * it must be emptied whenever meetingFiles is rebuilt, which exitMultiSelectMode does.
     */
    private List<MeetingFile> selectedFiles = new ArrayList<>();
    private TextView tvSelectedCount;
    private LinearLayout llMultiSelectActions;
    /**
     * Despite its name, this button switches between selecting all and clearing all;
     * updateSelectedCount sets its label from the selection size.
     */
    private Button btnCancelSelect;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 加载布局文件
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The steps depend on their order: dbHelper and the views must exist before initRightMenu
        // uses mRecyclerView, and the adapter must exist before loadRecordingsFromDatabase
        // notifies it and before setupClickListeners registers on it.
        super.onViewCreated(view, savedInstanceState);

        // 初始化数据库
        dbHelper = DatabaseHelper.getInstance(requireContext());

        // 初始化视图组件
        mRecyclerView = view.findViewById(R.id.rvMeetingFiles);
        llEmptyState = view.findViewById(R.id.llEmptyState);
        llRecordButton = view.findViewById(R.id.llRecordButton);
        llFileButton = view.findViewById(R.id.llFileButton);
        ivSort = view.findViewById(R.id.ivSort);
        ivView = view.findViewById(R.id.ivView);
        ll0 = view.findViewById(R.id.ll0);
        tv_hint = view.findViewById(R.id.tv_hint);
        // 设置多选UI
        setupMultiSelectUI(view);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // 初始化会议文件列表
        meetingFiles = new ArrayList<>();
        // Builds the swipe menu on the list view before the adapter is attached below.
        initRightMenu();

        // 设置适配器
        adapter = new MeetingFileAdapter(getContext(), meetingFiles);
        // A fresh fragment starts with isMultiSelectMode false, so rows are first shown without
        // checkboxes.
        adapter.setMultiSelectMode(isMultiSelectMode); // 设置多选模式
        mRecyclerView.setAdapter(adapter);
        //查询列表文件
        loadRecordingsFromDatabase();
        //更新空状态
        updateEmptyState();
        //点击事件
        setupClickListeners();
        // Together with onResume this query runs on first display and on every return to the
        // screen.
        updateTvPoints();
    }

    /**
     * Every row gets two right-swipe buttons, rename added first and delete second, and the click
     * listener below tells them apart only by that order. Both are ignored while multi-select mode
     * is on.
     */
    private void initRightMenu() {
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(@NonNull SwipeMenu leftMenu, @NonNull SwipeMenu rightMenu, int viewType) {
                // 正常模式：编辑和删除按钮

                int width = getResources().getDimensionPixelSize(R.dimen.dp_73);
                int height = getResources().getDimensionPixelSize(R.dimen.dp_60);

                SwipeMenuItem editItem = new SwipeMenuItem(requireContext())
                        .setBackground(R.color.color0288D1)
                        .setText(getString(R.string.menu_home_rename))
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                SwipeMenuItem deleteItem = new SwipeMenuItem(requireContext())
                        .setBackground(R.color.main_red)
                        .setText(R.string.menu_home_delete)
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                rightMenu.addMenuItem(editItem);
                rightMenu.addMenuItem(deleteItem);
            }
        };

        // 设置监听器
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(@NonNull SwipeMenuBridge menuBridge, int adapterPosition) {
                // 先关闭菜单
                menuBridge.closeMenu();

                // menuPosition is the index in the right menu, following the addMenuItem order: 0
                // is rename, 1 is delete. adapterPosition is used directly as an index into
                // meetingFiles, which works because the adapter shows that list in its own order.
                int menuPosition = menuBridge.getPosition();
                if (menuPosition == 0) {
                    // 正常模式：修改按钮（直接编辑）
                    if (!isMultiSelectMode) {
                        showRenameDialog(meetingFiles.get(adapterPosition));
                    }
                } else if (menuPosition == 1) {
                    // 正常模式：第二个按钮是删除按钮
                    if (!isMultiSelectMode) {
                        deleteRecording(meetingFiles.get(adapterPosition), adapterPosition);
                    }
                }
            }
        });
    }

    /**
     * Calls PointManger's total-point query on view creation and on each resume; no value from it
     * is used in this class.
     */
    private void updateTvPoints() {
        PointManger.getInstance().getTotalPoint();
    }

    // 设置多选UI
    private void setupMultiSelectUI(View view) {
        // Binds the multi-select bar views and wires the select-all and batch-delete buttons.
        tvSelectedCount = view.findViewById(R.id.tvSelectedCount);
        llMultiSelectActions = view.findViewById(R.id.llMultiSelectActions);
        btnCancelSelect = view.findViewById(R.id.btnCancelSelect);

        // 全选/取消全选按钮点击事件
        btnCancelSelect.setOnClickListener(v -> {
            // A press selects all unless all are already selected, as the button's label says. The
            // selection list is rebuilt from scratch either way, so it never keeps earlier picks.
            isAllSelect = selectedFiles.size() != meetingFiles.size();
            selectedFiles.clear();
            for (int i = 0; i < meetingFiles.size(); i++) {
                MeetingFile file = meetingFiles.get(i);
                file.setSelected(isAllSelect);
                meetingFiles.set(i, file);
            }
            if (!isAllSelect) {
                btnCancelSelect.setText(getString(R.string.all_files));
            } else {
                selectedFiles.addAll(meetingFiles);
                btnCancelSelect.setText(getString(R.string.no_all_files));
            }

            updateSelectedCount();
            if (adapter != null) adapter.notifyDataSetChanged();
        });

        // 删除按钮点击事件
        View btnDelete = view.findViewById(R.id.btnDelete);
        // With nothing selected a tip is shown instead of the confirmation dialog, so
        // deleteSelectedFiles is reached only with a non-empty selection.
        btnDelete.setOnClickListener(v -> {
            if (selectedFiles.size() > 0) {
                deleteSelectedFiles();
            } else {
                Toast.makeText(requireContext(), R.string.txt_tip_delete, Toast.LENGTH_SHORT).show();
            }

        });

        // 初始隐藏多选操作栏
        llMultiSelectActions.setVisibility(View.GONE);
    }

    /**
     * Must run after the adapter is created, because the row listeners are registered on it.
     */
    private void setupClickListeners() {
        // 录音按钮点击事件
        llRecordButton.setOnClickListener(view -> {
            startRecording();
        });
        // 文件按钮点击事件
        llFileButton.setOnClickListener(view -> {
            startFile();
        });

        // 排序图标点击事件
        ivSort.setOnClickListener(view -> {
            // 显示排序选项菜单
            showSortMenu();
        });

        // 多选按钮点击事件
        ll0.setOnClickListener(view -> {
            // The analytics event is sent before the empty check, so a press on an empty list is
            // counted too.
            MobclickAgent.onEvent(requireContext(), "member_plbj");
            // Multi-select mode cannot be entered on an empty list; otherwise the same button
            // turns the mode on or off.
            if (meetingFiles.isEmpty()) {
                Toast.makeText(requireContext(), getString(R.string.txt_data_null), Toast.LENGTH_SHORT).show();
            } else {
                toggleMultiSelectMode();
            }
        });

        // 设置列表项点击监听器
        adapter.setOnFileClickListener(new MeetingFileAdapter.OnFileClickListener() {
            @Override
            public void onFileClick(com.fenrerel.mindmeeting.entity.MeetingFile meetingFile, int position) {
                // A row tap toggles selection in multi-select mode. Otherwise fileType 1, which
                // loadRecordingsFromDatabase gives to entries with an audio path, opens the audio
                // player and any other type opens the text page, both with type 1 to mark a plain
                // tap.
                if (isMultiSelectMode) {
                    // 多选模式下点击切换选择状态
                    toggleFileSelection(meetingFile);
                } else {
                    // 正常模式下打开文件
                    if (1 == meetingFile.getFileType()) {
                        openAudioPlayer(meetingFile, true, 1, -1);
                    } else {
                        openTextPlayer(meetingFile, true, 1);
                    }
                }
            }

            @Override
            public void onAiTranscriptClick(com.fenrerel.mindmeeting.entity.MeetingFile meetingFile, int position, int type) {
                // The transcript tap passes type 2 and forwards the adapter's type value as the
                // audio player's status; the text page takes no status. Nothing opens in
                // multi-select mode.
                MobclickAgent.onEvent(requireContext(), "member_zh");
                if (!isMultiSelectMode) {
                    if (1 == meetingFile.getFileType()) {
                        openAudioPlayer(meetingFile, true, 2, type);
                    } else {
                        openTextPlayer(meetingFile, true, 2);
                    }
                }
            }

            @Override
            public void onCheckBoxClick(com.fenrerel.mindmeeting.entity.MeetingFile meetingFile, boolean isSelected) {
                // The adapter reports the checkbox state, so only selectedFiles and the count are
                // updated here; unlike toggleFileSelection, the file's own flag is not touched.
                if (isSelected) {
                    selectedFiles.add(meetingFile);
                } else {
                    selectedFiles.remove(meetingFile);
                }
                updateSelectedCount();
            }
        });
    }

    // 显示排序菜单
    private void showSortMenu() {
        // The popup is anchored to the sort icon and inflated from the sort-options menu resource
        // each time it opens.
        android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(requireContext(), ivSort);
        popupMenu.getMenuInflater().inflate(R.menu.menu_sort_options, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.menu_sort_name) {
                sortFiles(SORT_BY_NAME);
                return true;
            } else if (itemId == R.id.menu_sort_date) {
                sortFiles(SORT_BY_DATE);
                return true;
            } else if (itemId == R.id.menu_sort_size) {
                sortFiles(SORT_BY_SIZE);
                return true;
            } else if (itemId == R.id.menu_sort_duration) {
                sortFiles(SORT_BY_DURATION);
                return true;
            } else if (itemId == R.id.menu_sort_order) {
                // 切换排序顺序
                isAscending = !isAscending;
                // 根据当前排序方式重新排序
                sortFiles(currentSortMethod);
                return true;
            }
            // Unknown item ids return false, leaving them to the menu's default handling.
            return false;
        });

        popupMenu.show();
    }

    // 排序，支持排序方向
    private void sortFiles(int sortMethod) {
        // Storing the method lets later reloads and direction toggles reuse it. Each comparator
        // reads isAscending and swaps its operands for descending order. Collections.sort is
        // stable, so pairs that compare equal, including any whose values fail to parse and return
        // 0, keep their previous relative order.
        currentSortMethod = sortMethod;
        switch (sortMethod) {
            case SORT_BY_NAME:
                Collections.sort(meetingFiles, (o1, o2) -> {
                    return isAscending ?
                            o1.getFileName().compareToIgnoreCase(o2.getFileName()) :
                            o2.getFileName().compareToIgnoreCase(o1.getFileName());
                });
                break;

            case SORT_BY_DATE:
                Collections.sort(meetingFiles, (o1, o2) -> {
                    try {
                        // Dates are parsed back from the month-day hour:minute text that
                        // formatDate produced, so the year plays no part. Text that does not
                        // parse, such as the raw string formatDate returns on failure, compares as
                        // equal.
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                        Date date1 = sdf.parse(o1.getDate());
                        Date date2 = sdf.parse(o2.getDate());
                        return isAscending ? date1.compareTo(date2) : date2.compareTo(date1);
                    } catch (Exception e) {
                        return 0;
                    }
                });
                break;

            case SORT_BY_SIZE:
                Collections.sort(meetingFiles, (o1, o2) -> {
                    // The number is taken by keeping only digits and dots, and the unit by
                    // stripping digits, dots, commas and spaces. For "1.50 MB" the number is 1.50,
                    // the unit "MB" has index 2, and the scaled value is 1.5 × 1024² = 1572864.
                    // Text notes have an empty size, parseFloat of "" throws, and the pair
                    // compares as equal.
                    String size1 = o1.getSize().replaceAll("[^0-9.]", "");
                    String size2 = o2.getSize().replaceAll("[^0-9.]", "");
                    // The unit (B, KB, MB, GB, TB) scales each number to bytes.
                    try {
                        float f1 = Float.parseFloat(size1) * (float) Math.pow(1024, SIZE_UNITS.indexOf(o1.getSize().replaceAll("[0-9., ]", "")));
                        float f2 = Float.parseFloat(size2) * (float) Math.pow(1024, SIZE_UNITS.indexOf(o2.getSize().replaceAll("[0-9., ]", "")));
                        // 处理单位不同的情况
                        if (o1.getSize().contains("MB") && o2.getSize().contains("KB")) {
                            return isAscending ? 1 : -1;
                        }
                        if (o1.getSize().contains("KB") && o2.getSize().contains("MB")) {
                            return isAscending ? -1 : 1;
                        }
                        // Any other pair is compared on the byte-scaled floats.
                        return isAscending ? Float.compare(f1, f2) : Float.compare(f2, f1);
                    } catch (Exception e) {
                        return 0;
                    }
                });
                break;

            case SORT_BY_DURATION:
                Collections.sort(meetingFiles, (o1, o2) -> {
                    try {
                        // 转换时长格式 HH:mm:ss 为秒数
                        String time1 = o1.getDuration();
                        String time2 = o2.getDuration();
                        // Durations must have three colon-separated fields, hours, minutes and
                        // seconds: "01:02:03" gives 3600 + 120 + 3 = 3723 seconds. Text notes have
                        // an empty duration, so parts1[1] throws and the pair compares as equal,
                        // as do values with non-numeric fields.
                        String[] parts1 = time1.split(":");
                        String[] parts2 = time2.split(":");

                        int seconds1 = Integer.parseInt(parts1[0]) * 3600 +
                                Integer.parseInt(parts1[1]) * 60 +
                                Integer.parseInt(parts1[2]);
                        int seconds2 = Integer.parseInt(parts2[0]) * 3600 +
                                Integer.parseInt(parts2[1]) * 60 +
                                Integer.parseInt(parts2[2]);
                        return isAscending ?
                                Integer.compare(seconds1, seconds2) :
                                Integer.compare(seconds2, seconds1);
                    } catch (Exception e) {
                        return 0;
                    }
                });
                break;
        }
        // Rows are rebound after the reorder because the list was sorted in place.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    // 切换多选模式
    private void toggleMultiSelectMode() {
        // The flag flips first, so the branch below acts on the new mode; turning it off goes
        // through exitMultiSelectMode.
        isMultiSelectMode = !isMultiSelectMode;

        if (isMultiSelectMode) {
            // 进入多选模式
            selectedFiles.clear();
            adapter.setMultiSelectMode(true);
            llMultiSelectActions.setVisibility(View.VISIBLE);
            ivView.setText(R.string.templet_select_no);
            updateSelectedCount();
        } else {
            // 退出多选模式
            exitMultiSelectMode();
        }
    }

    // 退出多选模式
    private void exitMultiSelectMode() {
        // The flag is set directly rather than toggled, so this is safe to call from onResume and
        // after a batch delete whatever the current mode. Each file's selected flag is reset so
        // rows come back unchecked the next time the mode is entered.
        isMultiSelectMode = false;
        selectedFiles.clear();
        adapter.setMultiSelectMode(false);
        llMultiSelectActions.setVisibility(View.GONE);
        ivView.setText(R.string.templet_select_manager);

        // 清除所有选择
        for (int i = 0; i < meetingFiles.size(); i++) {
            MeetingFile file = meetingFiles.get(i);
            file.setSelected(false);
            // Writes the same object back into its slot; the list's contents stay unchanged.
            meetingFiles.set(i, file);
        }

        adapter.notifyDataSetChanged();
    }

    // 更新选中数量
    private void updateSelectedCount() {
        // The count text is filled from the selection size. The button reads "clear all" only when
        // every listed file is selected and "select all" otherwise; an empty list with an empty
        // selection also gives the clear-all label.
        tvSelectedCount.setText(getString(R.string.txt_tip_select_item, selectedFiles.size()));

        if (selectedFiles.size() == meetingFiles.size()) {
            btnCancelSelect.setText(getString(R.string.no_all_files));
        } else {
            btnCancelSelect.setText(getString(R.string.all_files));
        }
    }

    // 切换文件选择状态
    private void toggleFileSelection(com.fenrerel.mindmeeting.entity.MeetingFile meetingFile) {
        // The file's own flag and its membership in selectedFiles are flipped separately; contains
        // and remove depend on MeetingFile's equals.
        meetingFile.setSelected(!meetingFile.isSelected());

        if (selectedFiles.contains(meetingFile)) {
            selectedFiles.remove(meetingFile);
        } else {
            selectedFiles.add(meetingFile);
        }
        adapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    // 删除选中文件
    private void deleteSelectedFiles() {
        // The confirmation dialog opens only when something is selected; deletion itself happens
        // in its OK handler.
        if (selectedFiles.isEmpty()) return;

        MessageDialog materialDialog = MessageDialog.show(
                getString(R.string.txt_alert_file_delete_title),
                getString(R.string.txt_alert_file_select_delete_message, selectedFiles.size()),
                getString(R.string.txt_alert_file_delete_btn_text),
                getString(R.string.txt_alert_file_cancel));
        materialDialog.setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog baseDialog, View v) {
                // 复制选中文件列表
                List<MeetingFile> selectedCopy = new ArrayList<>(selectedFiles);
                // The toast reports how many files were selected, counted before deletion, not how
                // many were matched and removed.
                int deleteCount = selectedCopy.size();
                for (MeetingFile file : selectedCopy) {
                    // Each selected file is matched to its recording by id. A file with no
                    // matching recording stays in the list.
                    List<Recording> allRecordings = dbHelper.getAllRecordings();
                    for (Recording recording : allRecordings) {
                        if (recording.getId() == file.getId()) {
                            dbHelper.deleteRecording(recording.getId());

                            // 删除文件
                            File audioFile = new File(recording.getFilePath());
                            if (audioFile.exists()) {
                                audioFile.delete();
                            }
                            // Removal from meetingFiles goes through MeetingFile's equals, so the
                            // selected object must match a listed entry.
                            meetingFiles.remove(file);
                            break;
                        }
                    }
                }
                // 更新适配器
                adapter.notifyDataSetChanged();

                // 退出多选模式
                exitMultiSelectMode();

                // 更新空状态
                updateEmptyState();

                // The confirmation toast uses the count taken before deletion.
                Toast.makeText(requireContext(), getString(R.string.txt_alert_file_select_deleted_toast, deleteCount), Toast.LENGTH_SHORT).show();
                return false;
            }
        }).setCancelButton(new OnDialogButtonClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog baseDialog, View v) {
                return false;
            }
        }).setCancelable(false);
    }

    @Override
    public void onResume() {
        // Reloading here picks up recordings and renames made on other screens. Multi-select is
        // always exited afterwards, because the reload builds new MeetingFile objects and any old
        // selection would point at entries no longer listed; running it after the reload also
        // clears flags on the new items.
        super.onResume();

        // 更新文件列表
        loadRecordingsFromDatabase();

        // 更新空状态
        updateEmptyState();
        updateTvPoints();
        exitMultiSelectMode();
    }

    private void loadRecordingsFromDatabase() {
        // The list is cleared first, so a signed-out user sees an empty list and the hint to sign
        // in.
        meetingFiles.clear();
        String userId = SPManager.getInstance(requireActivity()).getString("user_Id");
        if (TextUtils.isEmpty(userId)) {
            adapter.notifyDataSetChanged();
            updateEmptyState();
            return;
        }
        // 从数据库获取录音记录
        List<Recording> recordings = dbHelper.getRecordingsByUserId(userId);

        // 转换为MeetingFile并添加到列表
        for (Recording recording : recordings) {
            // An empty file path marks a text note, type 2, with empty size and duration. Any
            // other path is an audio recording, type 1, whose size is read from the file on disk
            // at load time.
            if (TextUtils.isEmpty(recording.getFilePath())) {
                //文本文件
                MeetingFile meetingFile = new MeetingFile(
                        recording.getFileName(),
                        formatDate(recording.getCreatedAt()),
                        "",
                        "",
                        recording.getContent(),
                        2//文本文件类型
                );
                meetingFile.setId(recording.getId()); // 设置ID
                meetingFiles.add(meetingFile);
            } else {
                File file = new File(recording.getFilePath());
                // File.length returns 0 for a missing file, so such a recording shows "0 B".
                String size = getReadableFileSize(file.length());
                MeetingFile meetingFile = new MeetingFile(
                        recording.getFileName(),
                        formatDate(recording.getCreatedAt()),
                        size,
                        recording.getDuration(),
                        recording.getContent(),
                        1//录音文件类型
                );
                meetingFile.setId(recording.getId()); // 设置ID
                meetingFiles.add(meetingFile);
            }

        }
        // Applies the remembered sort method and direction before the list is shown.
        sortFiles(currentSortMethod);
        if (adapter != null) adapter.notifyDataSetChanged();
        Log.e("zll", "首页数据" + GsonUtils.toJson(meetingFiles));
        // When the "userYouMengId" preference holds a value, the audio recordings are scanned.
        // Each one's stored content is parsed as JSON into AudioPlayerWordContentBean, and the
        // first whose template message equals that value is opened in the audio player.
        String UmengId = SPManager.getInstance(requireActivity()).getString("userYouMengId");
        Log.e("zll", "首页数据===" + UmengId);
        if (!TextUtils.isEmpty(UmengId)){
            for (int i = 0; i < meetingFiles.size(); i++) {
                MeetingFile meetingFile = meetingFiles.get(i);
                Recording recording = dbHelper.getRecording(meetingFile.getId());
                if (meetingFile.getFileType() == 1 && !TextUtils.isEmpty(recording.getContent())){
                    AudioPlayerWordContentBean contentBean = GsonUtils.fromJson(recording.getContent(), AudioPlayerWordContentBean.class);
                    Log.e("zll", "首页数据===" + GsonUtils.toJson(contentBean));
                    if (contentBean.getMasterplateMessage()!=null){
                        if (contentBean.getMasterplateMessage().equals(UmengId)){
                            // The stored value is cleared before the jump, so later reloads on
                            // resume do not open the same recording again.
                            SPManager.getInstance(requireActivity()).put("userYouMengId","");
                            Log.e("zll", "首页数据进来推送跳转了" );
                            openAudioPlayer(meetingFiles.get(i),false,1,-1);
                            // Only the first match is opened.
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * 将文件大小换算为B->KB->MB等单位并保留两位小数
     *
     * @param size 文件大小（字节）
     * @return 格式化后的大小字符串
     */
    private String getReadableFileSize(long size) {
        // A size of zero or less returns early, since log10 is undefined there.
        if (size <= 0) return "0 B";

        // unitIndex is floor(log₁₀ size ÷ log₁₀ 1024), the base-1024 exponent. For 1572864 bytes:
        // 6.197 ÷ 3.010 ≈ 2.06, giving index 2 and "1.50 MB"; 1023 bytes gives index 0 and
        // "1023.00 B".
        int unitIndex = (int) (Math.log10(size) / Math.log10(1024));

        return String.format(Locale.getDefault(), "%.2f %s",
                size / Math.pow(1024, unitIndex),
                SIZE_UNITS.get(unitIndex));
    }


    /**
     * Turns a stored year-month-day hour:minute:second timestamp into the shorter month-day
     * hour:minute text shown in the list and later parsed by the date sort. Input that does not
     * parse is returned unchanged.
     */
    private String formatDate(String dateString) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            Date date = inputFormat.parse(dateString);
            return outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return dateString;
        }
    }


    /**
     * An empty name or one equal to the current name is ignored; any other name is passed to
     * renameFile.
     */
    private void showRenameDialog(com.fenrerel.mindmeeting.entity.MeetingFile meetingFile) {
        InputDialog dialog = new InputDialog(
                R.string.txt_alert_file_rename_title,
                R.string.txt_alert_file_rename_title_input,
                R.string.txt_alert_file_rename_btn_posi,
                R.string.txt_alert_file_rename_btn_cancel);
        dialog.setCancelable(false);
        dialog.setOkButton(new OnInputDialogButtonClickListener<InputDialog>() {
                               @Override
                               public boolean onClick(InputDialog baseDialog, View v, String newFileName) {
                                   if (newFileName.isEmpty() || newFileName.equals(meetingFile.getFileName()))
                                       return false;
                                   renameFile(meetingFile, newFileName);
                                   return false;
                               }
                           }
        ).show();
    }

    /**
     * Renames the audio file on disk and the database row together. A text note has an empty path,
     * so its file is never found and only the name is updated.
     */
    private void renameFile(com.fenrerel.mindmeeting.entity.MeetingFile meetingFile, String newFileName) {
        // 更新数据库记录
        Recording recording = dbHelper.getRecording(meetingFile.getId());
        if (recording != null) {
            // 获取原始文件路径和扩展名
            String originalFilePath = recording.getFilePath();
            File originalFile = new File(originalFilePath);

            if (originalFile.exists()) {
                // 提取目录和扩展名
                String cleanNewFileName = getSanitizedFileName(newFileName);
                String directory = originalFile.getParent();
                String extension = originalFilePath.substring(originalFilePath.lastIndexOf("."));
                String newFilePath = directory + File.separator + cleanNewFileName + extension;

                // A file already at the new path is another recording's: it stays, and this one
                // keeps its own file under the new name.
                if (new File(newFilePath).exists()) newFilePath = originalFilePath;
                // 重命名文件
                boolean renamed = newFilePath.equals(originalFilePath) || originalFile.renameTo(new File(newFilePath));
                if (renamed) {
                    // 更新数据库
                    recording.setFileName(newFileName);
                    recording.setFilePath(newFilePath);
                    dbHelper.updateRecording(recording);

                    // 更新适配器中的数据
                    meetingFile.setFileName(newFileName);
                    adapter.notifyDataSetChanged();

                    Toast.makeText(requireContext(), R.string.txt_file_rename_succ, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(requireContext(), R.string.txt_file_rename_fail, Toast.LENGTH_SHORT).show();
                }
            } else {
                // 如果文件不存在，只更新数据库中的文件名
                recording.setFileName(newFileName);
                dbHelper.updateRecording(recording);

                // 更新适配器中的数据
                meetingFile.setFileName(newFileName);
                adapter.notifyDataSetChanged();

                Toast.makeText(requireContext(), R.string.txt_file_rename_succ, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 清理文件名，替换不安全的字符
     *
     * @param fileName 原始文件名
     * @return 清理后的文件名
     */
    private String getSanitizedFileName(String fileName) {
        // 替换文件名中的不安全字符
        return fileName.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /**
     * 打开详情页
     *
     * @param file       文件
     * @param isToSmarty 是否是跳转ai摘要
     * @param type       1 点击文件 2 点击AI转写
     * @param status     列表回调传入的状态，-1 表示无
     */
    private void openAudioPlayer(com.fenrerel.mindmeeting.entity.MeetingFile file, boolean isToSmarty, int type, int status) {
        // 获取完整的录音信息
        Recording recording = dbHelper.getRecording(file.getId());
        // Nothing opens if the id no longer has a database row. recording_id and meeting_id both
        // carry the same id, since the row was looked up by it.
        if (recording != null) {
            // 创建Intent传递数据
            Intent intent = new Intent(getActivity(), AudioPlayerActivity2.class);
            intent.putExtra("audio_file_path", recording.getFilePath());
            intent.putExtra("meeting_name", recording.getFileName());
            intent.putExtra("recording_id", recording.getId());
            intent.putExtra("word_content", recording.getContent());
            intent.putExtra("summary", recording.getSummary());
            intent.putExtra("meeting_id", file.getId());
            intent.putExtra("to_summary", isToSmarty);
            intent.putExtra("createdAt", recording.getCreatedAt());
            intent.putExtra("type", type);
            intent.putExtra("status", status);
            startActivity(intent);
        }
    }

    /**
     * 打开文本页
     *
     * @param file       文件
     * @param isToSmarty 是否是跳转ai摘要
     * @param type       1 点击文件 2 点击AI转写
     */
    private void openTextPlayer(com.fenrerel.mindmeeting.entity.MeetingFile file, boolean isToSmarty, int type) {
        // 获取完整的录音信息
        Recording recording = dbHelper.getRecording(file.getId());
        // Text notes open their own page, which gets neither an audio path nor a status.
        if (recording != null) {
            // 创建Intent传递数据
            Intent intent = new Intent(getActivity(), AiSummaryActivity1.class);
            intent.putExtra("meeting_name", recording.getFileName());
            intent.putExtra("word_content", recording.getContent());
            intent.putExtra("summary", recording.getSummary());
            intent.putExtra("meeting_id", file.getId());
            intent.putExtra("to_summary", isToSmarty);
            intent.putExtra("createdAt", recording.getCreatedAt());
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    /**
     * 删除会议记录
     */
    private void deleteRecording(com.fenrerel.mindmeeting.entity.MeetingFile file, int position) {
        // Deletes one file from the swipe menu's delete button, identified by its list position,
        // after the user confirms in a dialog.
        MessageDialog materialDialog = MessageDialog.show(
                getString(R.string.txt_alert_file_delete_title),
                getString(R.string.txt_alert_file_delete_message, file.getFileName()),
                getString(R.string.txt_alert_file_delete_btn_text),
                getString(R.string.txt_alert_file_cancel));

        materialDialog.setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog baseDialog, View v) {
                // 删除记录前先取出文件路径
                Recording recording = dbHelper.getRecording(file.getId());

                // 从数据库删除记录
                dbHelper.deleteRecording(file.getId());

                // 删除文件
                if (recording != null && !TextUtils.isEmpty(recording.getFilePath())) {
                    File audioFile = new File(recording.getFilePath());
                    if (audioFile.exists()) {
                        audioFile.delete();
                    }
                }

                // 从列表中移除并更新适配器
                meetingFiles.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, meetingFiles.size());

                // 更新空状态
                updateEmptyState();

                Toast.makeText(requireContext(), R.string.txt_alert_file_deleted_toast, Toast.LENGTH_SHORT).show();
                return false;
            }
        }).setCancelButton(new OnDialogButtonClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog baseDialog, View v) {
                return false;
            }
        }).setCancelable(false);
    }

    /**
     * 更新空状态显示
     */
    private void updateEmptyState() {
        // A signed-out user always gets the sign-in hint, whatever the list holds; a signed-in
        // user gets the empty-state message only when no files are listed.
        String userId = SPManager.getInstance(requireActivity()).getString("user_Id");
        if (TextUtils.isEmpty(userId)) {
            llEmptyState.setVisibility(View.VISIBLE);
            TextView tv_hint = llEmptyState.findViewById(R.id.tv_hint);
            tv_hint.setText(getString(R.string.empty_state_hint));
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        if (meetingFiles.isEmpty()) {
            llEmptyState.setVisibility(View.VISIBLE);
            TextView tv_hint = llEmptyState.findViewById(R.id.tv_hint);
            tv_hint.setText(getString(R.string.empty_state_message));
            mRecyclerView.setVisibility(View.GONE);
        } else {
            llEmptyState.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开录音
     */
    private void startRecording() {
        // Without a stored user id the login screen opens instead of the recorder.
        String userId = SPManager.getInstance(requireActivity()).getString("user_Id");
        if (TextUtils.isEmpty(userId)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        MobclickAgent.onEvent(requireActivity(), "member_start");
        Intent recordingIntent = new Intent(getActivity(), RecordingActivity.class);
        // The recorder receives the current file count under KEY_MEET_SIZE.
        recordingIntent.putExtra(KEY_MEET_SIZE, meetingFiles.size());
        startActivity(recordingIntent);
    }

    /**
     * 打开本地文件
     */
    private void startFile() {
        // Opens the audio player with no extras, unlike openAudioPlayer, so no recording id or
        // path is passed.
        startActivity(new Intent(getActivity(), AudioPlayerActivity2.class));
    }
}
