/*
 * A Gson body with uid as an int and fileName and filePath as strings sent as set. Gson always
 * writes the int, so an unset uid is sent as 0.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of user-recordings: starts a speaker transcript job for an uploaded file.
 */
public class RecordingsRequest {
    /**
     * uid has the same int type as LoginYzm.RDTO.userId, so the login id can be copied in without
     * conversion.
     */
    @SerializedName("uid")
    private int uid;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("filePath")
    private String filePath;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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
}
