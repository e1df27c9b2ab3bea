/*
 * Maps a server reply's three JSON fields through Gson's @SerializedName: the message m, the
 * payload r of type T and the status s. Callers check isSeqlOne before reading r.
 */
package com.fenrerel.mindmeeting.http;

import com.google.gson.annotations.SerializedName;

/**
 * The m/r/s envelope of every RemoteHttpService reply; r carries the payload type T.
 */
public class HttpRespExt<T> {

    @SerializedName("m")
    private String m;
    @SerializedName("r")
    private T r;
    @SerializedName("s")
    private Integer s;

    // Status code 1 marks a successful response
    public boolean isSeqlOne() {
        // Unboxes s, so the value is compared and not the Integer object.
        return s == 1;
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

    public T getR() {
        return r;
    }

    public void setR(T r) {
        this.r = r;
    }
}
