/*
 * Mutable request holder of three strings, installId, t and vt. Each is read and written only
 * through its accessor pair, with no checks, so any of them may stay null.
 */
package com.fenrerel.mindmeeting.entity.dto;

public class AdRewardRequest {
    private String installId;
    private String t;
    private String vt;

    public String getInstallId() {
        return installId;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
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
