/*
 * Hosts a three-tab bottom bar whose tabs swap fragments inside one container, and on start checks
 * for an app update and reports usage time. onCreate wires the tab clicks, an observer for the
 * reward limit code and a fragment-result listener that asks the reward delegate for an ad. On
 * first creation only, it then loads the home tab, and it requests version info every time. Each
 * fragment is added under its class name as tag, so tab clicks find the same instance again by
 * that tag. onResume reloads the stored login and reports the saved start–end span, and the back
 * key must be pressed twice within two seconds to exit.
 */
package com.fenrerel.mindmeeting.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrerel.mindmeeting.MyApp;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.dialog.CustomDialogFragment;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.entity.dto.VersionUpdateMessage;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.LocalLang;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;
import com.fenrerel.mindmeeting.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class MainActivity extends AppCompatActivity {

    /**
     * These views are looked up in initNavigationViews, which onCreate calls before any listener
     * is set or updateNavigationUI runs; using them earlier would hit null.
     */
    private ImageView ivHome, ivSummary, ivHelp;
    private TextView tvHome, tvSummary, tvHelp;
    private LinearLayout llHome, llSummary, llHelp;
    private FragmentManager fragmentManager;
    private RewardViewModel rewardViewModel;
    /**
     * Built over the same RewardViewModel instance whose live data onCreate observes, and used
     * both for ad requests and for the point presenter that reports usage and fetches version
     * info.
     */
    private RewardPointDelegate rewardPointDelegate;
    // 两次返回键的间隔 毫秒
    private static final long DOUBLE_PRESS_INTERVAL = 2000; // 2秒
    /**
     * Starts at 0, so outside the first two seconds after boot the first back press only shows the
     * toast.
     */
    private long lastPressTime = 0;
    /**
     * Stays null until onResume finds a non-empty stored login, and durationOfUse skips reporting
     * while it is null.
     */
    private LoginYzm.RDTO rdto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(true)   //状态栏字体是深色
                .init();
        PushAgent.getInstance(this).onAppStart();
        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        // Observed with the activity as lifecycle owner, so values arrive only while it is
        // started; only the exact code "biz_reward_exceed_max" opens the tip, and any other value
        // is ignored.
        rewardViewModel.getLiveData().observe(this, code -> {
            if ("biz_reward_exceed_max".equals(code)) showRewardMaxTimeTip();
        });
        rewardPointDelegate = new RewardPointDelegate(this, rewardViewModel);
        fragmentManager = getSupportFragmentManager();

        initNavigationViews();

        // 设置底部导航点击事件
        llHome.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "home_item_hp");
            FragmentManager fm = getSupportFragmentManager();
            Fragment currentFragment = fm.getPrimaryNavigationFragment();
            // Fragments are always added with their class name as tag, including the one
            // navigateToFragment puts in, so this finds the instance added earlier instead of
            // making a second one.
            Fragment targetFragment = fm.findFragmentByTag(HomeFragment.class.getName());
            if (targetFragment == null) targetFragment = HomeFragment.newInstance();

            // Nothing changes when the target type is the one shown. Otherwise the current
            // fragment is hidden, not removed, and the tab's own fragment, found by its tag, is
            // shown again, so each tab's view and state are kept.
            if (!(currentFragment instanceof HomeFragment)) {
                FragmentTransaction transaction = fm.beginTransaction();
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                if (targetFragment.isAdded()) {
                    transaction.show(targetFragment);
                } else {
                    transaction.add(R.id.fragment_container, targetFragment, targetFragment.getClass().getName());
                }
                transaction.setPrimaryNavigationFragment(targetFragment);
                transaction.commit();
            }
            // Runs even when this tab is already shown, which just re-applies the same selection.
            updateNavigationUI(0);
        });
        // Same hide/show steps as the home tab, for IntelligenceFragment and tab index 1.
        llSummary.setOnClickListener(v -> {
            FragmentManager fm = getSupportFragmentManager();
            Fragment currentFragment = fm.getPrimaryNavigationFragment();
            Fragment targetFragment = fm.findFragmentByTag(IntelligenceFragment.class.getName());
            if (targetFragment == null) targetFragment = IntelligenceFragment.newInstance();

            if (!(currentFragment instanceof IntelligenceFragment)) {
                FragmentTransaction transaction = fm.beginTransaction();
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                if (targetFragment.isAdded()) {
                    transaction.show(targetFragment);
                } else {
                    transaction.add(R.id.fragment_container, targetFragment, targetFragment.getClass().getName());
                }
                transaction.setPrimaryNavigationFragment(targetFragment);
                transaction.commit();
            }
            updateNavigationUI(1);
        });
        // Same hide/show steps as the home tab, for MyFragment and tab index 2.
        llHelp.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "home_item_help");
            FragmentManager fm = getSupportFragmentManager();
            Fragment currentFragment = fm.getPrimaryNavigationFragment();
            Fragment targetFragment = fm.findFragmentByTag(MyFragment.class.getName());
            if (targetFragment == null) targetFragment = MyFragment.newInstance();

            if (!(currentFragment instanceof MyFragment)) {
                FragmentTransaction transaction = fm.beginTransaction();
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                if (targetFragment.isAdded()) {
                    transaction.show(targetFragment);
                } else {
                    transaction.add(R.id.fragment_container, targetFragment, targetFragment.getClass().getName());
                }
                transaction.setPrimaryNavigationFragment(targetFragment);
                transaction.commit();
            }
            updateNavigationUI(2);
        });

        // Any fragment that sets a result under this exact key triggers an ad request; the
        // listener follows the activity's lifecycle and is not removed by hand.
        getSupportFragmentManager().setFragmentResultListener("fragment_result_key_ad_reward", this,
                (requestKey, result) -> {
                    MobclickAgent.onEvent(this, "member_point");
                    rewardPointDelegate.requestAd();
                });

        // 默认加载 HomeFragment (仅在首次创建时生效)
        if (savedInstanceState == null) {
            navigateToFragment(HomeFragment.newInstance());
            updateNavigationUI(0); // 确保默认选中 ivHome
        }
        getVersionUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the stored string is empty, rdto keeps whatever value it had before.
        if(!TextUtils.isEmpty(SPManager.getInstance(this).getString("userLogin"))){
            rdto = GsonUtils.fromJson(SPManager.getInstance(this).getString("userLogin"), LoginYzm.RDTO.class);
        }
        durationOfUse();
    }

    /**
     * 使用时长
     */
    private void durationOfUse() {
        // If either timestamp is empty, a new span is started by storing the current time as
        // start. Otherwise, for a logged-in user, the span is reported, and only on success is
        // start reset to now and end cleared. A failed report keeps both values, so the same span
        // is sent again on the next resume.
        String startTime = SPManager.getInstance(this).getString("userAppStartTime");
        String endTime = SPManager.getInstance(this).getString("userAppEndTime");
        Log.e("zlll","开始时间:"+startTime+"结束时间"+endTime);
        if(TextUtils.isEmpty(endTime) || TextUtils.isEmpty(startTime)){
            SPManager.getInstance(MyApp.getApp().getApplicationContext()).put("userAppStartTime", TimeUtils.getCurrentDateTime());
        }else {
            if(rdto != null){
                // The span in seconds comes from TimeUtils.getDifferenceInSeconds over the two
                // stored strings.
                rewardPointDelegate.getPointPresenter().durationOfUse(rdto, TimeUtils.getDifferenceInSeconds(startTime, endTime), 0, result -> {
                    if (!result.isSuccess()) return;
                    SPManager.getInstance(this).put("userAppStartTime", TimeUtils.getCurrentDateTime());
                    SPManager.getInstance(this).put("userAppEndTime", "");
                });
            }
        }
    }

    /**
     * 获取版本更新
     */
    private void getVersionUpdate() {
        rewardPointDelegate.getPointPresenter().getVersionUpdate(result -> {
            if (result.isSuccess()) {
                VersionUpdateMessage.RDTO rdto = result.getData();
                // The server version must be a plain integer, since Integer.parseInt throws
                // NumberFormatException otherwise; for example "271" shows the dialog and "270"
                // does not.
                if (270 < Integer.parseInt(rdto.getVersion())){
                    String currentLang = LocalLang.getCurrentLang();
                    // Any language other than exactly "en" gets the default description.
                    if(!"en".equals(currentLang)){
                        shouUpdateDialog(rdto.getDesc(),rdto.getDownloadUrl());
                    }else {
                        shouUpdateDialog(rdto.getDescriptionEn(),rdto.getDownloadUrl());
                    }
                }

            }
        });
    }

    /**
     * 显示更新框
     */
    private void shouUpdateDialog(String msg,String downloadUrl) {
        // The positive button opens the download link with ACTION_VIEW, an empty link shows an
        // error toast instead, and the negative button only dismisses.
        new AlertDialog.Builder(this)
                .setTitle(R.string.update_title)
                .setMessage(msg)
                .setPositiveButton(R.string.update_title_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!TextUtils.isEmpty(downloadUrl)){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(downloadUrl));
                            startActivity(i);
                        }else{
                            Toast.makeText(MainActivity.this, R.string.update_title_error, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(R.string.update_title_clean, null)
                .show();
    }

    private void initNavigationViews() {
        llHome = findViewById(R.id.llHome);
        llSummary = findViewById(R.id.llSummary);
        llHelp = findViewById(R.id.llHelp);
        ivHome = findViewById(R.id.ivHome);
        ivSummary = findViewById(R.id.ivSummary);
        ivHelp = findViewById(R.id.ivHelp);
        tvHome = findViewById(R.id.tvHome);
        tvSummary = findViewById(R.id.tvSummary);
        tvHelp = findViewById(R.id.tvHelp);
    }

    /**
     * Uses replace, so any fragment already in the container is removed, and marks the new one as
     * primary so the tab handlers treat it as the current fragment.
     */
    private void navigateToFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getName());
        transaction.setPrimaryNavigationFragment(fragment);
        transaction.commit();

        // The tab to highlight is chosen from the fragment's class, and other classes leave the
        // bar unchanged.
        if (fragment instanceof HomeFragment) {
            updateNavigationUI(0);
        } else if (fragment instanceof IntelligenceFragment) {
            updateNavigationUI(1);
        } else if (fragment instanceof MyFragment) {
            updateNavigationUI(2);
        }
    }

    /**
     * Every tab is reset first and then one is selected, so exactly one tab is highlighted for
     * indexes 0 to 2 and none for any other value.
     */
    private void updateNavigationUI(int tabIndex) {
        // 重置所有图标和文本为未选中状态
        ivHome.setSelected(false);
        ivSummary.setSelected(false);
        ivHelp.setSelected(false);
        tvHome.setSelected(false);
        tvSummary.setSelected(false);
        tvHelp.setSelected(false);
        llHome.setBackgroundColor(getResources().getColor(R.color.unselected_tab));
        llSummary.setBackgroundColor(getResources().getColor(R.color.unselected_tab));
        llHelp.setBackgroundColor(getResources().getColor(R.color.unselected_tab));

        // 根据选中 Tab 索引，将对应控件设置为 selected
        switch (tabIndex) {
            case 0: // Home Tab
                ivHome.setSelected(true);
                tvHome.setSelected(true);
                llHome.setBackgroundColor(getResources().getColor(R.color.selected_tab));
                break;
            case 1: // Summary Tab
                ivSummary.setSelected(true);
                tvSummary.setSelected(true);
                llSummary.setBackgroundColor(getResources().getColor(R.color.selected_tab));
                break;
            case 2: // My Tab
                ivHelp.setSelected(true);
                tvHelp.setSelected(true);
                llHelp.setBackgroundColor(getResources().getColor(R.color.selected_tab));
                break;
        }
    }

    private void showRewardMaxTimeTip() {
        String cancelLabel = getString(R.string.txt_reward_ad_exceed_max_time);
        String okLabel = getString(R.string.txt_return);
        // Shown under the tag "ReturnDialog", with empty strings in the first and third arguments.
        CustomDialogFragment.newInstance("", cancelLabel, "", okLabel).show(getSupportFragmentManager(), "ReturnDialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // elapsedRealtime counts from boot and is not changed by clock edits. For example, a press
        // at 10000 followed by one at 11500 (gap 1500) exits, while one at 12500 shows the toast
        // again and becomes the new reference.
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastPressTime < DOUBLE_PRESS_INTERVAL) {
            // 2秒内再次按下返回键
            super.onBackPressed();
            // Finishes this activity and the activities below it in the task that share its
            // affinity.
            finishAffinity(); // 完全退出应用
        } else {
            // 第一次按下
            Toast.makeText(this, getResources().getString(R.string.app_return), Toast.LENGTH_SHORT).show();
            lastPressTime = currentTime; // 更新时间
        }
    }
}
