/*
 * Models an order-list response as parsed by Gson: the top level carries m and s beside r, r is an
 * RDTO with paging counters and a listObjs array, and each array element is a ListObjsDTO for one
 * order. isSeqlOne reads s, while r is filled from its own key regardless of s, so r can be null
 * whatever s holds. Keys are bound through @SerializedName, so Java field names can change freely
 * but the annotation strings must match the payload. No method derives one value from another;
 * every figure is stored as received.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has the same m, r, s layout and isSeqlOne check as UserMessage, but neither class extends a
 * common type, so code handling both envelopes must treat them separately and changes to that
 * layout have to be made in both.
 */
public class OrderListInfo {

    @SerializedName("m")
    private String m;
    @SerializedName("r")
    private RDTO r;
    @SerializedName("s")
    private Integer s;

    // Status code 1 marks a successful response
    public boolean isSeqlOne(){
        // The Integer s is unboxed before comparing with 1, so this is a value comparison rather
        // than an identity check; if the payload had no s key, s is null and the unboxing throws
        // NullPointerException, so test getS() for null first when the key may be missing.
        return s==1;
    }

    public Integer getS() {
        return s;
    }

    public void setS(Integer s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public RDTO getR() {
        return r;
    }

    public void setR(RDTO r) {
        this.r = r;
    }

    /**
     * Gson matches keys by name, not by position, so the order in which these fields are declared
     * does not affect parsing.
     */
    public static class RDTO {

        @SerializedName("currentPage")
        private Integer currentPage;
        @SerializedName("pageSize")
        private Integer pageSize;
        @SerializedName("totalCount")
        private Integer totalCount;
        /**
         * Gson builds this from a JSON array, giving an empty list for [] and leaving null when
         * the key is absent; the getter hands back this same list, so edits through it change this
         * object.
         */
        @SerializedName("listObjs")
        private List<ListObjsDTO> listObjs;


            /**
             * These paging keys mirror the ones MasterplateMessage reads at its top level; each is
             * stored as received, and totalPageNumber is never recomputed from totalCount and
             * pageSize.
             */
            @SerializedName("queryFirstResult")
            private Integer queryFirstResult;
            @SerializedName("queryMaxResult")
            private Integer queryMaxResult;
            @SerializedName("totalPageNumber")
            private Integer totalPageNumber;
            @SerializedName("loadTime")
            private Long loadTime;

        public Integer getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(Integer currentPage) {
            this.currentPage = currentPage;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }

        public List<ListObjsDTO> getListObjs() {
            return listObjs;
        }

        public void setListObjs(List<ListObjsDTO> listObjs) {
            this.listObjs = listObjs;
        }

        public Long getLoadTime() {
            return loadTime;
        }

        public void setLoadTime(Long loadTime) {
            this.loadTime = loadTime;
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

        public Integer getTotalPageNumber() {
            return totalPageNumber;
        }

        public void setTotalPageNumber(Integer totalPageNumber) {
            this.totalPageNumber = totalPageNumber;
        }

        /**
         * Each key is bound explicitly. Money appears as Integer itemPrice, cash and loopPayCash
         * alongside Double cashYuan, times appear as Long gmt values beside text keys, and
         * identifiers appear as both Integer and String.
         */
        public static class ListObjsDTO {

            @SerializedName("itemId")
            private String itemId;
            @SerializedName("itemTitle")
            private String itemTitle;
            @SerializedName("itemZqTitle")
            private String itemZqTitle;
            @SerializedName("itemPrice")
            private Integer itemPrice;
            @SerializedName("amount")
            private Integer amount;
            /**
             * cash and cashYuan come from separate keys and nothing converts one into the other,
             * so each stays null unless its own key is present.
             */
            @SerializedName("cash")
            private Integer cash;
            @SerializedName("status")
            private Integer status;
            @SerializedName("refundStatus")
            private Integer refundStatus;
            @SerializedName("bizType")
            private Integer bizType;
            /**
             * These status-like values are plain Integers with no meanings encoded in this class;
             * each may be null, so compare them with equals or after a null check.
             */
            @SerializedName("payChannelType")
            private Integer payChannelType;
            @SerializedName("loopPay")
            private Integer loopPay;
            @SerializedName("loopPayStatus")
            private Integer loopPayStatus;
            @SerializedName("loopPayCash")
            private Integer loopPayCash;
            @SerializedName("payFailedCount")
            private Integer payFailedCount;
            @SerializedName("parentId")
            private Integer parentId;
            @SerializedName("loopCreate")
            private Integer loopCreate;
            /**
             * The duration fields are separate counters that this class never combines, so a
             * period such as 1 year plus 2 months stays split across vipYears and vipMonths.
             */
            @SerializedName("vipYears")
            private Integer vipYears;
            @SerializedName("vipMonths")
            private Integer vipMonths;
            @SerializedName("vipDays")
            private Integer vipDays;
            @SerializedName("vipInitDays")
            private Integer vipInitDays;
            @SerializedName("vipInitMonths")
            private Integer vipInitMonths;
            /**
             * id is an Integer while itemId, orderId and userId are Strings; a quoted value under
             * an Integer key parses only if it holds a whole number, so keep these types in line
             * with the payload.
             */
            @SerializedName("id")
            private Integer id;
            /**
             * Typed String here but Integer in UserMessage.RDTO, so matching an order to a user
             * needs a conversion, e.g. String.valueOf(user.getUserId()).equals(order.getUserId()).
             */
            @SerializedName("userId")
            private String userId;
            @SerializedName("product")
            private Integer product;
            /**
             * The three gmt fields are boxed Long numbers and nothing in this class formats them
             * into text; paySuccTimeStr arrives already as text under its own key.
             */
            @SerializedName("gmtCreate")
            private Long gmtCreate;
            @SerializedName("gmtModified")
            private Long gmtModified;
            @SerializedName("gmtCreateTime")
            private Long gmtCreateTime;
            @SerializedName("paySuccTimeStr")
            private String paySuccTimeStr;
            @SerializedName("productStr")
            private String productStr;
            /**
             * A Double, so it accepts fractional JSON numbers, whereas a fractional value under
             * one of the Integer money keys makes Gson's parse fail.
             */
            @SerializedName("cashYuan")
            private Double cashYuan;


            @SerializedName("orderId")
            private String orderId;
            @SerializedName("os")
            private String os;
            /**
             * Kept as the raw string from the payload; nothing here parses or checks it, and it is
             * null when the key is absent.
             */
            @SerializedName("payCodeUrl")
            private String payCodeUrl;


            public String getPaySuccTimeStr() {
                return paySuccTimeStr;
            }

            public void setPaySuccTimeStr(String paySuccTimeStr) {
                this.paySuccTimeStr = paySuccTimeStr;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getProduct() {
                return product;
            }

            public void setProduct(Integer product) {
                this.product = product;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public String getItemTitle() {
                return itemTitle;
            }

            public void setItemTitle(String itemTitle) {
                this.itemTitle = itemTitle;
            }

            public String getItemZqTitle() {
                return itemZqTitle;
            }

            public void setItemZqTitle(String itemZqTitle) {
                this.itemZqTitle = itemZqTitle;
            }

            public Integer getItemPrice() {
                return itemPrice;
            }

            public void setItemPrice(Integer itemPrice) {
                this.itemPrice = itemPrice;
            }

            public Integer getAmount() {
                return amount;
            }

            public void setAmount(Integer amount) {
                this.amount = amount;
            }

            public Integer getCash() {
                return cash;
            }

            public void setCash(Integer cash) {
                this.cash = cash;
            }

            public Integer getStatus() {
                return status;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public Integer getRefundStatus() {
                return refundStatus;
            }

            public void setRefundStatus(Integer refundStatus) {
                this.refundStatus = refundStatus;
            }

            public Integer getBizType() {
                return bizType;
            }

            public void setBizType(Integer bizType) {
                this.bizType = bizType;
            }

            public Integer getPayChannelType() {
                return payChannelType;
            }

            public void setPayChannelType(Integer payChannelType) {
                this.payChannelType = payChannelType;
            }

            public Integer getLoopPay() {
                return loopPay;
            }

            public void setLoopPay(Integer loopPay) {
                this.loopPay = loopPay;
            }

            public Integer getLoopPayStatus() {
                return loopPayStatus;
            }

            public void setLoopPayStatus(Integer loopPayStatus) {
                this.loopPayStatus = loopPayStatus;
            }

            public Integer getLoopPayCash() {
                return loopPayCash;
            }

            public void setLoopPayCash(Integer loopPayCash) {
                this.loopPayCash = loopPayCash;
            }

            public Integer getPayFailedCount() {
                return payFailedCount;
            }

            public void setPayFailedCount(Integer payFailedCount) {
                this.payFailedCount = payFailedCount;
            }

            public Integer getParentId() {
                return parentId;
            }

            public void setParentId(Integer parentId) {
                this.parentId = parentId;
            }

            public Integer getLoopCreate() {
                return loopCreate;
            }

            public void setLoopCreate(Integer loopCreate) {
                this.loopCreate = loopCreate;
            }

            public String getOs() {
                return os;
            }

            public void setOs(String os) {
                this.os = os;
            }

            public Integer getVipYears() {
                return vipYears;
            }

            public void setVipYears(Integer vipYears) {
                this.vipYears = vipYears;
            }

            public Integer getVipMonths() {
                return vipMonths;
            }

            public void setVipMonths(Integer vipMonths) {
                this.vipMonths = vipMonths;
            }

            public Integer getVipDays() {
                return vipDays;
            }

            public void setVipDays(Integer vipDays) {
                this.vipDays = vipDays;
            }

            public Integer getVipInitDays() {
                return vipInitDays;
            }

            public void setVipInitDays(Integer vipInitDays) {
                this.vipInitDays = vipInitDays;
            }

            public Integer getVipInitMonths() {
                return vipInitMonths;
            }

            public void setVipInitMonths(Integer vipInitMonths) {
                this.vipInitMonths = vipInitMonths;
            }

            public Long getGmtCreate() {
                return gmtCreate;
            }

            public void setGmtCreate(Long gmtCreate) {
                this.gmtCreate = gmtCreate;
            }

            public Long getGmtModified() {
                return gmtModified;
            }

            public void setGmtModified(Long gmtModified) {
                this.gmtModified = gmtModified;
            }

            public Long getGmtCreateTime() {
                return gmtCreateTime;
            }

            public void setGmtCreateTime(Long gmtCreateTime) {
                this.gmtCreateTime = gmtCreateTime;
            }

            public String getPayCodeUrl() {
                return payCodeUrl;
            }

            public void setPayCodeUrl(String payCodeUrl) {
                this.payCodeUrl = payCodeUrl;
            }

            public String getProductStr() {
                return productStr;
            }

            public void setProductStr(String productStr) {
                this.productStr = productStr;
            }

            public Double getCashYuan() {
                return cashYuan;
            }

            public void setCashYuan(Double cashYuan) {
                this.cashYuan = cashYuan;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }
        }
    }
}
