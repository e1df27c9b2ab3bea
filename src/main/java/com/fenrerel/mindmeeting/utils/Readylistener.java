/*
 * Receives the queued Runnables from ReadyCallBack.onReady; running them is left to the
 * implementer.
 */
package com.fenrerel.mindmeeting.utils;

import java.util.List;

public interface Readylistener {
    void onReady(List<Runnable> calls);
}
