/*
 * Shows the user's orders as a paged list with pull to refresh and more rows loaded when scrolled
 * to the bottom. Pages of 20 are requested from the point presenter by user id, page number and
 * page size. A refresh resets to page 1 and replaces the rows; reaching the bottom asks for the
 * next page and appends it. currentPage and isLoading are shared between the scroll listener and
 * loadItems: the first says how many pages are meant to be loaded, and the second blocks
 * overlapping requests.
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
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.adapter.HelpOrldAdapter;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.entity.dto.OrderListInfo;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.Result;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;

import java.util.ArrayList;
import java.util.List;

public class HelpOrderActivity extends AppCompatActivity {
    private ImageView imageView;
    private RecyclerView rvMeetingFiles;
    private SwipeRefreshLayout swipeRefreshLayout;  // 下拉刷新组件
    private HelpOrldAdapter adapter;
    private boolean isLoading = false;
    private int currentPage = 1;
    private final int pageSize = 20;
    /**
     * Shared with HelpOrldAdapter, which is built on this list. While every page comes back full,
     * its size equals currentPage × pageSize, and the scroll listener relies on that.
     */
    private List<OrderListInfo.RDTO.ListObjsDTO> orders = new ArrayList<>();
    private LinearLayout llEmptyState;
    private RewardViewModel rewardViewModel;
    private RewardPointDelegate rewardPointDelegate;
    private LoginYzm.RDTO rdto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_order);
        // loadItems reads rdto.getUserId(), so the user JSON in the "zh" extra is needed before
        // the first load runs.
        String zh = getIntent().getStringExtra("zh");
        if (!TextUtils.isEmpty(zh)) {
            rdto = GsonUtils.fromJson(zh, LoginYzm.RDTO.class);
        }
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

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
        // The adapter holds this same orders list, so clear and addAll in loadItems change what it
        // shows.
        adapter = new HelpOrldAdapter(this, orders);
        rvMeetingFiles.setAdapter(adapter);
        adapter.setOnFileClickListener(new HelpOrldAdapter.OnFileClickListener() {
            @Override
            public void onItemClick(OrderListInfo.RDTO.ListObjsDTO order, int position) {
            }
        });

        // canScrollVertically(1) is false once the list cannot move further down, which is how
        // reaching the bottom is detected.
        rvMeetingFiles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // 检查是否滚动到底部
                if (!rv.canScrollVertically(1) && !isLoading) {
                    // More is also requested only when every page so far came back full. For
                    // example, 40 items after page 2 asks for page 3, while 35 items, or 40 after
                    // an empty page 3, request nothing.
                    if (orders.size() == currentPage * pageSize) {
                        // 加载更多数据
                        currentPage += 1;  // 页码+1
                        loadItems(false);  // 追加数据
                        // This toast shows as soon as the next page is requested, before the
                        // answer arrives.
                        ToastUtils.showShort(getResources().getString(R.string.help_order_more));
                    }
                }
            }
        });
        // 加载数据
        loadItems(true);
    }
    private void loadItems(boolean refress) {
        // isLoading stops the scroll listener from requesting pages while this one is pending. It
        // is cleared when the answer comes, whatever it is.
        isLoading = true;
        // All arguments go as strings. For example, the second page for user 7 is sent as "7",
        // "2", "20".
        rewardPointDelegate.getPointPresenter().getOrderInfo(this, String.valueOf(rdto.getUserId()), String.valueOf(currentPage), String.valueOf(pageSize), new Result.OnCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    // The page rows are in getListObjs of the returned OrderListInfo.RDTO. A
                    // success with no data or no rows leaves the list as it was.
                    OrderListInfo.RDTO items = (OrderListInfo.RDTO) result.getData();
                    if (items != null && items.getListObjs() != null){
                        // A refresh clears the rows first so page 1 replaces them. An append adds
                        // the new page after the rows already shown.
                        if (refress) {
                            orders.clear();
                        }
                        orders.addAll(items.getListObjs());
                        adapter.notifyDataSetChanged();
                        updateEmptyState();
                    }
                }else {
                    // On failure the list keeps whatever it held, and a failed page is asked again.
                    if (!refress) {
                        // With 40 rows loaded, a failed page 3 sets currentPage back to 2, so the
                        // 40 == 2 × 20 check lets the next scroll to the bottom request page 3
                        // again. A failed refresh leaves currentPage at 1.
                        currentPage -= 1;
                    }
                    Toast.makeText(HelpOrderActivity.this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
                }
                isLoading = false;
                // The spinner is stopped after both refreshes and appends, whether the request
                // succeeded or failed.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void updateEmptyState() {
        // The list and the refresh layout always share one visibility, and llEmptyState takes the
        // opposite one. Only a successful load with rows calls this method.
        if (orders.isEmpty()) {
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
