/*
 * A mutable record in which the constructor fills every field except id. id stays 0 until setId
 * assigns it. Duration and createdAt are kept as strings exactly as given, with no parsing or
 * formatting here, so their format is whatever the caller supplies.
 */
package com.fenrerel.mindmeeting.entity;

/**
 * One stored recording or text note. An empty filePath marks a text note. content holds the
 * transcript JSON (or plain text), summary the AudioPlayerBean JSON.
 */
public class Recording {
    private long id;
    private String fileName;
    private String filePath;
    private String duration;
    private String createdAt;
    private int wordCount;
    private String language;
    private String content;
    private String summary;
    /**
     * userId is a String here, while LoginYzm.RDTO.userId is an int, so storing a login's id needs
     * an explicit conversion.
     */
    private String userId;

    /**
     * Arguments follow the declaration order and are stored as given, with no null or empty
     * checks. A text note is therefore built simply by passing an empty filePath, and nothing
     * stops a null content or summary.
     */
    public Recording(String fileName, String filePath, String duration, String createdAt, int wordCount,
                     String language, String content, String summary, String userId) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.duration = duration;
        this.createdAt = createdAt;
        this.wordCount = wordCount;
        this.language = language;
        this.content = content;
        this.summary = summary;
        this.userId = userId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getContent() {
        return content;
    }

    /**
     * Setting content or summary replaces the whole JSON string; nothing here merges with the old
     * value.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
