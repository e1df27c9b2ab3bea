package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user-recordings/{id}.
 */
public class RecordingsMessage {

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
     * text is the transcript job's result JSON, read as RecordingsTextMessage.
     */
    public static class RDTO {

        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
