/*
 * Gson model of a list response: an m string, an Integer s, and r, a list of RDTO user records
 * with channel, device, free-period, redemption, registration and VIP fields. Fields are boxed and
 * filled by reflection through SerializedName keys equal to the field names. Absent keys leave
 * nulls, and renaming a field keeps its key.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteListInfo {

    @SerializedName("m")
    private String m;
    /**
     * A list here, unlike CreateOrderInfo's single r. It is null when the key is absent and empty
     * for an empty JSON array, and getR hands back the list itself rather than a copy.
     */
    @SerializedName("r")
    private List<RDTO> r;
    @SerializedName("s")
    private Integer s;

    /**
     * True only when s equals 1. s is unboxed, so it must be non-null before this is called.
     */
    public boolean isSeqlOne(){
        return s==1;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public List<RDTO> getR() {
        return r;
    }

    public void setR(List<RDTO> r) {
        this.r = r;
    }

    public Integer getS() {
        return s;
    }

    public void setS(Integer s) {
        this.s = s;
    }

    /**
     * Static nested so Gson can build each list element without an enclosing InviteListInfo
     * instance.
     */
    public static class RDTO {
        @SerializedName("channel")
        private String channel;
        @SerializedName("deviceToken")
        private String deviceToken;
        @SerializedName("freeAdvCount")
        private Integer freeAdvCount;
        /**
         * freeEndTime and freeEndTimeStr are filled from separate keys and never derived from each
         * other here, so they can disagree. The same holds for vipEndTime and vipEndTimeStr.
         */
        @SerializedName("freeEndTime")
        private Long freeEndTime;
        @SerializedName("freeEndTimeStr")
        private String freeEndTimeStr;
        @SerializedName("freeSaveCount")
        private Integer freeSaveCount;
        @SerializedName("gmtCreate")
        private Long gmtCreate;
        @SerializedName("gmtModified")
        private Long gmtModified;
        /**
         * Boxed Boolean with three states; it is null when the key is absent, and unboxing it in a
         * condition then throws NullPointerException.
         */
        @SerializedName("inFree")
        private Boolean inFree;
        /**
         * Stored as a String exactly as received, with no format check.
         */
        @SerializedName("phone")
        private String phone;
        /**
         * redemptionCodeTime beside it is a String, not a number, so any time arithmetic needs
         * parsing first.
         */
        @SerializedName("redemptionCode")
        private String redemptionCode;
        @SerializedName("redemptionCodeTime")
        private String redemptionCodeTime;
        @SerializedName("regOs")
        private String regOs;
        @SerializedName("registType")
        private Integer registType;
        /**
         * Integer here, while CreateOrderInfo.RDTO keeps userId as a String, so the two cannot be
         * assigned to each other directly.
         */
        @SerializedName("userId")
        private Integer userId;
        @SerializedName("uuid")
        private String uuid;
        @SerializedName("vip")
        private Integer vip;
        /**
         * Integer, whereas vipEndTime is Long; a JSON number outside int range for this key fails
         * Gson parsing of the whole response.
         */
        @SerializedName("vipChangeTime")
        private Integer vipChangeTime;
        @SerializedName("vipEndTime")
        private Long vipEndTime;
        @SerializedName("vipEndTimeStr")
        private String vipEndTimeStr;
        /**
         * Integer rather than Boolean, and this class attaches no meaning to its values.
         */
        @SerializedName("vipYongjiu")
        private Integer vipYongjiu;

        /**
         * Each accessor below reads or replaces one field without checks.
         */
        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public Integer getFreeAdvCount() {
            return freeAdvCount;
        }

        public void setFreeAdvCount(Integer freeAdvCount) {
            this.freeAdvCount = freeAdvCount;
        }

        public Long getFreeEndTime() {
            return freeEndTime;
        }

        public void setFreeEndTime(Long freeEndTime) {
            this.freeEndTime = freeEndTime;
        }

        public String getFreeEndTimeStr() {
            return freeEndTimeStr;
        }

        public void setFreeEndTimeStr(String freeEndTimeStr) {
            this.freeEndTimeStr = freeEndTimeStr;
        }

        public Integer getFreeSaveCount() {
            return freeSaveCount;
        }

        public void setFreeSaveCount(Integer freeSaveCount) {
            this.freeSaveCount = freeSaveCount;
        }

        public Long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(Long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public Long getGmtModified() {
            return gmtModified;
        }

        public void setGmtModified(Long gmtModified) {
            this.gmtModified = gmtModified;
        }

        public Boolean getInFree() {
            return inFree;
        }

        public void setInFree(Boolean inFree) {
            this.inFree = inFree;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRedemptionCode() {
            return redemptionCode;
        }

        public void setRedemptionCode(String redemptionCode) {
            this.redemptionCode = redemptionCode;
        }

        public String getRedemptionCodeTime() {
            return redemptionCodeTime;
        }

        public void setRedemptionCodeTime(String redemptionCodeTime) {
            this.redemptionCodeTime = redemptionCodeTime;
        }

        public String getRegOs() {
            return regOs;
        }

        public void setRegOs(String regOs) {
            this.regOs = regOs;
        }

        public Integer getRegistType() {
            return registType;
        }

        public void setRegistType(Integer registType) {
            this.registType = registType;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public Integer getVip() {
            return vip;
        }

        public void setVip(Integer vip) {
            this.vip = vip;
        }

        public Integer getVipChangeTime() {
            return vipChangeTime;
        }

        public void setVipChangeTime(Integer vipChangeTime) {
            this.vipChangeTime = vipChangeTime;
        }

        public Long getVipEndTime() {
            return vipEndTime;
        }

        public void setVipEndTime(Long vipEndTime) {
            this.vipEndTime = vipEndTime;
        }

        public String getVipEndTimeStr() {
            return vipEndTimeStr;
        }

        public void setVipEndTimeStr(String vipEndTimeStr) {
            this.vipEndTimeStr = vipEndTimeStr;
        }

        public Integer getVipYongjiu() {
            return vipYongjiu;
        }

        public void setVipYongjiu(Integer vipYongjiu) {
            this.vipYongjiu = vipYongjiu;
        }
    }
}
