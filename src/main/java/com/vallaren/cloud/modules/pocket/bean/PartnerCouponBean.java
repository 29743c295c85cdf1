/*
 * Holds one coupon as plain get/set properties: two identifiers, a display name, brand name and
 * images, two validity texts, a time rank, usage instructions, a status code and a link. Every
 * field is a String, so an absent value stays null rather than taking a default, and nothing here
 * parses or checks any of them. It implements Serializable, so a whole instance can go through
 * Java serialization with all twelve fields.
 */
package com.vallaren.cloud.modules.pocket.bean;

import java.io.Serializable;

/**
 * A partner's coupon (or a store coupon handed out by a service store). Status "1": usable,
 * "2": used, "3": expired.
 */
public class PartnerCouponBean implements Serializable {

    private String couponId;
    private String couponSkuId;
    private String name;
    private String brandName;
    private String brandImg;
    private String img;
    /**
     * deadline and expiryDate are two separate free-text fields; neither is derived from the
     * other, and no format is enforced, so each keeps exactly the text it was set to.
     */
    private String deadline;
    private String expiryDate;
    private String timeRank;
    private String instructions;
    /**
     * The status stays a string code, so callers must compare it with string equality
     * ("1".equals(status)), not as a number; it is null until set.
     */
    private String status;
    private String url;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponSkuId() {
        return couponSkuId;
    }

    public void setCouponSkuId(String couponSkuId) {
        this.couponSkuId = couponSkuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImg() {
        return brandImg;
    }

    public void setBrandImg(String brandImg) {
        this.brandImg = brandImg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getTimeRank() {
        return timeRank;
    }

    public void setTimeRank(String timeRank) {
        this.timeRank = timeRank;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
