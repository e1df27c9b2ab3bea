// Stand-in for Pangle/CSJ's TTAdManager: hands out ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        // The context is ignored, and each call gives a new loader.
        return new TTAdNative();
    }

    /** The stand-in needs no permission; it only logs the request. */
    public void requestPermissionIfNecessary(Context context) {
        Log.d("TTAdManager", "requestPermissionIfNecessary: nothing needed");
    }
}
