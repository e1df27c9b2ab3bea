/*
 * A Gson model in which SerializedName pins each JSON key. Renaming a field therefore leaves the
 * stored format unchanged. Changing an annotation string, though, makes previously stored
 * summaries read that value as null or false.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The summary JSON of a recording: one row per template result. Ids 100, 101 and 102 are mind
 * map, PPT and Excel rows whose content is a URL.
 */
public class AudioPlayerBean {
    /**
     * listObjs has no initializer, so it is null when the JSON lacks the key. The transcript
     * bean's list starts empty instead.
     */
    @SerializedName("listObjs")
    private List<ListContent> listObjs;
    @SerializedName("masterplateMessage")
    private String masterplateMessage;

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

    public static class ListContent {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("content")
        private String content;
        // The selected summary row, the one that is shared
        @SerializedName("btn")
        private boolean btn;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Reads false for any row whose JSON omits btn, so only explicitly marked rows count as
         * selected.
         */
        public boolean isBtn() {
            return btn;
        }

        public void setBtn(boolean btn) {
            this.btn = btn;
        }
    }
}
