/*
 * Hosts the three main pages in a ViewPager kept in step with a bottom navigation bar: a swipe
 * selects the matching menu item and a menu tap moves the pager. On creation it shares a
 * RewardViewModel with MyFragment, shows a tip when that model posts "biz_reward_exceed_max",
 * builds the pages and checks once for a newer app version. Each resume reloads the saved login
 * and reports app usage time from two timestamps kept in SPManager. Back must be pressed twice
 * within two seconds to leave.
 */
package com.fenrerel.mindmeeting.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrerel.mindmeeting.MyApp;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.dialog.CustomDialogFragment;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.entity.dto.VersionUpdateMessage;
import com.fenrerel.mindmeeting.fragment.BaseFragmentAdapter;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.LocalLang;
import com.fenrerel.mindmeeting.utils.Result;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;
import com.fenrerel.mindmeeting.utils.TimeUtils;
import com.umeng.message.PushAgent;

public class NewMainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, BottomNavigationView.OnNavigationItemSelectedListener, View.OnLongClickListener {

    private BaseFragmentAdapter<Fragment> mPagerAdapter;
    ViewPager mViewPager;
    BottomNavigationView mBottomNavigationView;
    /**
     * Elapsed-realtime value of the previous back press; it starts at 0 and is overwritten by each
     * press that falls outside the window.
     */
    private long lastPressTime = 0;
    private static final long DOUBLE_PRESS_INTERVAL = 2000; // 2秒内连续点击两次
    private RewardViewModel rewardViewModel;
    private RewardPointDelegate rewardPointDelegate;

    /**
     * Re-read from "userLogin" on each resume. When that key is empty the value from the previous
     * read is kept, and durationOfUse reports only while it is non-null.
     */
    private LoginYzm.RDTO rdto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        // Reports the app start to the Umeng push SDK.
        PushAgent.getInstance(this).onAppStart();
        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        // Bound to this activity's lifecycle; only the "biz_reward_exceed_max" value opens the
        // tip.
        rewardViewModel.getLiveData().observe(this, value -> {
            if ("biz_reward_exceed_max".equals(value)) showRewardMaxTimeTip();
        });
        // The delegate must exist before initData, because getVersionUpdate uses its presenter.
        rewardPointDelegate = new RewardPointDelegate(this, rewardViewModel);
        // initview has to come first, since initData uses the pager and the navigation bar that it
        // binds.
        initview();
        initData();
    }

    private void initData() {
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        // Page order is 0 Home, 1 Intelligence, 2 My; onPageSelected and onNavigationItemSelected
        // hard-code these indexes.
        mPagerAdapter.addFragment(HomeFragment.newInstance());
        mPagerAdapter.addFragment(IntelligenceFragment.newInstance());
        mPagerAdapter.addFragment(MyFragment.newInstance());
        mViewPager.setAdapter(mPagerAdapter);
        // The limit equals the page count, 3, so every page stays alive off screen and keeps its
        // views between tab switches.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());

        mBottomNavigationView.setSelectedItemId(mBottomNavigationView.getMenu().getItem(0).getItemId());
        // The item views sit inside the bar's first child. Each one gets this activity as its
        // long-click listener, and onLongClick consumes the press.
        mBottomNavigationView.getChildAt(0).findViewById(R.id.home_center).setOnLongClickListener(this);
        mBottomNavigationView.getChildAt(0).findViewById(R.id.home_class).setOnLongClickListener(this);
        mBottomNavigationView.getChildAt(0).findViewById(R.id.home_me).setOnLongClickListener(this);

//        检测版本更新
        getVersionUpdate();
    }

    private void initview() {
        mViewPager = findViewById(R.id.vp_home_pager);
        mBottomNavigationView = findViewById(R.id.bv_home_navigation);
        mViewPager.addOnPageChangeListener(this);
        mBottomNavigationView.setItemIconTintList(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String loginRDTO = SPManager.getInstance(this).getString("userLogin");
        if (!TextUtils.isEmpty(loginRDTO)) {
            rdto = GsonUtils.fromJson(loginRDTO, LoginYzm.RDTO.class);

        }
        durationOfUse();
    }

    /**
     * 使用时长
     */
    private void durationOfUse() {
        String startTime = SPManager.getInstance(NewMainActivity.this).getString("userAppStartTime");
        String endTime = SPManager.getInstance(NewMainActivity.this).getString("userAppEndTime");
        Log.e("zlll", "开始时间:" + startTime + "结束时间" + endTime);
        // If either time is missing, only a fresh start time is written.
        if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startTime)) {
//            可以传值给服务器
            if (rdto != null) {

                rewardPointDelegate.getPointPresenter().durationOfUse(rdto, TimeUtils.getDifferenceInSeconds(startTime, endTime), 0, new Result.callBack() {
                    @Override
                    public void requestCallBack(Result result) {
                        // A failed report keeps both times, so a later resume reports the interval.
                        if (!result.isSuccess()) return;
                        SPManager.getInstance(NewMainActivity.this).put("userAppStartTime", TimeUtils.getCurrentDateTime());
                        SPManager.getInstance(NewMainActivity.this).put("userAppEndTime", "");

                    }
                });
            }
        } else {
//            直接生成开始时间
            SPManager.getInstance(MyApp.getApp().getApplicationContext()).put("userAppStartTime", TimeUtils.getCurrentDateTime());
        }
    }

    /**
     * 版本的更新
     */
    private void getVersionUpdate() {
        // Parses the server version as an int and offers the update only when it is greater than
        // the fixed local value, so "271" shows the dialog and "270" does not. Any language other
        // than "en" gets the default description; English gets descriptionEn.
        rewardPointDelegate.getPointPresenter().getVersionUpdate(new Result.callBack() {
            @Override
            public void requestCallBack(Result result) {
                if (result.isSuccess()) {
                    // This local rdto is the version record and shadows the login field.
                    VersionUpdateMessage.RDTO rdto = (VersionUpdateMessage.RDTO) result.getData();
                    String version = rdto.getVersion();
                    String description = rdto.getDesc();
                    String descriptionEn = rdto.getDescriptionEn();
                    int app_version = 270;
                    int corresponding_version = Integer.parseInt(version);
//                    和本地APP进行比较
                    if (app_version < corresponding_version) {
                        if (!"en".equals(LocalLang.getCurrentLang())) {
                            shouUpdateDialog(description, rdto.getDownloadUrl());
                        } else {
                            shouUpdateDialog(descriptionEn, rdto.getDownloadUrl());
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示版本更新对话框
     */
    private void shouUpdateDialog(String describe, String downloadUrl) {

        new AlertDialog.Builder(this)
                .setTitle(R.string.update_title)
                .setMessage(describe)
                .setPositiveButton(R.string.update_title_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(downloadUrl));
                            startActivity(intent);
                        } else {
                            Toast.makeText(NewMainActivity.this, R.string.update_title_error, Toast.LENGTH_LONG).show();

                        }
                    }
                })
                .setNegativeButton(R.string.update_title_clean, null)
                .show();
    }


    /**
     * Shown from the view model observer, under the fragment tag "ReturnDialog".
     */
    private void showRewardMaxTimeTip() {
        CustomDialogFragment.newInstance("", getString(R.string.txt_reward_ad_exceed_max_time),
                "", getString(R.string.txt_return)).show(getSupportFragmentManager(), "ReturnDialog");
    }


    @Override
    protected void onDestroy() {
        // Detaches the listeners and the adapter before super, so the pager and the bar drop their
        // references to this activity.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.setAdapter(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // elapsedRealtime is not changed by wall-clock adjustments. A second press less than 2000
        // ms after the first finishes this activity and the ones below it with the same affinity
        // via finishAffinity; a slower press only restarts the window.
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastPressTime < DOUBLE_PRESS_INTERVAL) {
            // 如果两次点击时间间隔小于双击事件间隔，则执行双击事件
            super.onBackPressed();
            finishAffinity();
        } else {
            // 否则，更新上次点击时间
            Toast.makeText(this, getResources().getString(R.string.app_return), Toast.LENGTH_SHORT).show();
            lastPressTime = currentTime;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the bar in step with swipes. setSelectedItemId also fires
        // onNavigationItemSelected, which asks for the page already shown.
        switch (position) {
            case 0:
                mBottomNavigationView.setSelectedItemId(R.id.home_class);
                break;
            case 1:
                mBottomNavigationView.setSelectedItemId(R.id.home_center);
                break;
            case 2:
                mBottomNavigationView.setSelectedItemId(R.id.home_me);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true marks the item as selected; an unknown id returns false and leaves the
        // selection as it was.
        int itemId = item.getItemId();
        if (itemId == R.id.home_class) {
            mViewPager.setCurrentItem(0);
            return true;
        } else if (itemId == R.id.home_center) {
            mViewPager.setCurrentItem(1);

            return true;
        } else if (itemId == R.id.home_me) {
            mViewPager.setCurrentItem(2);


            return true;
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes every long press on the three tab items, so no other long-press handling runs.
        return true;
    }
}
