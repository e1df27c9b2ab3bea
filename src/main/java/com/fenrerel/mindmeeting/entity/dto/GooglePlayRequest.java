/*
 * A Gson body of five string keys, all null until set. With Gson's default settings null fields
 * are left out of the output, so an unset value is absent from the JSON rather than sent as an
 * empty string.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of user/googlePlayLogin.htm; u is the device ANDROID_ID.
 */
public class GooglePlayRequest {
    @SerializedName("deviceToken")
    private String deviceToken;
    @SerializedName("channel")
    private String channel;
    @SerializedName("os")
    private String os;
    @SerializedName("u")
    private String u;
    @SerializedName("googlePlayId")
    private String googlePlayId;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getGooglePlayId() {
        return googlePlayId;
    }

    public void setGooglePlayId(String googlePlayId) {
        this.googlePlayId = googlePlayId;
    }
}
