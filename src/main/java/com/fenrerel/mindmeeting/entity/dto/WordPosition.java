/*
 * Pairs one sentence with its start and end times as doubles and its start and end frames as ints,
 * all in public mutable fields.
 */
package com.fenrerel.mindmeeting.entity.dto;

public class WordPosition {
    public String sentence;
    public double startTime;
    public double endTime;
    public int startFrame;
    public int endFrame;

    public WordPosition(String sentence, double startTime, double endTime, int startFrame, int endFrame) {
        this.sentence = sentence;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }
}
