/*
 * Loads a CSJ splash ad sized to a container view, shows it there and reports the outcome through
 * a SplashAdCallback. showCsjAd builds the slot from the container's current size and loads with a
 * timeout. On render success it replaces the container's children with the splash view.
 * onEnd(true) is sent when a shown splash closes. onEnd(false) is sent when the SDK manager is
 * missing or loading or rendering fails. The callback is not null-checked on those paths, so it
 * must be set before showCsjAd.
 */
package cn.talnolor.aimeet.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;

public class SplashAdDelegate {
    /**
     * Set on render success so hideSkipBtn can reach it; null until then.
     */
    private CSJSplashAd mSplashAd;
    private Activity adActivity;
    private TTAdNative mTTAdNative;
    private ViewGroup adContainer;
    private SplashAdCallback splashAdCallback;

    public SplashAdDelegate(Activity adActivity, ViewGroup adContainer) {
        this.adContainer = adContainer;
        this.adActivity = adActivity;
    }

    public void setSplashAdListener(SplashAdCallback splashAdCallback) {
        this.splashAdCallback = splashAdCallback;
    }

    /**
     * Must run after the container is laid out, since its width and height are read here and an
     * unmeasured view reports 0 by 0.
     */
    public void showCsjAd(String codeId) {
        TTAdManager ttAdManager = TAdManager.get().getAdManager();
        if (ttAdManager == null) {
            splashAdCallback.onEnd(false);
            return;
        }

        // Lets the SDK request its permissions from this Activity before the native loader is
        // created.
        ttAdManager.requestPermissionIfNecessary(adActivity);
        mTTAdNative = ttAdManager.createAdNative(adActivity);
        int containerWidth = adContainer.getWidth();
        int containerHeight = adContainer.getHeight();
        // 穿山甲
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(containerWidth, containerHeight)
                .setExpressViewAcceptedSize(containerWidth, containerHeight).build();

        // The trailing 4000 is the load timeout passed to the SDK.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if(adContainer==null)return;
                mSplashAd = csjSplashAd;
                // Clears the container first so the splash view is its only child.
                adContainer.removeAllViews();
                csjSplashAd.showSplashView(adContainer);
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        logShow(AdInfo.SUP_CSJ, "");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        logClick(AdInfo.SUP_CSJ, "");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        // true marks a splash that was shown and then closed, unlike the false
                        // sent on failures.
                        splashAdCallback.onEnd(true);
                    }
                });
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                logError(AdInfo.SUP_CSJ, "", csjAdError.getMsg());
                splashAdCallback.onEnd(false);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                logError(AdInfo.SUP_CSJ, "", csjAdError.getMsg());
                splashAdCallback.onEnd(false);
            }
        }, 4000);
    }

    /**
     * Does nothing if the Activity is gone or finishing, or if no splash has rendered yet.
     */
    public void hideSkipBtn() {
        if (adActivity != null && !adActivity.isFinishing() && mSplashAd != null) {
            mSplashAd.hideSkipButton();
        }
    }

    /**
     * The only log hook that does anything: it forwards the show event to the callback and ignores
     * supplier and pn.
     */
    public void logShow(String supplier, String pn) {
        if (splashAdCallback != null) {
            splashAdCallback.onAdShow();
        }
    }

    private void logClick(String supplier, String pn) {

    }

    private void logError(String supplier, String pn, String errMsg) {
        Log.d("SplashAdDelegate", "logError: " + errMsg);
    }

    public void onDestroy() {
    }

    public interface SplashAdCallback {
        void onEnd(boolean isCsj);

        void onAdShow();
    }
}
