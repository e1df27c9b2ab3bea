/*
 * A Gson body that identifies the caller by installId rather than a session id. It has no template
 * field, so it cannot choose a template the way SummaryNoAiRequest does.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of ai/summary, signed with the install id.
 */
public class SummaryRequest {
    @SerializedName("installId")
    private String installId;
    @SerializedName("content")
    private String content;
    @SerializedName("lang")
    private String lang;
    /**
     * t and vt are plain strings set by the caller; this class neither computes nor validates
     * them.
     */
    @SerializedName("t")
    private String t;
    @SerializedName("vt")
    private String vt;

    public String getInstallId() {
        return installId;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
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
}
