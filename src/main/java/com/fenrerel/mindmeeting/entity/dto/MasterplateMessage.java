/*
 * Gives Gson a target shape for one page of entries: the top-level object holds the paging
 * counters and a listObjs array, and each array element becomes a ListObjsDTO. Each JSON key is
 * tied to its field by @SerializedName, so a Java field can be renamed while the annotation string
 * keeps the wire key. No method computes one field from another, so figures such as
 * totalPageNumber are only as consistent as the payload that filled them. OrderListInfo keeps
 * similar paging keys one level down, inside its RDTO, but here they are read from the top level
 * of the JSON object.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every field is a boxed type, so a key missing from the JSON leaves null rather than zero, and
 * unboxing it, as in int page = getCurrentPage(), then throws NullPointerException.
 */
public class MasterplateMessage {

    @SerializedName("currentPage")
    private Integer currentPage;
    @SerializedName("loadTime")
    private Long loadTime;
    @SerializedName("pageSize")
    private Integer pageSize;
    @SerializedName("queryFirstResult")
    private Integer queryFirstResult;
    @SerializedName("queryMaxResult")
    private Integer queryMaxResult;
    @SerializedName("totalCount")
    private Integer totalCount;
    @SerializedName("totalPageNumber")
    private Integer totalPageNumber;
    /**
     * Stays null when the payload has no listObjs key and becomes an empty list when the key holds
     * []; code that iterates must handle both cases.
     */
    @SerializedName("listObjs")
    private List<ListObjsDTO> listObjs;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(Long loadTime) {
        this.loadTime = loadTime;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getQueryFirstResult() {
        return queryFirstResult;
    }

    public void setQueryFirstResult(Integer queryFirstResult) {
        this.queryFirstResult = queryFirstResult;
    }

    public Integer getQueryMaxResult() {
        return queryMaxResult;
    }

    public void setQueryMaxResult(Integer queryMaxResult) {
        this.queryMaxResult = queryMaxResult;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getTotalPageNumber() {
        return totalPageNumber;
    }

    public void setTotalPageNumber(Integer totalPageNumber) {
        this.totalPageNumber = totalPageNumber;
    }

    /**
     * Returns the stored list itself, not a copy, so adding, removing or reordering entries
     * through it changes this object's contents.
     */
    public List<ListObjsDTO> getListObjs() {
        return listObjs;
    }

    public void setListObjs(List<ListObjsDTO> listObjs) {
        this.listObjs = listObjs;
    }

    /**
     * Shares its simple name with OrderListInfo.RDTO.ListObjsDTO but has unrelated fields, so code
     * that uses both must qualify them by their enclosing class.
     */
    public static class ListObjsDTO {

        @SerializedName("createTime")
        private Long createTime;
        @SerializedName("descEn")
        private String descEn;
        @SerializedName("descZh")
        private String descZh;
        /**
         * Boxed Integer, so comparing two ids with == compares object identity once values fall
         * outside the small Integer cache; compare with equals.
         */
        @SerializedName("id")
        private Integer id;
        @SerializedName("promptEn")
        private String promptEn;
        @SerializedName("promptZh")
        private String promptZh;
        @SerializedName("sort")
        private Integer sort;
        @SerializedName("status")
        private Integer status;
        @SerializedName("titleEn")
        private String titleEn;
        @SerializedName("titleZh")
        private String titleZh;
        @SerializedName("updateTime")
        private Long updateTime;
        @SerializedName("vip")
        private Integer vip;


        // Local state, not part of the server payload
        private boolean isCollect=false;
        /**
         * With a default Gson instance these two fields are not skipped: serializing this object
         * writes isCollect and isBtn, and a payload carrying keys of those names would set them;
         * otherwise they keep false.
         */
        private boolean isBtn=false;

        /**
         * Bean-style accessors name the property collect (isCollect/setCollect), while Gson
         * matches by the field name isCollect, so tools following each convention see different
         * names.
         */
        public boolean isCollect() {
            return isCollect;
        }

        public void setCollect(boolean collect) {
            isCollect = collect;
        }

        public boolean isBtn() {
            return isBtn;
        }

        public void setBtn(boolean btn) {
            isBtn = btn;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public String getDescEn() {
            return descEn;
        }

        public void setDescEn(String descEn) {
            this.descEn = descEn;
        }

        public String getDescZh() {
            return descZh;
        }

        public void setDescZh(String descZh) {
            this.descZh = descZh;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getPromptEn() {
            return promptEn;
        }

        public void setPromptEn(String promptEn) {
            this.promptEn = promptEn;
        }

        public String getPromptZh() {
            return promptZh;
        }

        public void setPromptZh(String promptZh) {
            this.promptZh = promptZh;
        }

        public Integer getSort() {
            return sort;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public void setTitleEn(String titleEn) {
            this.titleEn = titleEn;
        }

        public String getTitleZh() {
            return titleZh;
        }

        public void setTitleZh(String titleZh) {
            this.titleZh = titleZh;
        }

        public Long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
        }

        public Integer getVip() {
            return vip;
        }

        public void setVip(Integer vip) {
            this.vip = vip;
        }
    }
}
