/*
 * Gson model of an order response: an m string, an Integer s and one nested RDTO record r. r holds
 * item, price, payment, loop and VIP fields, plus a further nested AppPayInvokeParamDTO with the
 * pay link info. Gson fills the fields by reflection through their SerializedName keys. Every
 * value is boxed, so a key absent from the JSON leaves its field null. All accessors just read or
 * replace a field.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

public class CreateOrderInfo {

    /**
     * Each SerializedName value here equals its field name, so a Java field can be renamed without
     * changing the JSON key it reads.
     */
    @SerializedName("m")
    private String m;
    /**
     * A single object here, whereas InviteListInfo maps the same r key to a list, so the two
     * response classes are not interchangeable.
     */
    @SerializedName("r")
    private RDTO r;
    @SerializedName("s")
    private Integer s;

    /**
     * Returns true only when s equals 1. The comparison unboxes s, so s must be non-null; a
     * response lacking the s key leaves it null and this call then throws NullPointerException.
     */
    public boolean isSeqlOne(){
        return s==1;
    }

    public Integer getS() {
        return s;
    }

    /**
     * Setting s to 1 makes isSeqlOne return true without touching r.
     */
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
     * Static nested class, so Gson can create it without an enclosing CreateOrderInfo instance. It
     * is referenced from r and carries no logic beyond accessors.
     */
    public static class RDTO {
        /**
         * amount, cash and itemPrice are Integer. A JSON number outside int range, or one with a
         * fractional part such as 1.5, fails Gson parsing of the whole response.
         */
        @SerializedName("amount")
        private Integer amount;
        /**
         * Nested object that stays null when the response has no appPayInvokeParam key, so its
         * getter may return null.
         */
        @SerializedName("appPayInvokeParam")
        private AppPayInvokeParamDTO appPayInvokeParam;
        @SerializedName("bizType")
        private Integer bizType;
        @SerializedName("cash")
        private Integer cash;
        @SerializedName("cashYuan")
        private Double cashYuan;
        /**
         * The three time fields are Long and stored exactly as received; no unit is applied or
         * checked here.
         */
        @SerializedName("gmtCreate")
        private Long gmtCreate;
        @SerializedName("gmtCreateTime")
        private Long gmtCreateTime;
        @SerializedName("gmtModified")
        private Long gmtModified;
        /**
         * Numeric id, kept apart from the String orderId; neither is derived from the other in
         * this class.
         */
        @SerializedName("id")
        private Integer id;
        @SerializedName("itemId")
        private String itemId;
        @SerializedName("itemPrice")
        private Integer itemPrice;
        @SerializedName("itemTitle")
        private String itemTitle;
        @SerializedName("itemZqTitle")
        private String itemZqTitle;
        @SerializedName("loopCreate")
        private Integer loopCreate;
        @SerializedName("loopPay")
        private Integer loopPay;
        @SerializedName("loopPayCash")
        private Integer loopPayCash;
        @SerializedName("loopPayStatus")
        private Integer loopPayStatus;
        @SerializedName("orderId")
        private String orderId;
        @SerializedName("os")
        private String os;
        @SerializedName("parentId")
        private Integer parentId;
        @SerializedName("payChannelType")
        private Integer payChannelType;
        /**
         * Plain String; no URL parsing or validation happens here.
         */
        @SerializedName("payCodeUrl")
        private String payCodeUrl;
        @SerializedName("payFailedCount")
        private Integer payFailedCount;
        @SerializedName("product")
        private Integer product;
        /**
         * String companion to the Integer product field. Gson fills each from its own key, so
         * nothing keeps them in step.
         */
        @SerializedName("productStr")
        private String productStr;
        @SerializedName("refundStatus")
        private Integer refundStatus;
        @SerializedName("status")
        private Integer status;
        @SerializedName("userId")
        private String userId;
        /**
         * The VIP duration fields are independent Integers; nothing here sums or converts between
         * years, months and days.
         */
        @SerializedName("vipDays")
        private Integer vipDays;
        @SerializedName("vipInitDays")
        private Integer vipInitDays;
        @SerializedName("vipInitMonths")
        private Integer vipInitMonths;
        @SerializedName("vipMonths")
        private Integer vipMonths;
        @SerializedName("vipYears")
        private Integer vipYears;

        /**
         * Each accessor below reads or replaces one field with no checks, so setters accept null
         * and any value.
         */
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

        /**
         * Returns the held AppPayInvokeParamDTO itself, not a copy, so setting payLinkInfo on it
         * changes this order's data.
         */
        public AppPayInvokeParamDTO getAppPayInvokeParam() {
            return appPayInvokeParam;
        }

        public void setAppPayInvokeParam(AppPayInvokeParamDTO appPayInvokeParam) {
            this.appPayInvokeParam = appPayInvokeParam;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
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

        /**
         * Double, unlike the Integer cash field, so it can hold fractional values. Nothing here
         * keeps it consistent with cash.
         */
        public Double getCashYuan() {
            return cashYuan;
        }

        public void setCashYuan(Double cashYuan) {
            this.cashYuan = cashYuan;
        }

        /**
         * Static nested holder of the single payLinkInfo string. Gson creates it only when the
         * JSON includes an appPayInvokeParam object.
         */
        public static class AppPayInvokeParamDTO {
            @SerializedName("payLinkInfo")
            private String payLinkInfo;

            public String getPayLinkInfo() {
                return payLinkInfo;
            }

            public void setPayLinkInfo(String payLinkInfo) {
                this.payLinkInfo = payLinkInfo;
            }
        }
    }
}
