// Stand-in for Umeng push's PushAgent: gives each install a stable device token and passes notification clicks (delivered by a test) to the registered handler; nothing is sent.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent per application. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void onAppStart() {
        Log.i("PushAgent", "app start of " + context.getPackageName());
    }

    /** The token is made once per install and kept; the callback gets it on the main thread. */
    public void register(UPushRegisterCallback callback) {
        String token = getRegistrationId();
        // onFailure is never called here; Umeng's register gets the token from its servers and can
        // report failure.
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
    }

    public String getRegistrationId() {
        SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).apply();
        }
        return token;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    /** Test hook: a tap on a notification carrying msg, passed to the registered click handler. */
    public static void deliverNotificationClick(Context context, UMessage msg) {
        PushAgent agent = getInstance(context);
        agent.clickHandler.handleMessage(agent.context, msg);
    }
}
