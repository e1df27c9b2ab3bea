/*
 * Holds the screen only through a weak reference and runs work on one background thread, so tasks
 * run one at a time in the order queued. After cancel, the executor accepts no new work.
 */
package com.fenrerel.mindmeeting.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads a file piece by piece on a background thread for the screen it was made for;
 * cancel() stops the pending pieces when that screen goes away.
 */
public class ChunkUploader {
    private final WeakReference<Activity> activityRef;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile, so a background task sees the flag that cancel sets on another thread.
     */
    private volatile boolean cancelled;

    public ChunkUploader(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /** Stops any running or queued upload and lets go of the screen. */
    public void cancel() {
        cancelled = true;
        // shutdownNow interrupts a running task and drops queued ones. A task that does not react
        // to interrupts has to check cancelled itself.
        executor.shutdownNow();
        activityRef.clear();
    }
}
