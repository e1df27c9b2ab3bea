/*
 * Runs a bound Android service that plays one audio source through a single MediaPlayer, keeping a
 * partial wake lock and a foreground notification in step with whether playback is running. A
 * client binds, gets the instance through LocalBinder, registers a PlayCallBack and calls
 * handlePrepared with a path; onPrepared then puts the service in the foreground and tells the
 * client. Pause and resume come either from the client or from the notification's action button,
 * which restarts the service with a "PAUSE" or "RESUME" intent handled in onStartCommand. The
 * range methods seek to a start time and check the position every 100 ms on a Timer thread,
 * pausing once it reaches the end time.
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
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.ViewUtils;
import com.fenrerel.mindmeeting.R;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class PlayService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Returned from every bind, so all bound clients reach this same service instance through
     * getService.
     */
    private final IBinder binder = new LocalBinder();
    private MediaPlayer mediaPlayer;
    /**
     * Each acquire and release in the class is guarded by isHeld, so repeating a pause or resume
     * never acquires twice or releases an unheld lock.
     */
    private PowerManager.WakeLock wakeLock;
    private static final String CHANNEL_ID = "record_play_channel";
    /**
     * startForeground and updateNotification both use this id, so an update replaces the
     * foreground notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * The poller started by handleSeekStart1; stopTime cancels both and sets them to null, and
     * handleSeekStart1 calls stopTime first, so an earlier poller is cancelled before a new one is
     * stored.
     */
    private TimerTask currentTimerTask;
    private Timer currentTimer;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service is the first prepared and completion listener; handleSeekStart replaces both
        // with its own, and those replacements stay in place afterwards.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The lock is created but not held; it is first acquired once a source is prepared or
        // playback resumes.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PlayService::MyWakeLockTag");
    }

    /**
     * Stopping on unbind ties the service's life to the client connection; returning false means
     * onRebind is not called for a later bind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        stopSelf();
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 处理通知栏按钮操作
        String action = intent != null ? intent.getAction() : null;
        // The actions come from the PendingIntents built in buildNotification; the service acts
        // first and then tells the client so its UI can match. A null intent, as on a sticky
        // restart, matches neither branch.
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
        // The service enters the foreground only when prepareAsync finishes, and the notification
        // shows the play action because nothing has started playing yet.
        startForeground(NOTIFICATION_ID, buildNotification(false)); // 开始时显示“播放”按钮
        if (playCallBack != null) {
            playCallBack.onPrepared(mp);
        }
        // The lock is taken at preparation even though this method does not start playback;
        // handleResume's isHeld check then skips a second acquire.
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
        // The poller is cancelled before the player is released; its task also checks for a null
        // player in case one last run is already under way.
        if (currentTimer != null) {
            currentTimer.cancel();
        }
        if (mediaPlayer != null) {
            // After this the field is null, and the public methods below call the player without a
            // null check, so clients must not use them after the service is destroyed.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
    }

    /**
     * Both values are in milliseconds and are meaningful only once the source has been prepared.
     */
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    /**
     * setDataSource is accepted only while the player is idle, so each service instance loads one
     * source; readiness arrives later through whichever prepared listener is set, and on
     * IOException nothing is reported but the log line.
     */
    public void handlePrepared(String audioPath) {
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("PlayService", "handlePrepared: ", e);
        }
    }

    public void handlePause() {
        // The isPlaying guard makes a pause from both the client and the notification harmless;
        // the notification switches to the play action.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            updateNotification(false); // 更新通知为“播放”状态

            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    public void handleResume() {
        // start is called whenever the player is not playing, so this also serves as the first
        // start after preparation.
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
            // seekTo is asynchronous; any exception, such as one for a bad player state, is logged
            // instead of thrown.
            mediaPlayer.seekTo(progress);
        } catch (Exception e) {
            Log.e("PlayService", "handleSeek: ", e);
        }
    }


    /**
     * Replaces the prepared, completion and info listeners, so the range starts only if
     * preparation completes after this call. For example startTime 5000 and endTime 12000 seek to
     * 5 s, and the first 100 ms check that finds the position at or past 12000 pauses playback, at
     * most about 100 ms late.
     */
    public void handleSeekStart(final int startTime, final int endTime) {
        try {
            // 设置到指定时间（单位为毫秒）
            mediaPlayer.seekTo(startTime);

            // 播放完成时移除通知并释放唤醒锁
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // 播放结束时移除通知
                    stopForeground(true);
                    if (playCallBack != null) {
                        playCallBack.onCompletion(mediaPlayer);
                    }
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
            });

            // 准备完成后开始播放，并在播放到结束时间时自动停止播放
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // The service's own handling: foreground, callback and wake lock.
                    PlayService.this.onPrepared(player);
                    // 开始播放
                    mediaPlayer.start();

                    // 定时器检查当前播放时间，达到结束时间时停止播放
                    Timer timer = new Timer();
                    // The Timer is local, not stored in currentTimer, so stopTime and onDestroy do
                    // not cancel it; only reaching endTime does.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's thread; at endTime the notification is removed
                            // rather than switched to the play action.
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                int currentPosition = mediaPlayer.getCurrentPosition();

                                // 如果当前播放时间达到结束时间，停止播放
                                if (currentPosition >= endTime) {
                                    mediaPlayer.pause();  // 暂停播放
                                    // 播放结束时移除通知
                                    stopForeground(true);
                                    if (wakeLock != null && wakeLock.isHeld()) {
                                        wakeLock.release();
                                    }
                                    // Cancelling the Timer from its own task makes this run the
                                    // last one and ends the Timer's thread.
                                    timer.cancel();
                                }
                            }
                        }
                    }, 0, 100); // 每100毫秒检查一次
                }
            });

            // 缓冲完成时若已达到结束时间则暂停（针对网络资源需要缓冲的情况）
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer player, int what, int extra) {
                    // For sources that buffer, playback may have passed endTime while buffering;
                    // returning false tells MediaPlayer the event was not consumed.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        // 缓冲完成时检查是否达到结束时间
                        if (mediaPlayer.getCurrentPosition() >= endTime) {
                            mediaPlayer.pause();
                            // 播放结束时移除通知
                            stopForeground(true);
                            if (wakeLock != null && wakeLock.isHeld()) {
                                wakeLock.release();
                            }
                        }
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            Log.e("PlayService", "handleSeek: ", e);
        }
    }


    /**
     * Example: 3725000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, so
     * "01:02:05"; hours are not wrapped and can exceed two digits.
     */
    private String formatTimeString(int milliseconds) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliseconds),
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60,
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60);
    }

    /**
     * Plays startTime to endTime on an already prepared player and drives the given views from the
     * poller. For example 60000 to 90000 moves the seek bar from 60000 and the text from
     * "00:01:00" until a tick at or past 90000 calls stopTime, shows the play icon and fires
     * onComplete.
     */
    public void handleSeekStart1(final int startTime, final int endTime, SeekBar seekBar, TextView textView, ImageView imageView) {

        stopTime();

        try {
            // 设置到指定时间（单位为毫秒）
            mediaPlayer.seekTo(startTime);

            // 跳转完成后开始播放，并定时刷新进度，到达结束时间时停止播放
            mediaPlayer.setOnSeekCompleteListener(player -> {
                // Only this seek starts the range; later seeks through handleSeek leave it alone.
                player.setOnSeekCompleteListener(null);
                // 跳转完成后开始播放
                if (player.getCurrentPosition() < endTime) {
                    // Start is skipped when the seek lands at or past endTime.
                    player.start();
                    updateNotification(true);
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                }
                imageView.setImageResource(R.drawable.ic_pause);

                // The poller is created inside the seek callback, so it starts only once the seek
                // has landed.
                currentTimer = new Timer();
                currentTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                            int currentPosition = mediaPlayer.getCurrentPosition();
                            // The position is read on the timer thread but the views change only
                            // on the UI thread; several posts can queue before stopTime runs, and
                            // stopTime tolerates repeats because it null-checks its fields and
                            // pauses only while playing.
                            ViewUtils.runOnUiThread(() -> {
                                seekBar.setProgress(currentPosition);
                                textView.setText(formatTimeString(currentPosition));
                                if (currentPosition >= endTime) {
                                    // 暂停播放
                                    stopTime();
                                    imageView.setImageResource(R.drawable.ic_play);
                                    // Called without a null check, so a callback must be
                                    // registered before a range started here reaches its end.
                                    playCallBack.onComplete();
                                }
                            });
                        }
                    }
                };
                currentTimer.schedule(currentTimerTask, 0, 100);
            });

        } catch (Exception e) {
            Log.e("PlayService", "Seek error: ", e);
        }
    }


    /**
     * Called from the UI thread and at the start of handleSeekStart1; besides cancelling the
     * poller it pauses, shows the play action and releases the lock when the player is playing.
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

    private Notification buildNotification(boolean isPlaying) {
        createNotificationChannel();

        Intent playIntent = new Intent(this, PlayService.class);
        playIntent.setAction("RESUME");
        // Both PendingIntents use request code 0 but carry different actions, so the system keeps
        // them apart; FLAG_IMMUTABLE is needed on recent Android versions.
        PendingIntent playPendingIntent = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent pauseIntent = new Intent(this, PlayService.class);
        pauseIntent.setAction("PAUSE");
        PendingIntent pausePendingIntent = PendingIntent.getService(this, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE);

        // Only one action button is shown: pause while playing, play otherwise.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle("智会通播放中")
                .setContentText("当前正在播放智会通")
                .addAction(isPlaying ? R.drawable.ic_pause : R.drawable.ic_play,
                        isPlaying ? "暂停" : "播放",
                        isPlaying ? pausePendingIntent : playPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW); // 设置为低优先级

        return builder.build();
    }

    private void createNotificationChannel() {
        // Creating a channel that already exists with the same values has no effect, so doing it
        // on every build is harmless.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "智会通", NotificationManager.IMPORTANCE_LOW);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    private void updateNotification(boolean isPlaying) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Posting with the same id replaces the current notification, and posts it again if
        // stopForeground had removed it.
        manager.notify(NOTIFICATION_ID, buildNotification(isPlaying));
    }

    /**
     * A single listener, replaced by setPlayCallBack; every use null-checks it except the range
     * end in handleSeekStart1.
     */
    private PlayCallBack playCallBack;

    /**
     * onCompletion reports MediaPlayer reaching the end of the source, onComplete reports
     * handleSeekStart1 reaching its endTime, and the onNotify methods follow a notification
     * button.
     */
    public interface PlayCallBack {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onNotifyPause();

        void onNotifyResume();

        void onComplete();
    }

    public void setPlayCallBack(PlayCallBack playCallBack) {
        this.playCallBack = playCallBack;
    }

}
