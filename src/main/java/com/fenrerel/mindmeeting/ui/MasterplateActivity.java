/*
 * Shows a picker of meeting templates in two tabs and returns the chosen one to the caller as JSON
 * under "result" with RESULT_OK. The first tab lists templates from the saved "userTemplets"
 * preference or, when that is empty, fetches them once through the reward point presenter and
 * caches them there. The adapter renders meetingFilesShow, which is restored from
 * "userTempletCollect" and written back in onDestroy, so collect order and flags persist between
 * visits. The second tab holds three fixed entries and opens only when vipType is "2". A picked
 * row is kept in listObjsDTO until the confirm button sends it back.
 */
package com.fenrerel.mindmeeting.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.common.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.adapter.MasterplateAdapter;
import com.fenrerel.mindmeeting.adapter.MasterplateAdapter1;
import com.fenrerel.mindmeeting.entity.dto.MasterplateMessage;
import com.fenrerel.mindmeeting.mindmeeting.ui.OpenVipActivity1;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MasterplateActivity extends AppCompatActivity {
    private ImageView imageView;
    private TextView title0;
    private TextView title1;
    private TextView tv0;
    private TextView tv1;
    private RecyclerView rvMeetingFiles;
    private RecyclerView rvMeetingFiles1;
    private LinearLayout ll0;
    private LinearLayout llEmptyState;

    /**
     * Sent as the page size "20" in loadItems; only page "1" is ever requested.
     */
    private final int pageSize = 20;
    private MasterplateAdapter adapter;
    /**
     * Template last picked in either list; while it is null the confirm button shows a toast
     * instead of returning a result.
     */
    private MasterplateMessage.ListObjsDTO listObjsDTO;

    /**
     * Ids parsed from the "templetId" extra; stays null when the extra is missing or empty, which
     * onAiTranscriptClick checks before calling isContent.
     */
    private String[] templetId;
    /**
     * Reference order of templates from cache or network; getListPost uses its indexes as the home
     * position an item returns to when it is uncollected.
     */
    private List<MasterplateMessage.ListObjsDTO> meetingFiles = new ArrayList<>();
    /**
     * Backing list shared with MasterplateAdapter, so each change here is followed by
     * notifyDataSetChanged; it is also the list persisted in onDestroy.
     */
    private List<MasterplateMessage.ListObjsDTO> meetingFilesShow = new ArrayList<>();
    /**
     * Ids of the three fixed entries shown in the second tab.
     */
    private List<Integer> listVipMessage = new ArrayList<>(Arrays.asList(100,101,102));
    /**
     * The "vipType" extra; "2" opens the second tab and every first-tab row, "1" opens first-tab
     * rows beyond position 0.
     */
    private String vipMessage;
    private List<MasterplateMessage.ListObjsDTO> meetingFilesShow1 = new ArrayList<>();

    private RewardViewModel rewardViewModel;
    private RewardPointDelegate rewardPointDelegate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masterplate);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        rewardViewModel.getLiveData().observe(this, msg -> {
            if ("biz_reward_exceed_max".equals(msg)) {

            }
        });
        rewardPointDelegate = new RewardPointDelegate(this,rewardViewModel);

        imageView = findViewById(R.id.iv_item0);
        title0 = findViewById(R.id.title0);
        // The first tab is selected at start, so its title begins in the primary colour.
        title0.setTextColor(getResources().getColor(R.color.primary));
        title1 = findViewById(R.id.title1);
        tv0 = findViewById(R.id.tv_item0);
        tv1 = findViewById(R.id.tv_item1);
        rvMeetingFiles = findViewById(R.id.rvMeetingFiles);
        rvMeetingFiles1 = findViewById(R.id.rvMeetingFiles1);
        llEmptyState = findViewById(R.id.llEmptyState);
        ll0 = findViewById(R.id.ll0);

        // "A---B" splits into {"A", "B"}; a value without the separator becomes a one-element
        // array.
        String message = getIntent().getStringExtra("templetId");
        if (!TextUtils.isEmpty(message)) {
            if (message.contains("---")) {
                templetId  = message.split("---");
            } else {
                templetId = new String[1];
                templetId[0] = message;
            }
        }
        vipMessage = getIntent().getStringExtra("vipType");
        tv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll0.setVisibility(View.VISIBLE);
                title0.setTextColor(getResources().getColor(R.color.primary));
                title1.setTextColor(getResources().getColor(R.color.black));
                rvMeetingFiles.setVisibility(View.VISIBLE);
                rvMeetingFiles1.setVisibility(View.GONE);
            }
        });
        title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without vipType "2" the tab does not switch; instead a dialog offers
                // OpenVipActivity1 with isSvip set to true, and this screen stays open.
                if (!vipMessage.equals("2")) {
                    new AlertDialog.Builder(MasterplateActivity.this)
                            .setTitle(R.string.txt_kindly_tip)
                            .setMessage(R.string.txt_open_vip_dialog1)
                            .setPositiveButton(R.string.txt_alert_file_rename_btn_posi, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(MasterplateActivity.this, OpenVipActivity1.class);
                                    intent.putExtra("isSvip",true);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, null).show();
                } else {
                    title0.setTextColor(getResources().getColor(R.color.black));
                    title1.setTextColor(getResources().getColor(R.color.primary));
                    rvMeetingFiles.setVisibility(View.GONE);
                    rvMeetingFiles1.setVisibility(View.VISIBLE);
                    ll0.setVisibility(View.GONE);
                }
            }
        });

        rvMeetingFiles.setLayoutManager(new LinearLayoutManager(this));
        rvMeetingFiles1.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets templetId and vipMessage as they stand here, so both must be read from
        // the intent before this line.
        adapter = new MasterplateAdapter(this, meetingFilesShow, templetId, vipMessage);
        rvMeetingFiles.setAdapter(adapter);

        // Each fixed entry carries only its id; every other field keeps its default value.
        for (int i = 0; i < listVipMessage.size(); i++) {
            MasterplateMessage.ListObjsDTO listObjsDTO = new MasterplateMessage.ListObjsDTO();
            listObjsDTO.setId(listVipMessage.get(i));
            meetingFilesShow1.add(listObjsDTO);
        }

        MasterplateAdapter1 adapter1 = new MasterplateAdapter1(MasterplateActivity.this, meetingFilesShow1);
        rvMeetingFiles1.setAdapter(adapter1);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm button: returns the current selection as JSON and closes, or reports
                // that nothing is selected.
                if (listObjsDTO == null) {
                    ToastUtils.showShort(getResources().getString(R.string.templet_select_null));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("result",GsonUtils.toJson(listObjsDTO));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // A network request happens only when the cached key is missing, empty or holds an empty
        // list; a cache hit fills meetingFiles alone, and the display list is filled from
        // "userTempletCollect" below.
        String userTemplets = SPManager.getInstance(MasterplateActivity.this).getString("userTemplets");
        if (!TextUtils.isEmpty(userTemplets)) {
            List<MasterplateMessage.ListObjsDTO> listObjsDTOList = GsonUtils.fromJson(userTemplets,new TypeToken<List<MasterplateMessage.ListObjsDTO>>(){}.getType());
            if (!listObjsDTOList.isEmpty()) {
                meetingFiles.addAll(listObjsDTOList);
            } else {
                loadItems();
            }
        } else {
            loadItems();
        }

        // The restored display list has every btn flag cleared so no row shows as selected,
        // matching listObjsDTO still being null.
        String userTempletCollect = SPManager.getInstance(MasterplateActivity.this).getString("userTempletCollect");
        if (!TextUtils.isEmpty(userTempletCollect)) {
           List<MasterplateMessage.ListObjsDTO> listObjsDTOList = GsonUtils.fromJson(userTempletCollect,new TypeToken<List<MasterplateMessage.ListObjsDTO>>(){}.getType());
           if (!listObjsDTOList.isEmpty()) {
               meetingFilesShow.addAll(listObjsDTOList);
               for (int i = 0; i < meetingFilesShow.size(); i++) {
                   MasterplateMessage.ListObjsDTO listObjsDTO1 = meetingFilesShow.get(i);
                   listObjsDTO1.setBtn(false);
                   meetingFilesShow.set(i, listObjsDTO1);
               }
               adapter.notifyDataSetChanged();
           }
        }

        // 设置点击监听器
        adapter.setOnFileClickListener(new MasterplateAdapter.OnFileClickListener() {
            @Override
            public void onItemClick(MasterplateMessage.ListObjsDTO listObjsDTO, int pos) {
                // Toggles the collect flag: a collected item goes back to its index in
                // meetingFiles, an uncollected one moves to the top. Example: meetingFiles ids
                // [5,7,9], display [5,7,9]; tapping 9 gives [9,5,7] with 9 collected; tapping 9
                // again removes it and reinserts it at index 2, giving [5,7,9]. Items whose id is
                // not in meetingFiles are left as they are.
                boolean isCollect = listObjsDTO.isCollect();
                int post = getListPost(listObjsDTO.getId());
                if (isCollect) {
                    if (post != -1) {
                        meetingFilesShow.remove(listObjsDTO);
                        listObjsDTO.setCollect(false);
                        meetingFilesShow.add(post,listObjsDTO);
                    }
                } else {
                   if (post != -1) {
                       meetingFilesShow.remove(listObjsDTO);
                       listObjsDTO.setCollect(true);
                       meetingFilesShow.add(0,listObjsDTO);
                   }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAiTranscriptClick(MasterplateMessage.ListObjsDTO listObjsDTO, int pos) {
                // Rows whose id appears in templetId are ignored without feedback unless vipType
                // is "2"; the int id is compared as a string.
                if (!vipMessage.equals("2") && templetId != null && templetId.length > 0 &&
                        isContent(String.valueOf(listObjsDTO.getId()))) {
                    return;
                }
                // For a vipType other than "1" or "2", only position 0 can be chosen; other rows
                // bring up a dialog whose positive button opens OpenVipActivity1 and closes this
                // screen.
                if (pos != 0 && !vipMessage.equals("1") && !vipMessage.equals("2")) {
                    new AlertDialog.Builder(MasterplateActivity.this)
                            .setTitle(R.string.txt_kindly_tip)
                            .setMessage(R.string.txt_open_vip_dialog)
                            .setPositiveButton(R.string.txt_record_alert_exit_btn_posi, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    startActivity(new Intent(MasterplateActivity.this, OpenVipActivity1.class));
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.txt_record_alert_edit_btn_nega, null)
                            .show();
                    return;
                }
                MasterplateActivity.this.listObjsDTO = listObjsDTO;
                // Sets btn only on the row at pos and clears it on all others, so the adapter
                // highlights a single selection.
                for (int i = 0; i < meetingFilesShow.size(); i++) {
                    MasterplateMessage.ListObjsDTO listObjsDTO1 = meetingFilesShow.get(i);
                    listObjsDTO1.setBtn(pos == i);
                    meetingFilesShow.set(i, listObjsDTO1);
                }
                adapter.notifyDataSetChanged();
            }
        });

        adapter1.setOnFileClickListener(new MasterplateAdapter1.OnFileClickListener() {
            @Override
            public void onAiTranscriptClick(MasterplateMessage.ListObjsDTO listObjsDTO, int pos) {
                // The second tab returns the entry at once, with no confirm step.
                MasterplateActivity.this.listObjsDTO = listObjsDTO;
                Intent intent = new Intent();
                intent.putExtra("result",GsonUtils.toJson(MasterplateActivity.this.listObjsDTO));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    // 检查内容选择
    private boolean isContent(String Id) {
        // Linear scan by string equality; the caller has already checked that templetId is
        // non-null.
        for (String i : templetId) {
            if (Id.equals(i)) {
                return true;
            }
        }
        return false;
    }

    // 查找模板在 meetingFiles 中的位置
    private int getListPost(int Id) {
        // The loop keeps scanning after a match, so with duplicate ids the last index wins; -1
        // means the id is absent.
        int post = -1;
        for (int i = 0; i < meetingFiles.size(); i++) {
            if (meetingFiles.get(i).getId() == Id) {
                post = i;
            }
        }
        return post;
    }

    private void loadItems() {
        // On success the fetched data is cached under "userTemplets" and appended to both
        // meetingFiles and the display list, so a later onCreate can skip the request.
        rewardPointDelegate.getPointPresenter().prompts(
                "1",
                String.valueOf(pageSize),
                listResult -> {
                    if (listResult.isSuccess()) {
                        SPManager.getInstance(MasterplateActivity.this).put("userTemplets", GsonUtils.toJson(listResult.getData()));
                        meetingFiles.addAll(listResult.getData());
                        meetingFilesShow.addAll(meetingFiles);
                        // The empty state is shown only when nothing is left to display;
                        // updateEmptyState checks the list again itself.
                        if (meetingFilesShow.isEmpty()) {
                            updateEmptyState();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // On failure the lists stay unchanged and only a toast is shown.
                        Toast.makeText(MasterplateActivity.this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    private void updateEmptyState() {
        if (meetingFilesShow.isEmpty()) {
            llEmptyState.setVisibility(View.VISIBLE);
            rvMeetingFiles.setVisibility(View.GONE);
            ll0.setVisibility(View.GONE);
        } else {
            llEmptyState.setVisibility(View.GONE);
            rvMeetingFiles.setVisibility(View.VISIBLE);
            ll0.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saved with collect and btn flags; the next onCreate clears btn but keeps the collect
        // order.
        SPManager.getInstance(MasterplateActivity.this).put("userTempletCollect", GsonUtils.toJson(meetingFilesShow));
    }
}
