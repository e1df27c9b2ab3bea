/*
 * A Gson model of the transcript whose list starts empty, so a fresh bean can be filled with add
 * calls without a null check. Rows keep the order they were added or stored in. The two flags
 * default to false, which is what JSON without those keys produces.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The transcript JSON of a recording: one row per sentence (times in seconds), the cloud
 * transcript job id in masterplateMessage, and aiSummer once the speaker transcript has arrived.
 */
public class AudioPlayerWordContentBean {
    /**
     * The empty default holds for a new bean and for JSON that omits listObjs, so
     * getListObjs().add works straight away in those cases.
     */
    @SerializedName("listObjs")
    private List<ListContent> listObjs = new ArrayList<>();
    @SerializedName("masterplateMessage")
    private String masterplateMessage;
    /**
     * False when the JSON has no aiSummer key, so such a transcript reads as not yet having the
     * speaker version.
     */
    @SerializedName("aiSummer")
    private boolean aiSummer;

    public List<ListContent> getListObjs() {
        return listObjs;
    }

    public void setListObjs(List<ListContent> listObjs) {
        this.listObjs = listObjs;
    }

    public String getMasterplateMessage() {
        return masterplateMessage;
    }

    public void setMasterplateMessage(String masterplateMessage) {
        this.masterplateMessage = masterplateMessage;
    }

    public boolean isAiSummer() {
        return aiSummer;
    }

    public void setAiSummer(boolean aiSummer) {
        this.aiSummer = aiSummer;
    }

    public static class ListContent {
        @SerializedName("content")
        private String content;
        /**
         * Times are doubles, so fractional seconds such as 1.5 survive a save and reload
         * unchanged.
         */
        @SerializedName("startTime")
        private double startTime;
        @SerializedName("endTime")
        private double endTime;
        /**
         * userName is null for a row whose JSON has no userName key, so display code must allow a
         * missing speaker.
         */
        @SerializedName("userName")
        private String userName;
        @SerializedName("importAudio")
        private boolean importAudio;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public double getStartTime() {
            return startTime;
        }

        public void setStartTime(double startTime) {
            this.startTime = startTime;
        }

        public double getEndTime() {
            return endTime;
        }

        public void setEndTime(double endTime) {
            this.endTime = endTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public boolean isImportAudio() {
            return importAudio;
        }

        public void setImportAudio(boolean importAudio) {
            this.importAudio = importAudio;
        }
    }
}
