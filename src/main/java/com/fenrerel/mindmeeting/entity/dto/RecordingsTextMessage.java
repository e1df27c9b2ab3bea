/*
 * A nested Gson model mirroring result.utterances, where each utterance carries text, start and
 * end times and an additions object with the speaker label. Every level is null when its key is
 * absent. A reader must therefore check getResult, getUtterances and getAdditions in turn before
 * reaching a speaker. Times are whole numbers here but doubles in AudioPlayerWordContentBean, so
 * copying between the two needs a conversion.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The speaker transcript carried as a JSON string in RecordingsMessage.RDTO.text. Keys are
 * snake_case as the transcript service sends them.
 */
public class RecordingsTextMessage {
    @SerializedName("result")
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public static class ResultDTO {
        /**
         * utterances is null, not empty, when the key is missing, so iterating it directly can
         * throw.
         */
        @SerializedName("utterances")
        private List<UtterancesDTO> utterances;

        public List<UtterancesDTO> getUtterances() {
            return utterances;
        }

        public void setUtterances(List<UtterancesDTO> utterances) {
            this.utterances = utterances;
        }

        /**
         * One spoken sentence. Times are boxed, so an absent key leaves null.
         */
        public static class UtterancesDTO {
            @SerializedName("text")
            private String text;
            /**
             * Unboxing a null time into an int throws NullPointerException, so compare with null
             * before arithmetic. A fractional value such as 1.5 in the JSON fails to parse as
             * Integer.
             */
            @SerializedName("start_time")
            private Integer startTime;
            @SerializedName("end_time")
            private Integer endTime;
            @SerializedName("additions")
            private AdditionsDTO additions;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public Integer getStartTime() {
                return startTime;
            }

            public void setStartTime(Integer startTime) {
                this.startTime = startTime;
            }

            public Integer getEndTime() {
                return endTime;
            }

            public void setEndTime(Integer endTime) {
                this.endTime = endTime;
            }

            public AdditionsDTO getAdditions() {
                return additions;
            }

            public void setAdditions(AdditionsDTO additions) {
                this.additions = additions;
            }

            /**
             * speaker is a plain string kept as sent; it has the same type as the transcript
             * bean's userName, so it can be copied across directly.
             */
            public static class AdditionsDTO {
                @SerializedName("speaker")
                private String speaker;

                public String getSpeaker() {
                    return speaker;
                }

                public void setSpeaker(String speaker) {
                    this.speaker = speaker;
                }
            }
        }
    }
}
