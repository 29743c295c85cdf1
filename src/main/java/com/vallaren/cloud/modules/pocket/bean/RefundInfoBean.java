/*
 * Carries what a refund page needs as plain properties: the coupon's name and sku name, its price,
 * a count, and a list of ReasonInfo entries to choose from. Each ReasonInfo pairs an id with a
 * description text; the list is null until set.
 */
package com.vallaren.cloud.modules.pocket.bean;

import java.util.List;

/**
 * What a bought coupon's refund returns (v5/coupon/refund_info): the coupon, its price and count,
 * and the reasons the user may pick from.
 */
public class RefundInfoBean {

    private String name;
    private String skuName;
    /**
     * The price is kept as text, so no rounding or number format is applied here; code that
     * computes with it must parse it itself.
     */
    private String price;
    private int count;
    /**
     * Null until set.
     */
    private List<ReasonInfo> reason;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ReasonInfo> getReason() {
        return reason;
    }

    public void setReason(List<ReasonInfo> reason) {
        this.reason = reason;
    }

    /**
     * One refund reason of the list.
     */
    public static class ReasonInfo {

        private String id;
        private String desc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

}
