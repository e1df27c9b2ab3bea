/*
 * Runs a bound Android service that plays one audio source through a single MediaPlayer, keeping a
 * partial wake lock and a foreground notification titled with the app name in step with whether
 * playback is running. A client binds through LocalBinder, registers a PlayCallBack, loads a
 * source with handlePrepared and then drives it with pause, resume, seek and the two range
 * methods. The notification's single action button restarts the service with a "PAUSE" or "RESUME"
 * intent, handled in onStartCommand. Range playback seeks, starts at once and checks the position
 * every 100 ms on the Timer stored in currentTimer, and stopTime pauses once the end is reached.
 */
package com.fenrerel.mindmeeting.ui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fenrerel.mindmeeting.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PlayService2 extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Every bind returns this binder, so all clients share one service instance.
     */
    private final IBinder binder = new LocalBinder();
    private MediaPlayer mediaPlayer;
    /**
     * All acquires and releases are guarded by isHeld, so repeated pauses or resumes keep the lock
     * balanced.
     */
    private PowerManager.WakeLock wakeLock;
    private static final String CHANNEL_ID = "record_play_channel";
    /**
     * Notifications posted under this id replace one another, including the foreground one.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Holds the single range poller; both range methods call stopTime before storing a new one.
     */
    private TimerTask currentTimerTask;
    private Timer currentTimer;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public PlayService2 getService() {
            return PlayService2.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        // The service's own listeners stay in place for the player's whole life, since nothing
        // here replaces them.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PlayService::MyWakeLockTag");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The service stops when its client unbinds; returning false means onRebind is not called
        // later.
        stopSelf();
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 处理通知栏按钮操作
        String action = intent != null ? intent.getAction() : null;
        // Actions come from the notification buttons; a null intent, as on a sticky restart,
        // matches neither branch.
        if ("PAUSE".equals(action)) {
            handlePause();
            if (playCallBack != null) {
                playCallBack.onNotifyPause();
            }
        } else if ("RESUME".equals(action)) {
            handleResume();
            if (playCallBack != null) {
                playCallBack.onNotifyResume();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The service enters the foreground only when preparation finishes, showing the play
        // action because playback has not begun.
        startForeground(NOTIFICATION_ID, buildNotification(false)); // 开始时显示“播放”按钮
        if (playCallBack != null) {
            playCallBack.onPrepared(mp);
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Passing true also removes the notification.
        stopForeground(true); // 播放结束时移除通知
        if (playCallBack != null) {
            playCallBack.onCompletion(mp);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onDestroy() {
        // The poller is cancelled before the player is released.
        if (currentTimer != null) {
            currentTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Public methods call the player without a null check, so they must not be used after
            // the service is destroyed.
            mediaPlayer = null;
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public void handlePrepared(String audioPath) {
        try {
            // The player accepts a source only while idle, so each instance loads one source;
            // preparation is reported later through onPrepared.
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("PlayService", "handlePrepared: ", e);
        }
    }

    public void handlePause() {
        // Pausing only while playing makes a repeated pause from client and notification harmless.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            updateNotification(false); // 更新通知为“播放”状态

            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    public void handleResume() {
        // Also acts as the first start after preparation.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            updateNotification(true); // 更新通知为“暂停”状态

            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
    }

    public void handleSeek(int progress) {
        try {
            // Exceptions from seeking are logged, not thrown.
            mediaPlayer.seekTo(progress);
        } catch (Exception e) {
            Log.e("PlayService", "handleSeek: ", e);
        }
    }

    /**
     * Example: startPosition 30000 and endTime 45000 play from 30 s, and the first 100 ms check at
     * or past 45000 pauses. startPosition is cast to int for seekTo, so values beyond
     * Integer.MAX_VALUE milliseconds do not fit.
     */
    public void playSegment(long startPosition,final long endTime) {
        if (mediaPlayer != null) {
            try {
                // Cancels any earlier segment timer, so only this segment's timer runs.
                stopTime();
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    updateNotification(false);
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
                // seekTo is asynchronous and start follows at once, so playback may begin before
                // the seek lands.
                mediaPlayer.seekTo((int) startPosition); // 跳到指定的开始位置
                mediaPlayer.start(); // 开始播放
                updateNotification(true); // 更新通知为“暂停”状态
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                // 创建定时器任务，在播放结束时间停止播放
                currentTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null) {
                            // Both range tasks lock on the player object while checking it.
                            synchronized (mediaPlayer) {
                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    long currentPosition = mediaPlayer.getCurrentPosition();
                                    // stopTime called from the timer thread cancels this task's
                                    // own timer, so this run is the last, then pauses and releases
                                    // the lock.
                                    if (currentPosition >= endTime) {
                                        stopTime();
                                    }
                                }
                            }
                        }
                    }
                };
                currentTimer = new Timer();
                currentTimer.schedule(currentTimerTask, 0, 100); // 每100毫秒检查一次播放位置
            } catch (Exception e) {
                Log.e("PlayService", "playSegment: ", e);
            }
        }
    }

    /**
     * Besides cancelling the poller, it pauses, shows the play action and releases the lock when
     * the player is playing.
     */
    public void stopTime() {
        if (currentTimerTask != null) {
            currentTimerTask.cancel();
            currentTimerTask = null;
        }
        if (currentTimer != null) {
            currentTimer.cancel();
            currentTimer.purge();
            currentTimer = null;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();  // 暂停播放
            // 更新通知为“播放”状态
            updateNotification(false);
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * Acquires the wake lock only when playback starts. The notification is left unchanged.
     */
    public void handleSeekStart1(final int startTime, final int endTime) {

        // Cancels any earlier segment timer, so only this call's timer runs.
        stopTime();

        // The position is read right after the asynchronous seekTo, so the check uses whatever the
        // player reports at that moment.
        try {

            // 设置到指定时间（单位为毫秒）
            mediaPlayer.seekTo(startTime);

            // 跳转后开始播放
            if (mediaPlayer.getCurrentPosition() < endTime) {
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                // If start is skipped, the poller below still runs but finds the player not
                // playing, so it keeps ticking until stopTime is called.
                mediaPlayer.start();
            }
            // 创建定时器任务，在播放结束时间停止播放
            currentTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mediaPlayer != null) {
                        synchronized (mediaPlayer) {
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                long currentPosition = mediaPlayer.getCurrentPosition();
                                if (currentPosition >= endTime) {
                                    stopTime();
                                }
                            }
                        }
                    }
                }
            };
            // Checks the position every 100 ms, so playback stops at most about 100 ms after
            // endTime.
            currentTimer = new Timer();
            currentTimer.schedule(currentTimerTask, 0, 100); // 每100毫秒检查一次播放位置

        } catch (Exception e) {
            Log.e("PlayService", "handleSeek: ", e);
        }
    }

    private Notification buildNotification(boolean isPlaying) {
        createNotificationChannel();

        Intent playIntent = new Intent(this, PlayService2.class);
        playIntent.setAction("RESUME");
        // Request codes match but actions differ, so the two PendingIntents stay distinct.
        PendingIntent playPendingIntent = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent pauseIntent = new Intent(this, PlayService2.class);
        pauseIntent.setAction("PAUSE");
        PendingIntent pausePendingIntent = PendingIntent.getService(this, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE);

        // One action button: pause while playing, play otherwise.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(getApplicationContext().getString(R.string.app_name)+ "播放中")
                .setContentText("当前正在播放" +getApplicationContext().getString(R.string.app_name))
                .addAction(isPlaying ? R.drawable.ic_pause : R.drawable.ic_play,
                        isPlaying ? "暂停" : "播放",
                        isPlaying ? pausePendingIntent : playPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW); // 设置为低优先级

        return builder.build();
    }

    private void createNotificationChannel() {
        // Re-creating an existing channel with the same values has no effect.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getApplicationContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    private void updateNotification(boolean isPlaying) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Reposting under the shared id replaces the foreground notification.
        manager.notify(NOTIFICATION_ID, buildNotification(isPlaying));
    }

    /**
     * A single listener, replaced by setPlayCallBack and null-checked before each call.
     */
    private PlayCallBack playCallBack;

    /**
     * onCompletion reports the end of the source; the onNotify methods follow a notification
     * button press.
     */
    public interface PlayCallBack {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onNotifyPause();

        void onNotifyResume();
    }

    public void setPlayCallBack(PlayCallBack playCallBack) {
        this.playCallBack = playCallBack;
    }

}
