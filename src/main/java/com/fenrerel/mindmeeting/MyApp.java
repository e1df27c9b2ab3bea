/*
 * Sets up the application at launch and tracks its activities. onCreate stores the instance,
 * applies the chosen language, registers the lifecycle tracker and pre-initialises the analytics
 * SDK. Set-up that needs consent runs on InitAppThread, which starts here when the stored flag is
 * set or later through handAfterAgree; screens can wait for it through setCallBack.
 */
package com.fenrerel.mindmeeting;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.talnolor.aimeet.ad.TAdManager;

import com.fenrerel.mindmeeting.utils.Installation;
import com.fenrerel.mindmeeting.utils.LocalLang;
import com.fenrerel.mindmeeting.utils.TimeUtils;
import com.fenrerel.mindmeeting.utils.UpdateAppUtil;
import com.kongzue.dialogx.DialogX;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. SDK set-up that needs the user's privacy consent runs on initAppThread, which
 * starts at once when consent was given on an earlier start, or on handAfterAgree otherwise.
 */
public class MyApp extends Application {
    private static final String TAG = "MyApp";
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    /** Push extra naming the cloud transcript job whose recording a tap should open. */
    public static final String PUSH_EXTRA_ID = "id";

    /**
     * Set in onCreate; getApp returns null before the application has been created.
     */
    private static MyApp app;

    private final InitAppThread initAppThread = new InitAppThread();
    /**
     * Changed only in lifecycle callbacks, which Android calls on the main thread. getActivities
     * hands out a copy, so callers can keep it while activities come and go.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Counts activities started and not yet stopped; it drops to 0 when none is visible.
     */
    private int startedActivities;

    public static MyApp getApp() {
        return app;
    }

    public InitAppThread getInitAppThread() {
        return initAppThread;
    }

    /** The activities created and not yet destroyed, oldest first. */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code reached from the steps below can call getApp.
        app = this;
        LocalLang.applyTo(getResources());
        registerActivityLifecycleCallbacks(new AppLifecycle());
        // Allowed before consent: it only records the key and channel.
        UMConfigure.preInit(this, UMENG_APP_KEY, UpdateAppUtil.getChannel(this));
        // The flag is read through SPManager; when it is set, the set-up starts at once on this
        // launch.
        if (SPManager.getInstance(this).getBoolean(SPManager.isInitUmengSDK)) {
            initAppThread.handAfterAgree();
        }
    }

    /**
     * Set-up that waits for consent: dialogs, analytics and push, ads, the install id. Runs once;
     * when done it marks itself finished and calls the callback on the main thread.
     */
    public class InitAppThread extends Thread {
        /**
         * Posts to the main looper so the callback runs on the main thread, even though run ends
         * on the worker thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * finished and callBack are read and written only under this thread's lock.
         */
        private boolean finished;
        private CallBack callBack;

        InitAppThread() {
            super("InitAppThread");
        }

        public synchronized boolean isFinished() {
            return finished;
        }

        /** Called once set-up is done; at once (on the main thread) if it already is. */
        public synchronized void setCallBack(CallBack callBack) {
            // Whichever comes second, this call or the end of run, posts the callback, so a
            // callback runs once whether it is set before or after the end. Setting a new callback
            // before the end replaces the old one.
            this.callBack = callBack;
            if (finished) {
                mainHandler.post(callBack::onFinished);
            }
        }

        /** The user has agreed to the privacy terms: start the set-up if it has not started. */
        public synchronized void handAfterAgree() {
            // A Thread can start only once, and a second start throws IllegalThreadStateException.
            // The state check under the lock makes repeat calls do nothing, even after the set-up
            // has ended.
            if (getState() == State.NEW) {
                start();
            }
        }

        @Override
        public void run() {
            Context context = MyApp.this;
            DialogX.init(context);
            UMConfigure.init(context, UMENG_APP_KEY, UpdateAppUtil.getChannel(context),
                    UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
            initPush(context);
            TAdManager.get().init(context);
            Installation.getIntance().id();
            CallBack done;
            // finished and the callback are handled in one locked step, so a later setCallBack
            // sees finished and posts its own callback.
            synchronized (this) {
                finished = true;
                done = callBack;
            }
            if (done != null) {
                mainHandler.post(done::onFinished);
            }
        }
    }

    public interface CallBack {
        void onFinished();
    }

    private void initPush(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token is kept both in a static field and in stored preferences.
                SPManager.userDeviceTokens = deviceToken;
                SPManager.getInstance(context).put(SPManager.userDeviceToken, deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e(TAG, "push register failed: " + errCode + " " + errDesc);
            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                // The home list opens the recording of this job when it next loads.
                String id = msg.extra.get(PUSH_EXTRA_ID);
                // A non-empty id from the push extras is stored for the home list; the default
                // launch behaviour then follows.
                if (id != null && !id.isEmpty()) {
                    SPManager.getInstance(context).put(SPManager.userYouMengId, id);
                }
                super.launchApp(context, msg);
            }
        });
    }

    /** Tracks open activities, applies the chosen language, and notes when the app goes to background. */
    private class AppLifecycle implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            LocalLang.applyTo(activity.getResources());
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // Nothing to track on resume.
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            // Nothing to track on pause.
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            startedActivities--;
            if (startedActivities == 0) {
                // The moment the last started activity stops is stored as the app's end time.
                SPManager.getInstance(MyApp.this).put(SPManager.userAppEndTime, TimeUtils.getCurrentDateTime());
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            // No state of its own to save.
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // Removes the destroyed activity so the list no longer holds it after onDestroy.
            activities.remove(activity);
        }
    }
}
