/*
 * A Gson request body with the same keys as SummaryNoAiRequest apart from extPromptId. The same
 * sessionid, lang, t and vt values can therefore fill either.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of ai/generateBrainMaps, ai/generatePPT and ai/generateExcel.
 */
public class GenerateBrainMapsRequest {
    @SerializedName("content")
    private String content;
    @SerializedName("lang")
    private String lang;
    /**
     * The JSON key is the all-lowercase sessionid, unlike sessionId in the login reply; the
     * annotation, not the field name, decides it.
     */
    @SerializedName("sessionid")
    private String sessionid;
    /**
     * t and vt are sent exactly as set; nothing here computes or checks them.
     */
    @SerializedName("t")
    private String t;
    @SerializedName("vt")
    private String vt;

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

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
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
}
