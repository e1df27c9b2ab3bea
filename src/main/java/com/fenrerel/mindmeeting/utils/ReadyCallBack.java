/*
 * Collects Runnables and hands the whole list, which is never cleared, to the listener given to
 * onReady.
 */
package com.fenrerel.mindmeeting.utils;

import java.util.ArrayList;
import java.util.List;

public class ReadyCallBack {
    List<Runnable> calls=new ArrayList<>();
    public void add(Runnable call){
        calls.add(call);
    }
    public void onReady(Readylistener listener){
        if(listener!=null){
            listener.onReady(calls);
        }
    }
}
