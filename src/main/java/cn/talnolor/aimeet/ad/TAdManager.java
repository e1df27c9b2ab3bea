/*
 * Process-wide holder that starts the TTAdSdk and hands out its ad manager. get returns a single
 * shared instance, created through the holder idiom. init should run before the delegates load
 * ads. The SDK start finishes asynchronously, so the delegates check readiness and treat a null
 * manager as a failed load.
 */
package cn.talnolor.aimeet.ad;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TAdManager {
    private static final String TAG = "TAdManager";

    /**
     * Class-loading rules make the instance be created on first get, and only once even across
     * threads.
     */
    private static class Holder {
        private static final TAdManager instance = new TAdManager();
    }

    public static TAdManager get() {
        return Holder.instance;
    }


    public void init(Context context) {
        initTT(context);
    }


    private void initTT(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4, 5, 6)
                .supportMultiProcess(true)
                .build());
        // Start success or failure is only logged, so callers rely on isSdkReady to know when ads
        // can load.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.d(TAG, "TTAdSdk start succ");
            }

            @Override
            public void fail(int i, String s) {
                Log.d(TAG, "TTAdSdk start fail");
            }
        });
    }


    public static boolean isSdkReady() {
        return TTAdSdk.isSdkReady();
    }

    public TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

}
