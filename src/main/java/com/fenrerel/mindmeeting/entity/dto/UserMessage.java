/*
 * Gives Gson the shape of a user-account response: top-level m and s sit beside r, an RDTO holding
 * account, membership and registration fields. isSeqlOne reads s, while r is filled from its own
 * key regardless of s. Every value is stored as received, and the class formats and derives
 * nothing.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Neither this class nor OrderListInfo extends a shared type, so the m, r, s handling exists twice
 * and changes to it have to be made in both.
 */
public class UserMessage {

    @SerializedName("m")
    private String m;
    @SerializedName("r")
    private RDTO r;
    @SerializedName("s")
    private Integer s;

    // Status code 1 marks a successful response
    public boolean isSeqlOne(){
        // Same unboxing as in OrderListInfo: equal values compare true regardless of Integer
        // identity, and a missing s key makes this throw NullPointerException.
        return s==1;
    }

    public Integer getS() {
        return s;
    }

    public void setS(Integer s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public RDTO getR() {
        return r;
    }

    public void setR(RDTO r) {
        this.r = r;
    }

    /**
     * Another nested class named RDTO that shares only its name with OrderListInfo.RDTO; qualify
     * it when both are used in one file.
     */
    public static class RDTO {

        /**
         * Integer here but String in OrderListInfo's order entries, so matching a user to orders
         * needs a conversion on one side.
         */
        @SerializedName("userId")
        private Integer userId;
        @SerializedName("uuid")
        private String uuid;
        @SerializedName("phone")
        private String phone;
        @SerializedName("vip")
        private Integer vip;
        /**
         * This is the one key in this class written in snake case. Renaming the camelCase field is
         * harmless, but the annotation string must stay vip_end_time; otherwise Gson ignores the
         * key and the value quietly stays null.
         */
        @SerializedName("vip_end_time")
        private Long vipEndTime;
        /**
         * freeEndTime and vipEndTime are Long numbers with separate Str text keys beside them, and
         * the two forms come from different keys, so one can be set while the other is null.
         */
        @SerializedName("freeEndTime")
        private Long freeEndTime;
        @SerializedName("freeEndTimeStr")
        private String freeEndTimeStr;
        /**
         * Boxed counters: a missing key gives null, not 0, so a check like getFreeAdvCount() > 0
         * throws NullPointerException unless it is guarded.
         */
        @SerializedName("freeAdvCount")
        private Integer freeAdvCount;
        @SerializedName("freeSaveCount")
        private Integer freeSaveCount;
        @SerializedName("regOs")
        private String regOs;
        @SerializedName("channel")
        private String channel;
        @SerializedName("registType")
        private Integer registType;
        @SerializedName("gmtCreate")
        private Long gmtCreate;
        @SerializedName("gmtModified")
        private Long gmtModified;
        @SerializedName("vipEndTimeStr")
        private String vipEndTimeStr;
        /**
         * A Boolean wrapper: an absent key leaves null, so if (getInFree()) throws, while
         * Boolean.TRUE.equals(getInFree()) treats null as false.
         */
        @SerializedName("inFree")
        private Boolean inFree;
        @SerializedName("vipYongjiu")
        private Integer vipYongjiu;
        @SerializedName("loopPay")
        private Integer loopPay;

        public String getFreeEndTimeStr() {
            return freeEndTimeStr;
        }

        public void setFreeEndTimeStr(String freeEndTimeStr) {
            this.freeEndTimeStr = freeEndTimeStr;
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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public Integer getVip() {
            return vip;
        }

        public void setVip(Integer vip) {
            this.vip = vip;
        }

        public Long getVipEndTime() {
            return vipEndTime;
        }

        public void setVipEndTime(Long vipEndTime) {
            this.vipEndTime = vipEndTime;
        }

        public Long getFreeEndTime() {
            return freeEndTime;
        }

        public void setFreeEndTime(Long freeEndTime) {
            this.freeEndTime = freeEndTime;
        }

        public Integer getFreeAdvCount() {
            return freeAdvCount;
        }

        public void setFreeAdvCount(Integer freeAdvCount) {
            this.freeAdvCount = freeAdvCount;
        }

        public Integer getFreeSaveCount() {
            return freeSaveCount;
        }

        public void setFreeSaveCount(Integer freeSaveCount) {
            this.freeSaveCount = freeSaveCount;
        }

        public String getRegOs() {
            return regOs;
        }

        public void setRegOs(String regOs) {
            this.regOs = regOs;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public Integer getRegistType() {
            return registType;
        }

        public void setRegistType(Integer registType) {
            this.registType = registType;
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

        public Integer getVipYongjiu() {
            return vipYongjiu;
        }

        public void setVipYongjiu(Integer vipYongjiu) {
            this.vipYongjiu = vipYongjiu;
        }

        public Integer getLoopPay() {
            return loopPay;
        }

        public void setLoopPay(Integer loopPay) {
            this.loopPay = loopPay;
        }

        public String getVipEndTimeStr() {
            return vipEndTimeStr;
        }

        public void setVipEndTimeStr(String vipEndTimeStr) {
            this.vipEndTimeStr = vipEndTimeStr;
        }

    }
}
