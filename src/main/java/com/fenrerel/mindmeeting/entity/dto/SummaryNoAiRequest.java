/*
 * Like SummaryRequest, but keyed by sessionid instead of installId and with an extra template id.
 * All string fields stay null until set.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of ai/summary_no_point and of the other signed session requests; extPromptId is the template id.
 */
public class SummaryNoAiRequest {
    /**
     * The key is the lowercase sessionid; its value is the sessionId held in the stored login.
     */
    @SerializedName("sessionid")
    private String sessionid;
    @SerializedName("content")
    private String content;
    @SerializedName("lang")
    private String lang;
    @SerializedName("t")
    private String t;
    @SerializedName("vt")
    private String vt;
    /**
     * A primitive int, so a request built without setExtPromptId still sends extPromptId as 0,
     * because Gson writes primitives even at their default value.
     */
    @SerializedName("extPromptId")
    private int extPromptId;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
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

    public int getExtPromptId() {
        return extPromptId;
    }

    public void setExtPromptId(int extPromptId) {
        this.extPromptId = extPromptId;
    }
}
