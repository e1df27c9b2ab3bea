/*
 * A Gson payload pairing two nested objects. Either is null when its key is missing, so readers
 * must check before reading totalPoint or any config value.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.fenrerel.mindmeeting.entity.Point;
import com.fenrerel.mindmeeting.entity.PointConfig;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of point/get: the install's point account and the server's point rules.
 */
public class PointGetResp {
    @SerializedName("point")
    private Point point;
    @SerializedName("config")
    private PointConfig config;

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public PointConfig getConfig() {
        return config;
    }

    public void setConfig(PointConfig config) {
        this.config = config;
    }
}
