/*
 * Holds a Gson-decoded response made of a numeric status, a message and a list of item records.
 * The outer JSON uses the one-letter keys s, m and r, and the accessors getS, getM and getR are
 * named after those keys, while the fields keep longer names. isSeqlOne reads the status. The
 * nested RDTO class holds each item's titles, prices in two forms, period parts, recurring-payment
 * settings and platform fields. It also holds one local flag that has no explicit serialized name.
 */
package com.fenrerel.mindmeeting.entity.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * VIP商品消息实体类
 */
public class VipShopMessage {
    /**
     * Gson fills this from the JSON key s, not from the field name, so the field can be renamed
     * but the annotation value must match the payload.
     */
    @SerializedName("s")
    private Integer status;
    /**
     * Text that comes with the status, read from key m.
     */
    @SerializedName("m")
    private String message;
    /**
     * Item list read from key r; it stays null when the key is absent, so readers of getR have to
     * handle null as well as an empty list.
     */
    @SerializedName("r")
    private List<RDTO> items;

    /**
     * True only when status equals 1, so a decoded s of 1 gives true and 0 gives false. The
     * comparison unboxes the Integer, so status must be non-null when this is called.
     */
    public boolean isSeqlOne() {
        return status == 1;
    }

    /**
     * The accessor names follow the JSON keys rather than the field names, so other code reads
     * status through getS and setS.
     */
    public Integer getS() {
        return status;
    }

    public void setS(Integer status) {
        this.status = status;
    }

    public String getM() {
        return message;
    }

    public void setM(String message) {
        this.message = message;
    }

    public List<RDTO> getR() {
        return items;
    }

    public void setR(List<RDTO> items) {
        this.items = items;
    }

    /**
     * One entry of the r list. Every field except isBtn is bound to a JSON key with the same
     * spelling. The wrapper types let a missing key stay null instead of becoming zero.
     */
    public static class RDTO {
        @SerializedName("id")
        private Integer id;                    // VIP项目主键id
        @SerializedName("itemTitle")
        private String itemTitle;              // VIP项目标题
        @SerializedName("itemZqTitle")
        private String itemZqTitle;            // VIP项目标题-浓缩
        /**
         * This Integer price is kept alongside the Double priceYuan below. Both are decoded
         * separately and neither is derived from the other here, so setting one leaves the other
         * unchanged.
         */
        @SerializedName("price")
        private Integer price;                 // VIP项目价格
        @SerializedName("priceDesc")
        private String priceDesc;              // 价格描述
        @SerializedName("promotionDesc")
        private String promotionDesc;          // 优惠描述
        @SerializedName("jiaobiao")
        private String jiaobiao;               // 角标
        @SerializedName("description")
        private String description;            // 描述
        /**
         * The period is split into years, months and days, and each is decoded on its own; any of
         * them is null when its key is absent.
         */
        @SerializedName("years")
        private Integer years;                 // VIP项目周期-年
        @SerializedName("months")
        private Integer months;                // VIP项目周期-月
        @SerializedName("days")
        private Integer days;                  // VIP项目周期-天
        /**
         * Decoded as an Integer, not a boolean, so a JSON number maps straight in and an absent
         * key leaves null.
         */
        @SerializedName("loopPay")
        private Integer loopPay;               // VIP项目是否循环付款
        @SerializedName("loopInitPrice")
        private Integer loopInitPrice;         // 循环付款-首次支付金额
        @SerializedName("loopInitDays")
        private Integer loopInitDays;          // 循环付款-首次付款时间-天
        @SerializedName("loopInitMonths")
        private Integer loopInitMonths;        // 循环付款-首次付款时间-月
        @SerializedName("priceYuan")
        private Double priceYuan;              // VIP项目价格-元
        @SerializedName("loopInitPriceYuan")
        private Double loopInitPriceYuan;      // 循环付款-首次支付金额-元
        @SerializedName("status")
        private Integer status;                // 商品状态
        @SerializedName("payType")
        private String payType;                // 支付方式
        @SerializedName("os")
        private String os;                     // 操作系统
        @SerializedName("product")
        private Integer product;               // 产品类型
        @SerializedName("appleId")
        private String appleId;                // 苹果ID

        /**
         * It is null when the key is absent, so a reader must check it before unboxing.
         */
        @SerializedName("yongjiuVip")
        private Integer yongjiuVip;              // 是否终身VIP

        private boolean isBtn = false;

        public boolean isBtn() {
            return isBtn;
        }

        public void setBtn(boolean btn) {
            isBtn = btn;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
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

        public Integer getPrice() {
            return price;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public String getPromotionDesc() {
            return promotionDesc;
        }

        public void setPromotionDesc(String promotionDesc) {
            this.promotionDesc = promotionDesc;
        }

        public String getJiaobiao() {
            return jiaobiao;
        }

        public void setJiaobiao(String jiaobiao) {
            this.jiaobiao = jiaobiao;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Integer getYears() {
            return years;
        }

        public void setYears(Integer years) {
            this.years = years;
        }

        public Integer getMonths() {
            return months;
        }

        public void setMonths(Integer months) {
            this.months = months;
        }

        public Integer getDays() {
            return days;
        }

        public void setDays(Integer days) {
            this.days = days;
        }

        public Integer getLoopPay() {
            return loopPay;
        }

        public void setLoopPay(Integer loopPay) {
            this.loopPay = loopPay;
        }

        public Integer getLoopInitPrice() {
            return loopInitPrice;
        }

        public void setLoopInitPrice(Integer loopInitPrice) {
            this.loopInitPrice = loopInitPrice;
        }

        public Integer getLoopInitDays() {
            return loopInitDays;
        }

        public void setLoopInitDays(Integer loopInitDays) {
            this.loopInitDays = loopInitDays;
        }

        public Integer getLoopInitMonths() {
            return loopInitMonths;
        }

        public void setLoopInitMonths(Integer loopInitMonths) {
            this.loopInitMonths = loopInitMonths;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public Integer getProduct() {
            return product;
        }

        public void setProduct(Integer product) {
            this.product = product;
        }

        public String getAppleId() {
            return appleId;
        }

        public void setAppleId(String appleId) {
            this.appleId = appleId;
        }

        /**
         * Being a Double, this can carry fractions, unlike the Integer amounts; it is null when
         * the key is missing.
         */
        public Double getLoopInitPriceYuan() {
            return loopInitPriceYuan;
        }

        public void setLoopInitPriceYuan(Double loopInitPriceYuan) {
            this.loopInitPriceYuan = loopInitPriceYuan;
        }

        public Double getPriceYuan() {
            return priceYuan;
        }

        public void setPriceYuan(Double priceYuan) {
            this.priceYuan = priceYuan;
        }

        public Integer getYongjiuVip() {
            return yongjiuVip;
        }

        public void setYongjiuVip(Integer yongjiuVip) {
            this.yongjiuVip = yongjiuVip;
        }
    }
}
