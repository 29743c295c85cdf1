/*
 * Holds one pocket coupon as the server sends it: ids, names, date texts, a status string, and
 * flags for use, default use, refund and showing the use button. status is compared as a string,
 * as the coupon lists and the use handler do with "1" and "2". Every field is serialized except
 * isChecked, which is transient and so reads false again after the bean is serialized and
 * restored.
 */
package com.vallaren.cloud.modules.pocket.bean;

import java.io.Serializable;

/**
 * A coupon of the user's pocket (care coupons, exchanged or bought). Status "1": usable, "2": used,
 * "3": expired. isChecked is the pick list's selection, kept on the bean while the list shows.
 */
public class NiuCouponBean implements Serializable {

    private String couponId;
    private String name;
    private String skuName;
    private String subName;
    /**
     * deadline and expiryDate are kept as received; nothing here parses or compares them.
     */
    private String deadline;
    private String expiryDate;
    private String feature;
    /**
     * A null status matches none of the string comparisons made against it, so the use handler
     * treats it as not usable and the history list shows it as expired.
     */
    private String status;
    private String reason;
    /**
     * The boolean fields keep the is prefix but their setters drop it (setCanUse, setDefaultUse,
     * setCanRefund, setShowUse), so under bean naming the properties are canUse, defaultUse,
     * canRefund and showUse.
     */
    private boolean isCanUse;
    private boolean isDefaultUse;
    private boolean isCanRefund;
    private boolean isShowUse;
    private String desc;
    private String instructions;
    private String serviceType;
    private String support;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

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

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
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

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isCanUse() {
        return isCanUse;
    }

    public void setCanUse(boolean isCanUse) {
        this.isCanUse = isCanUse;
    }

    public boolean isDefaultUse() {
        return isDefaultUse;
    }

    public void setDefaultUse(boolean isDefaultUse) {
        this.isDefaultUse = isDefaultUse;
    }

    public boolean isCanRefund() {
        return isCanRefund;
    }

    public void setCanRefund(boolean isCanRefund) {
        this.isCanRefund = isCanRefund;
    }

    public boolean isShowUse() {
        return isShowUse;
    }

    public void setShowUse(boolean isShowUse) {
        this.isShowUse = isShowUse;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    /**
     * Selected in the coupon pick list (not sent by the server).
     */
    public transient boolean isChecked;

}
