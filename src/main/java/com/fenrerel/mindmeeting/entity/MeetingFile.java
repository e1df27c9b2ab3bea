/*
 * Holds one list row's display fields as preformatted strings. Only id, fileName, selected and
 * aiTranscriptStatus can change after construction, and the rest have getters only.
 */
package com.fenrerel.mindmeeting.entity;

/**
 * One row of the home and intelligence lists, built from a Recording. fileType 1 is audio, 2 is
 * text. Equality stays by identity, so selection lists remove the exact instance.
 */
public class MeetingFile {
    /**
     * The constructor never sets id, so it stays 0 until setId is called.
     */
    private long id;
    private String fileName;
    private String date;
    private String size;
    private String duration;
    private String content;
    private int fileType;
    /**
     * selected starts false for every new row; it is plain UI state and plays no part in equality.
     */
    private boolean selected;
    /**
     * Also left at 0 by the constructor; this class gives its values no meaning.
     */
    private int aiTranscriptStatus;

    public MeetingFile(String fileName, String date, String size, String duration, String content, int fileType) {
        this.fileName = fileName;
        this.date = date;
        this.size = size;
        this.duration = duration;
        this.content = content;
        this.fileType = fileType;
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

    public String getDate() {
        return date;
    }

    public String getSize() {
        return size;
    }

    public String getDuration() {
        return duration;
    }

    public String getContent() {
        return content;
    }

    public int getFileType() {
        return fileType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getAiTranscriptStatus() {
        return aiTranscriptStatus;
    }

    public void setAiTranscriptStatus(int aiTranscriptStatus) {
        this.aiTranscriptStatus = aiTranscriptStatus;
    }
}
