/*
 * Loads and shows a rewarded video ad through the TTAdSdk and turns the SDK callbacks into
 * protected hooks for subclasses. A one-permit semaphore guards loads: a subclass acquires it
 * before calling loadAd, and onAdEnd releases it when the load fails, the video errors or the ad
 * closes. The Activity is held weakly. The ad is shown once its video is cached, and the reward
 * callback calls onReward. Subclasses supply getPn and may override the empty hooks.
 */
package cn.talnolor.aimeet.ad;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;

public abstract class RewardAdDelegate {
    private String TAG = "RewardAdDelegate";

    private TAdManager tAdManager;
    /**
     * Held weakly so the delegate does not keep a destroyed Activity alive; showCsjAd checks it
     * before loading.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Only one permit, so at most one load is in flight per delegate. Subclasses acquire it, and
     * onAdEnd releases it.
     */
    protected Semaphore semaphore = new Semaphore(1);
    /**
     * Created on the first CSJ load from the Activity held at that moment, then reused.
     */
    private TTAdNative mTTAdNative;
    /**
     * Holds the loaded ad from the load callback until the cached callback shows it, then goes
     * back to null.
     */
    private TTRewardVideoAd mttRewardVideoAd;


    public RewardAdDelegate(Activity activity) {
        activityRef = new WeakReference<>(activity);
        init();
    }

    private Activity getActivity() {
        return activityRef.get();
    }

    private void init() {
        tAdManager = TAdManager.get();
    }

    /**
     * The caller must hold the semaphore permit. Only SUP_CSJ is handled: for any other supplier
     * the method returns after onLoadStart without calling onAdEnd. A null supplier throws
     * NullPointerException at the switch.
     */
    protected void loadAd(AdInfo adInfo) {
        String supplier = adInfo.getSupplier();
        String advId = adInfo.getAdvId();

        onLoadStart();

        switch (supplier) {
            case AdInfo.SUP_CSJ:
                // If the SDK has not finished starting, the load ends at once as an error, which
                // releases the permit.
                if (TTAdSdk.isSdkReady()) {
                    showCsjAd(advId, "");
                } else {
                    onAdEnd(true);
                }
                break;
        }
    }

    /**
     * userId becomes the slot's media extra; loadAd passes an empty string.
     */
    private void showCsjAd(String codeId, String userId) {
        // A missing or finishing Activity cannot host the ad, so nothing is loaded and the load ends.
        if (getActivity() == null || getActivity().isFinishing()) {
            onAdEnd(true);
            return;
        }
        if (mTTAdNative == null) {
            TTAdManager ttAdManager = tAdManager.getAdManager();
            if (ttAdManager == null) {
                onAdEnd(true);
                return;
            }
            mTTAdNative = ttAdManager.createAdNative(getActivity());
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setMediaExtra(userId)
                .build();

        // A successful load stores the ad through loadCsjRewardAd, but the ad is shown only from
        // the cached callback.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onAdEnd(true);
                LogUtils.eTag(TAG, "Callback --> rewardVideoAd onError,code=" + code + ",msg=" + message);
                logError(AdInfo.SUP_CSJ, getPn(), String.valueOf(code));
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                loadCsjRewardAd(ttRewardVideoAd);
            }

            // Stores the ad if the load callback did not, shows it on the current Activity, then
            // clears the field so the next load starts from null. The permit stays held until the
            // ad closes or its video errors.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                if (mttRewardVideoAd == null && ttRewardVideoAd != null) {
                    loadCsjRewardAd(ttRewardVideoAd);
                }
                onLoadFinish();
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(getActivity());
                }
                mttRewardVideoAd = null;
            }
        });
    }

    /**
     * Routes show and click to the log hooks, close and video error to onAdEnd, and reward arrival
     * to onReward.
     */
    private void loadCsjRewardAd(TTRewardVideoAd ttRewardVideoAd) {
        this.mttRewardVideoAd = ttRewardVideoAd;
        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtils.dTag(TAG, "Callback --> rewardVideoAd show");
                logShow(AdInfo.SUP_CSJ, getPn());
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.dTag(TAG, "Callback --> rewardVideoAd bar click");
                logClick(AdInfo.SUP_CSJ, getPn());
            }

            @Override
            public void onAdClose() {
                // A normal end, so the permit is released with no error.
                onAdEnd(false);
                LogUtils.dTag(TAG, "Callback --> rewardVideoAd close");
            }

            @Override
            public void onVideoComplete() {
                LogUtils.dTag(TAG, "Callback --> rewardVideoAd complete");
            }

            @Override
            public void onVideoError() {
                onAdEnd(true);
                LogUtils.dTag(TAG, "Callback --> rewardVideoAd error");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                LogUtils.dTag(TAG, "Callback --> onRewardArrived");
                // Passes only the supplier name to onReward; the validity flag, type and extras
                // are not forwarded.
                onReward(AdInfo.SUP_CSJ);
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.dTag(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
            }

        });
        // Download events for the advertised app are only logged.
        mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtils.dTag(TAG, "onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.dTag(TAG, "onDownloadActive");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.dTag(TAG, "onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.dTag(TAG, "onDownloadFailed");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtils.dTag(TAG, "onDownloadFinished");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtils.dTag(TAG, "onIdle");
            }
        });
    }

    /**
     * Empty log hooks. Show, click and error events arrive here with the supplier and getPn.
     */
    public void logShow(String supplier, String pn) {

    }

    private void logClick(String supplier, String pn) {

    }

    private void logError(String supplier, String pn, String errorCode) {

    }

    /**
     * Releases the load permit. Every path that ends a load must reach this, or later loads fail
     * at tryAcquire.
     */
    protected void onAdEnd(boolean isError) {
        if (semaphore != null) {
            semaphore.release();
        }
    }

    protected void onLoadStart() {

    }

    protected void onLoadFinish() {

    }

    protected void onReward(String supplier) {
    }

    public void onDestroy() {
    }

    /**
     * Identifier handed to the log hooks. It is package-private, so subclasses must be in this
     * package.
     */
    abstract String getPn();

}
