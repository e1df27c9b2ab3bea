/*
 * Request body of five strings whose JSON keys are fixed by the SerializedName annotations.
 * Renaming a field therefore keeps its wire key, including the lowercase sessionid.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

public class DownFileRequest {
    /**
     * Gson leaves out null fields by default, so an unset property is omitted from the serialized
     * body rather than sent as null.
     */
    @SerializedName("objectStorageUrl")
    private String objectStorageUrl;
    @SerializedName("lang")
    private String lang;
    @SerializedName("sessionid")
    private String sessionid;
    @SerializedName("t")
    private String t;
    @SerializedName("vt")
    private String vt;

    public String getObjectStorageUrl() {
        return objectStorageUrl;
    }

    public void setObjectStorageUrl(String objectStorageUrl) {
        this.objectStorageUrl = objectStorageUrl;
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
