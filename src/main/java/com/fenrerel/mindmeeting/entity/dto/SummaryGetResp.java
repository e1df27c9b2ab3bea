/*
 * A single-field Gson payload; content is null when the reply omits it, so callers get null rather
 * than an empty string.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of ai/summary and ai/summary_no_point: the summary text.
 */
public class SummaryGetResp {
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
