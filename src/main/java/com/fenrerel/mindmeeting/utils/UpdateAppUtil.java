/*
 * Reads the app's distribution channel from its own manifest meta-data and returns "android" when
 * none can be read.
 */
package com.fenrerel.mindmeeting.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * App distribution details.
 */
public class UpdateAppUtil {
    private static final String DEFAULT_CHANNEL = "android";

    /** The UMENG_CHANNEL meta-data of the manifest, or "android" if it is not set. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. The value is read as an Object and
            // turned into text because a numeric meta-data value does not come back as a String.
            // An empty value also falls back to the default.
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null && !channel.toString().isEmpty()) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return DEFAULT_CHANNEL;
    }
}
