/*
 * Types the envelope payload as RDTO, which carries the server's version string, a description in
 * two separate fields and a download link. Each of these is null when absent. Every field is a
 * String, so any comparison or URL handling is left to the caller.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.fenrerel.mindmeeting.http.HttpRespExt;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of mobile/update.htm.
 */
public class VersionUpdateMessage extends HttpRespExt<VersionUpdateMessage.RDTO> {

    /**
     * version is an integer string compared with the app's own version.
     */
    public static class RDTO {

        /**
         * Comparing needs Integer.parseInt, which throws NumberFormatException on a null, empty or
         * dotted value such as 1.2. A plain string such as 12 compares correctly as a number.
         */
        @SerializedName("version")
        private String version;
        /**
         * desc and descriptionEn are separate keys, and this class never falls back from one to
         * the other when either is null.
         */
        @SerializedName("desc")
        private String desc;
        @SerializedName("descriptionEn")
        private String descriptionEn;
        @SerializedName("downloadUrl")
        private String downloadUrl;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDescriptionEn() {
            return descriptionEn;
        }

        public void setDescriptionEn(String descriptionEn) {
            this.descriptionEn = descriptionEn;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
