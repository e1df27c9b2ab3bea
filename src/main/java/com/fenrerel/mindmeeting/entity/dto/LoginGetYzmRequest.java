/*
 * Mutable holder of three strings, mpv, eop and vct, each with a plain getter and setter. vct is
 * declared after its accessors, which Java allows.
 */
package com.fenrerel.mindmeeting.entity.dto;

public class LoginGetYzmRequest {
    private String mpv;
    private String eop;

    public String getVct() {
        return vct;
    }

    public void setVct(String vct) {
        this.vct = vct;
    }

    private String vct;

    public String getEop() {
        return eop;
    }

    public void setEop(String eop) {
        this.eop = eop;
    }

    public String getMpv() {
        return mpv;
    }

    public void setMpv(String mpv) {
        this.mpv = mpv;
    }
}
