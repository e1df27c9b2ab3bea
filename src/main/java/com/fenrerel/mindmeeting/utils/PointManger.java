/*
 * Keeps one shared instance whose total starts at 0 and is filled by a server request sent as soon
 * as the instance is made. refreshWith sets the total at once from a known point, then asks the
 * server for this install's point by its Installation id. When the server answer holds a point, it
 * replaces the total, and the optional callback gets that point or the error.
 */
package com.fenrerel.mindmeeting.utils;

import com.fenrerel.mindmeeting.entity.Point;
import com.fenrerel.mindmeeting.entity.dto.PointGetResp;
import com.fenrerel.mindmeeting.presenter.PointPresenter;

/**
 * Holds this install's point total. The first use loads it from the server (point/get); a reward
 * result updates it at once and the server's total then confirms it.
 */
public class PointManger {
    private static volatile PointManger instance;

    private final PointPresenter pointPresenter = new PointPresenter();
    /**
     * Volatile, so a write from the request callback is seen by readers on other threads.
     */
    private volatile int totalPoint;

    private PointManger() {
    }

    public static PointManger getInstance() {
        if (instance == null) {
            synchronized (PointManger.class) {
                if (instance == null) {
                    instance = new PointManger();
                    // The first load starts before the instance is returned, so getTotalPoint
                    // reads 0 until the reply arrives.
                    instance.refreshWith(null, null);
                }
            }
        }
        return instance;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    /**
     * Takes the total from the given point (if any), then reloads it from the server. The
     * callback, if any, gets the server's point or the error.
     */
    public void refreshWith(Point point, SimpleCallBack<Point> callBack) {
        if (point != null) {
            totalPoint = point.getTotalPoint();
        }
        pointPresenter.getPointInfo(Installation.getIntance().id(), result -> {
            if (result.isSuccess()) {
                PointGetResp resp = result.getData();
                // A successful reply without a point leaves the total as it was, and the callback
                // then gets a null point.
                Point serverPoint = resp == null ? null : resp.getPoint();
                if (serverPoint != null) {
                    totalPoint = serverPoint.getTotalPoint();
                }
                if (callBack != null) {
                    callBack.call(Result.success(serverPoint));
                }
            } else if (callBack != null) {
                callBack.call(Result.error(result.getError()));
            }
        });
    }
}
