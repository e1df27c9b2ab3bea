package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/mcodelogin.htm and user/anonymousLogin.htm.
 */
public class LoginYzm {

    @SerializedName("m")
    private String m;
    @SerializedName("r")
    private RDTO r;
    @SerializedName("s")
    private Integer s;

    // Status code 1 marks a successful response
    public boolean isSeqlOne(){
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
     * Stored as JSON under SP userLogin; token and sessionId sign later requests.
     */
    public static class RDTO {

        @SerializedName("token")
        private String token;
        @SerializedName("userId")
        private int userId;
        @SerializedName("sessionId")
        private String sessionId;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}
