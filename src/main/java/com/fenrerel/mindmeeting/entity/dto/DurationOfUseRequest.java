/*
 * Mutable request holder of a session id, a seconds count, two strings t and vt, and a usage way,
 * all exposed through plain accessors.
 */
package com.fenrerel.mindmeeting.entity.dto;

public class DurationOfUseRequest {
    private String sessionid;
    private Double secondsCount;
    private String t;
    private String vt;

    /**
     * Primitive int, so an instance never given a usage way carries 0. secondsCount, a boxed
     * Double, stays null until set.
     */
    private int usageWay;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public Double getSecondsCount() {
        return secondsCount;
    }

    public void setSecondsCount(Double secondsCount) {
        this.secondsCount = secondsCount;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getVt() {
        return vt;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public int getUsageWay() {
        return usageWay;
    }

    public void setUsageWay(int usageWay) {
        this.usageWay = usageWay;
    }
}
