/*
 * Mutable record of point-related settings, each exposed through a plain getter and setter pair
 * with no checks. It implements Serializable so an instance can be written with Java
 * serialization.
 */
package com.fenrerel.mindmeeting.entity;

import java.io.Serializable;

public class PointConfig implements Serializable {
    /**
     * Boxed, so it stays null until set, while each int and long field below defaults to 0.
     */
    private Long id;
    //初始赠送积分
    private int initPoints;
    private int triggerWords;
    //每日观看广告限制
    private int adDayLimit;
    //每次观看激励广告增加的积分
    private int addPoints;
    //消耗的积分
    private int subPoints;
    private int segCount;
    /**
     * Both timestamps are stored as raw long values; no unit or conversion is applied in this
     * class.
     */
    private long updateTime;
    private long createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getInitPoints() {
        return initPoints;
    }

    /**
     * Accepts any int, including zero and negative values, so callers own the range checks for
     * these point settings.
     */
    public void setInitPoints(int initPoints) {
        this.initPoints = initPoints;
    }

    public int getTriggerWords() {
        return triggerWords;
    }

    public void setTriggerWords(int triggerWords) {
        this.triggerWords = triggerWords;
    }

    public int getAdDayLimit() {
        return adDayLimit;
    }

    public void setAdDayLimit(int adDayLimit) {
        this.adDayLimit = adDayLimit;
    }

    public int getAddPoints() {
        return addPoints;
    }

    public void setAddPoints(int addPoints) {
        this.addPoints = addPoints;
    }

    public int getSubPoints() {
        return subPoints;
    }

    public void setSubPoints(int subPoints) {
        this.subPoints = subPoints;
    }

    public int getSegCount() {
        return segCount;
    }

    public void setSegCount(int segCount) {
        this.segCount = segCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
