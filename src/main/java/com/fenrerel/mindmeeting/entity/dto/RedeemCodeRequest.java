/*
 * A Gson body for redeeming a code, holding the code string, the user's int uid and the usage
 * flag.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of redemption-code/useRedemptionCode; usage is 1 for a typed code, 0 for a scanned one.
 */
public class RedeemCodeRequest {
    @SerializedName("code")
    private String code;
    @SerializedName("uid")
    private int uid;
    /**
     * usage defaults to 0 when never set, which is the scanned value. A typed code therefore needs
     * an explicit setUsage(1), or it is sent as scanned.
     */
    @SerializedName("usage")
    private int usage;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }
}
