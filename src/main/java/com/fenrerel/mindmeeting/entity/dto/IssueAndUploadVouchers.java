/*
 * Gson-mapped response holding an Integer s and a single nested RDTO r that carries key, token and
 * uploadPath strings. Unlike the other responses, it has no m field.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

public class IssueAndUploadVouchers {

    @SerializedName("r")
    private RDTO r;
    @SerializedName("s")
    private Integer s;

    /**
     * Compares against 1 after unboxing s, so s must be non-null here; a missing s key in the JSON
     * leaves it null.
     */
    public boolean isSeqlOne(){
        return s==1;
    }

    public Integer getS() {
        return s;
    }

    public void setS(Integer s) {
        this.s = s;
    }

    public RDTO getR() {
        return r;
    }

    public void setR(RDTO r) {
        this.r = r;
    }

    public static class RDTO {
        @SerializedName("key")
        private String key;
        @SerializedName("token")
        private String token;
        @SerializedName("uploadPath")
        private String uploadPath;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getUploadPath() {
            return uploadPath;
        }

        public void setUploadPath(String uploadPath) {
            this.uploadPath = uploadPath;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
