/*
 * Types the envelope payload as RDTO, whose single field holds JSON encoded as a string rather
 * than a nested object.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.fenrerel.mindmeeting.http.HttpRespExt;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of user-recordings/{id}.
 */
public class RecordingsMessage extends HttpRespExt<RecordingsMessage.RDTO> {

    /**
     * text is the transcript job's result JSON, read as RecordingsTextMessage.
     */
    public static class RDTO {

        /**
         * Because text is itself JSON, reading it needs a second Gson parse into
         * RecordingsTextMessage after the envelope is parsed.
         */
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
