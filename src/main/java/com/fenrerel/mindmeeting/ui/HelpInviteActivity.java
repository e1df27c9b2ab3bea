/*
 * Shows the user's redemption-code records in a pull-to-refresh list. The user record arrives as
 * JSON in the "zh" extra, is parsed with Gson into rdto, and is passed to the point presenter
 * reached through RewardPointDelegate. The first load and every pull to refresh replace the whole
 * list with the response. The adapter is built on the same invites list, so changes to that list
 * followed by notifyDataSetChanged are what appear on screen. updateEmptyState swaps the list for
 * an empty-state view when no records remain.
 */
package com.fenrerel.mindmeeting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.adapter.HelpInviteAdapter;
import com.fenrerel.mindmeeting.entity.dto.InviteListInfo;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.Result;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;

import java.util.ArrayList;
import java.util.List;

public class HelpInviteActivity extends AppCompatActivity {
    private ImageView imageView;
    private RecyclerView rvMeetingFiles;
    private SwipeRefreshLayout swipeRefreshLayout;  // 下拉刷新组件
    private HelpInviteAdapter adapter;
    private boolean isLoading = false;
    private int currentPage = 1;
    private final int pageSize = 20;
    /**
     * Shared with HelpInviteAdapter, which is built on this list, so items are added and cleared
     * in place rather than by replacing the list.
     */
    private List<InviteListInfo.RDTO> invites = new ArrayList<>();
    private LinearLayout llEmptyState;

    private RewardViewModel rewardViewModel;
    private RewardPointDelegate rewardPointDelegate;

    private LoginYzm.RDTO rdto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_invite);

        // Without the "zh" extra, rdto stays null and is still passed to the request in loadItems.
        String zh = getIntent().getStringExtra("zh");
        if (!TextUtils.isEmpty(zh)) {
            rdto = GsonUtils.fromJson(zh, LoginYzm.RDTO.class);
        }

        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        // The ViewModel is scoped to this activity. RewardPointDelegate wraps it and supplies the
        // presenter that makes the request.
        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        rewardViewModel.getLiveData().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                if ("biz_reward_exceed_max".equals(s)) {

                }
            }
        });
        rewardPointDelegate = new RewardPointDelegate(this, rewardViewModel);

        imageView = findViewById(R.id.iv_item0);
        rvMeetingFiles = findViewById(R.id.rvMeetingFiles);
        llEmptyState = findViewById(R.id.llEmptyState);
        // 初始化下拉刷新
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        // The spinner starts here because loadItems runs at the end of onCreate. The callback is
        // what turns it off.
        swipeRefreshLayout.setRefreshing(true);  // 进入页面启动刷新
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 触发下拉刷新时重置数据并重新加载
                currentPage = 1;  // 重置页码
                loadItems(true);  // 清空并重新加载第1页
            }
        });

        // 配置RecyclerView
        rvMeetingFiles.setLayoutManager(new LinearLayoutManager(this));  // 线性布局
        // The adapter is given the invites list itself, so clearing and refilling that list
        // changes what it shows.
        adapter = new HelpInviteAdapter(this, invites);
        rvMeetingFiles.setAdapter(adapter);

        adapter.setOnFileClickListener(new HelpInviteAdapter.OnFileClickListener() {
            @Override
            public void onItemClick(InviteListInfo.RDTO invite, int position) {
            }
        });

        // 加载数据
        loadItems(true);
    }

    private void loadItems(boolean refress) {
        // The request carries only rdto, so every call, first load or refresh, asks for the same
        // data. refress decides only whether old rows are cleared first.
        rewardPointDelegate.getPointPresenter().redemptionCodeRecordByUser(rdto, new Result.OnCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    // The result data is cast to a list of InviteListInfo.RDTO. A successful
                    // result with null data leaves the list, the spinner and the empty state as
                    // they were.
                    List<InviteListInfo.RDTO> items = (List<InviteListInfo.RDTO>) result.getData();
                    if (items != null){
                        // When refress is true, the rows are cleared before the new ones are
                        // added, so a refresh replaces the list instead of duplicating it.
                        if (refress) {
                            invites.clear();
                        }
                        invites.addAll(items);
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        updateEmptyState();
                    }
                }else {
                    // On failure the rows already shown stay, the spinner stops and a long toast
                    // reports the request error. The empty state is not recomputed.
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(HelpInviteActivity.this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void updateEmptyState() {
        // The list and the refresh layout always share one visibility, and llEmptyState takes the
        // opposite one.
        if (invites.isEmpty()) {
            llEmptyState.setVisibility(View.VISIBLE);
            rvMeetingFiles.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            llEmptyState.setVisibility(View.GONE);
            rvMeetingFiles.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
