// Stand-in for Pangle/CSJ's TTAdNative: loads a rewarded video or a splash ad, reporting on the main thread.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdNative {
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative() {
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    /** Reports loaded, then cached (both forms); a slot without a code id gets onError. */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        Log.d("TTAdNative", "loadRewardVideoAd codeId=" + slot.getCodeId());
        // Nothing is fetched: after the code id check, the load and cache callbacks all run in one
        // main-thread task, and onError never comes otherwise.
        main.post(() -> {
            if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
                listener.onError(40006, "code id is empty");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /** Reports load and render success; a slot without a code id gets onSplashLoadFail. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        // timeoutMs is only logged; the load never times out, unlike the SDK's.
        Log.d("TTAdNative", "loadSplashAd codeId=" + slot.getCodeId() + " timeout=" + timeoutMs);
        main.post(() -> {
            if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
                listener.onSplashLoadFail(new CSJAdError(40006, "code id is empty"));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd();
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }
}
