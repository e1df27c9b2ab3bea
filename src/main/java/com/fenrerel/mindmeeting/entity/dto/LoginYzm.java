/*
 * Parameterizes HttpRespExt with RDTO, so the envelope's payload parses straight into the login
 * fields without a second step.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.fenrerel.mindmeeting.http.HttpRespExt;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/mcodelogin.htm and user/anonymousLogin.htm.
 */
public class LoginYzm extends HttpRespExt<LoginYzm.RDTO> {

    /**
     * Stored as JSON under SP userLogin; token and sessionId sign later requests.
     */
    public static class RDTO {

        /**
         * token and sessionId stay null when the reply omits them, and signing later requests then
         * has nothing to use.
         */
        @SerializedName("token")
        private String token;
        /**
         * userId is a primitive int: a missing key gives 0, and a non-numeric value fails the
         * whole parse.
         */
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
