/*
 * Carries one bound battery's details as plain fields, each read and written only through its
 * getter and setter, with no checks, conversions or defaults. String and object fields stay null
 * until set, the long fields stay 0 and the boolean stays false. It is Serializable so it can
 * travel in an Intent or Bundle, and writing it succeeds only if the nested purchase history, when
 * set, is serializable too. @Keep keeps the class through code shrinking.
 */
package com.vallaren.cloud.modules.battery.bean;

import androidx.annotation.Keep;

import com.vallaren.cloud.modules.carmanager.bean.VehicleIDInfoBean;

import java.io.Serializable;

/**
 * A bound battery (v5/battery_bind/battery_detail): its id and SKU, the vehicle it belongs to,
 * its owner and its warranty dates (milliseconds, 0 when none).
 */
@Keep
public class BatteryDetails implements Serializable {

    /**
     * The battery's own id and SKU; the three belong fields that follow describe the vehicle it is
     * bound to.
     */
    private String bmsId;
    private String bmsSku;
    private String nickName;
    private String belongSn;
    private String belongSku;
    private String belongName;
    /**
     * Milliseconds, like the two deadlines below; no field here holds a time zone or converts
     * these values.
     */
    private long warrantyStartTime;
    private long extendWarrantyDeadline;
    private long presentedWarrantyDeadline;
    /**
     * False until set, so a bean that never received this value offers no extended warranty
     * purchase.
     */
    private boolean canBuyExtendWarranty;
    /**
     * The country code and the phone number are kept apart, and nothing here joins them for
     * display.
     */
    private String countryCode;
    private String phoneNumber;
    private String masterName;
    /**
     * Unlike the warranty times, a String whose format is neither parsed nor checked here.
     */
    private String bindTime;
    /**
     * May stay null. It is the only field whose type comes from the vehicle info bean.
     */
    private VehicleIDInfoBean.PurchaseHistory purchaseHistory;

    public String getBmsId() {
        return bmsId;
    }

    public void setBmsId(String bmsId) {
        this.bmsId = bmsId;
    }

    public String getBmsSku() {
        return bmsSku;
    }

    public void setBmsSku(String bmsSku) {
        this.bmsSku = bmsSku;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBelongSn() {
        return belongSn;
    }

    public void setBelongSn(String belongSn) {
        this.belongSn = belongSn;
    }

    public String getBelongSku() {
        return belongSku;
    }

    public void setBelongSku(String belongSku) {
        this.belongSku = belongSku;
    }

    public String getBelongName() {
        return belongName;
    }

    public void setBelongName(String belongName) {
        this.belongName = belongName;
    }

    public long getWarrantyStartTime() {
        return warrantyStartTime;
    }

    public void setWarrantyStartTime(long warrantyStartTime) {
        this.warrantyStartTime = warrantyStartTime;
    }

    public long getExtendWarrantyDeadline() {
        return extendWarrantyDeadline;
    }

    public void setExtendWarrantyDeadline(long extendWarrantyDeadline) {
        this.extendWarrantyDeadline = extendWarrantyDeadline;
    }

    public long getPresentedWarrantyDeadline() {
        return presentedWarrantyDeadline;
    }

    public void setPresentedWarrantyDeadline(long presentedWarrantyDeadline) {
        this.presentedWarrantyDeadline = presentedWarrantyDeadline;
    }

    public boolean isCanBuyExtendWarranty() {
        return canBuyExtendWarranty;
    }

    public void setCanBuyExtendWarranty(boolean canBuyExtendWarranty) {
        this.canBuyExtendWarranty = canBuyExtendWarranty;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public VehicleIDInfoBean.PurchaseHistory getPurchaseHistory() {
        return purchaseHistory;
    }

    public void setPurchaseHistory(VehicleIDInfoBean.PurchaseHistory purchaseHistory) {
        this.purchaseHistory = purchaseHistory;
    }
}
