/*
 * Data holder for one device entry, bound from JSON by fastjson: its fields carry identity, bind
 * state, a MAC address and two BLE credential strings, each read and written through plain
 * accessors. Every String starts as empty rather than null, so a key missing from the JSON leaves
 * "" in place.
 */
package com.vallaren.cloud.modules.hub.bind.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class ExtDeviceBean {

    private boolean isbind = false;

    private String deviceid = "";

    /**
     * The JSON key devicetype fills deviceName, which is distinct from the type field below.
     */
    @JSONField(name = "devicetype")
    private String deviceName = "";

    private String type = "";

    private String mac = "";

    private String blepassword = "";

    private String bleaes = "";

    @JSONField(name = "device_img")
    private String deviceImg = "";

    /**
     * These three public fields are transient, so Java serialization and, by default, fastjson
     * leave them out; they have no accessors.
     */
    public transient String bindCarName = "";
    public transient String bindCarSkuInfo = "";
    public transient String bindCarImg = "";

    public String getBleaes() {
        return bleaes;
    }

    public String getBlepassword() {
        return blepassword;
    }

    public String getDeviceImg() {
        return deviceImg;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getMac() {
        return mac;
    }

    public String getType() {
        return type;
    }

    public boolean isIsbind() {
        return isbind;
    }

    public void setBleaes(String bleaes) {
        this.bleaes = bleaes;
    }

    public void setBlepassword(String blepassword) {
        this.blepassword = blepassword;
    }

    public void setDeviceImg(String deviceImg) {
        this.deviceImg = deviceImg;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setIsbind(boolean isbind) {
        this.isbind = isbind;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setType(String type) {
        this.type = type;
    }
}
