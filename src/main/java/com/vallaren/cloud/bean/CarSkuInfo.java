package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 扫码绑定前查询到的车辆信息
 */
public class CarSkuInfo implements Serializable {

    private String skuName;
    private String indexScooterImg;
    /** whether the sn can be bound in the app */
    private boolean supportStatus;
    /** whether the sn has a master user */
    private boolean isMaster;
    private boolean isFirstBind;
    /** whether the current user has bound the sn */
    private boolean userIsBind;
    /** whether the current user is the sn's master */
    private boolean userIsMaster;
    /** The vehicle has reported its state since binding. */
    private boolean status;
    private boolean online;

    public String getSkuName() { return skuName; }
    public void setSkuName(String skuName) { this.skuName = skuName; }
    public String getIndexScooterImg() { return indexScooterImg; }
    public void setIndexScooterImg(String indexScooterImg) { this.indexScooterImg = indexScooterImg; }
    public boolean getSupportStatus() { return supportStatus; }
    public void setSupportStatus(boolean supportStatus) { this.supportStatus = supportStatus; }
    public boolean isMaster() { return isMaster; }
    public void setMaster(boolean master) { isMaster = master; }
    public boolean isFirstBind() { return isFirstBind; }
    public void setFirstBind(boolean firstBind) { isFirstBind = firstBind; }
    public boolean isUserIsBind() { return userIsBind; }
    public void setUserIsBind(boolean userIsBind) { this.userIsBind = userIsBind; }
    public boolean isUserIsMaster() { return userIsMaster; }
    public void setUserIsMaster(boolean userIsMaster) { this.userIsMaster = userIsMaster; }
    public boolean isStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
}
