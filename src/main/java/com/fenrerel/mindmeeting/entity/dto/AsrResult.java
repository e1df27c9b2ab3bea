/*
 * The constructor keeps the passed arrays themselves, not copies, and does not check that tokens
 * and timestamps have equal length.
 */
package com.fenrerel.mindmeeting.entity.dto;

/**
 * Plain holder for one recognised segment: the text, its tokens and one time (seconds) per token.
 */
public class AsrResult {
    public String text;
    public String[] tokens;
    public float[] timestamps;

    public AsrResult(String text, String[] tokens, float[] timestamps) {
        this.text = text;
        this.tokens = tokens;
        this.timestamps = timestamps;
    }
}
