// Stand-in for Pangle/CSJ's TTAdSdk: init and start always succeed; nothing is fetched from any network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdSdk {
    private static volatile TTAdManager adManager;
    private static volatile boolean started;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        Log.d("TTAdSdk", "init appId=" + config.getAppId());
        // The context and every setting except the logged app id are ignored; no network or SDK
        // setup takes place.
        adManager = new TTAdManager();
    }

    /** Reports on the main thread: success after init, otherwise a failure. */
    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adManager != null) {
                started = true;
                callback.success();
            } else {
                callback.fail(4000, "TTAdSdk.init was not called");
            }
        });
    }

    public static boolean isSdkReady() {
        return started;
    }

    /** Null until init. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
