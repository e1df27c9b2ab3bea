/*
 * Rewarded-video delegate for one fixed CSJ slot that reports its outcome to a Listener. loadAd
 * takes the base class's single semaphore permit before loading. isLoading is true from the load
 * start until the ad ends.
 */
package cn.talnolor.aimeet.ad;

import android.app.Activity;

public class PointRewardAdDelegate extends RewardAdDelegate {

    private Listener listener;
    private volatile boolean isLoading = false;

    @Override
    String getPn() {
        // Empty pn, passed to the base class log hooks.
        return "";
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PointRewardAdDelegate(Activity activity) {
        super(activity);
    }

    public void loadAd() {
        // Another load already holds the permit, so this call fails at once through onError
        // instead of waiting.
        if (!semaphore.tryAcquire()) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        AdInfo adInfo = new AdInfo();
        adInfo.setSupplier(AdInfo.SUP_CSJ);
        adInfo.setType(AdInfo.T_jl);
        adInfo.setAdvId("YOUR_REWARD_AD_CODE_ID");
        loadAd(adInfo);
    }

    @Override
    protected void onLoadStart() {
        super.onLoadStart();
        isLoading = true;
    }

    @Override
    protected void onAdEnd(boolean isError) {
        // The base class releases the permit here, which lets the next loadAd through.
        super.onAdEnd(isError);
        if (isError && listener != null) {
            listener.onError();
        }
        isLoading = false;
    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    protected void onReward(String supplier) {
        super.onReward(supplier);
        if (listener != null) {
            listener.onReward(supplier);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface Listener {
        void onReward(String supplier);

        void onError();
    }

}
