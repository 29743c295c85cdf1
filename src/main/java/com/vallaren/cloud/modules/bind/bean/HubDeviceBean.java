/*
 * Holds one hub device's bind flag, id, type, MAC address and image as fastjson-mapped fields with
 * plain getters and setters.
 */
package com.vallaren.cloud.modules.bind.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class HubDeviceBean {

    private boolean isbind = false;
    /**
     * String fields start empty, so getters return "" rather than null unless a setter or parsed
     * JSON stores null.
     */
    private String deviceid = "";
    private String devicetype = "";
    private String mac = "";
    @JSONField(name = "device_img")
    private String deviceImg = "";


    public String getDeviceImg() {
        return deviceImg;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getMac() {
        return mac;
    }

    public boolean isIsbind() {
        return isbind;
    }

    public void setDeviceImg(String deviceImg) {
        this.deviceImg = deviceImg;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setIsbind(boolean isbind) {
        this.isbind = isbind;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
