/*
 * Carries installId and totalPoint with no SerializedName annotations, so any JSON mapping uses
 * the field names as keys. Implementing Serializable lets it be put into an Intent or Bundle.
 */
package com.fenrerel.mindmeeting.entity;

import java.io.Serializable;

/**
 * The point account of one install, as returned by point/ad/reward and point/get.
 */
public class Point implements Serializable {
    private String installId;
    //当前总积分
    private int totalPoint;

    public String getInstallId() {
        return installId;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }
}
