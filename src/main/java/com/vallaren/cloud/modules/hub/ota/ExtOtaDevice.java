/*
 * Serializable snapshot of one device's identity and BLE credentials. fromExtDeviceInfo fills a
 * new instance from an ExtDeviceInfo, and copy overwrites an existing instance from another one.
 * bleConnectInfo hands on only the four credential fields (mac, secret, aesSecret, firstKey) as a
 * BleConnectInfo. Because the class is Serializable, an instance can be passed whole through Java
 * serialization.
 */
package com.vallaren.cloud.modules.hub.ota;

import androidx.annotation.Keep;

import com.vallaren.cloud.bean.ExtDeviceInfo;
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo;

import java.io.Serializable;

@Keep
public class ExtOtaDevice implements Serializable {
    private String deviceId = "";
    /**
     * Unlike the other String fields, sn has no initializer, so a freshly constructed instance
     * returns null from getSn until a value is assigned.
     */
    private String sn;
    private String productType = "";
    private String skuName = "";
    private String nickName = "";
    private boolean isOnBus = false;

    private String mac = "";
    private String secret = "";
    private String aesSecret = "";
    private String firstKey = "";

    /**
     * Copies ten fields one by one through ExtDeviceInfo's getters, with isOnBus taking the value
     * of isSupSwitchOnBus. A null argument throws NullPointerException on the first getter call.
     */
    public static ExtOtaDevice fromExtDeviceInfo(ExtDeviceInfo deviceInfo) {
        ExtOtaDevice otaDevice=new ExtOtaDevice();
        otaDevice.sn = deviceInfo.getSn();
        otaDevice.deviceId = deviceInfo.getDeviceId();
        otaDevice.productType = deviceInfo.getProductType();
        otaDevice.skuName = deviceInfo.getSkuName();
        otaDevice.nickName = deviceInfo.getNickName();
        otaDevice.isOnBus = deviceInfo.isSupSwitchOnBus();
        otaDevice.mac = deviceInfo.getMac();
        otaDevice.secret = deviceInfo.getSecret();
        otaDevice.aesSecret = deviceInfo.getAesSecret();
        otaDevice.firstKey = deviceInfo.getFirstKey();
        return otaDevice;
    }

    /**
     * Builds a new BleConnectInfo on each call from the credential fields only; sn, deviceId,
     * productType, skuName, nickName and isOnBus are not carried over.
     */
    public BleConnectInfo bleConnectInfo(){
        BleConnectInfo bleConnectInfo=new BleConnectInfo();
        bleConnectInfo.setMac(mac);
        bleConnectInfo.setSecret(secret);
        bleConnectInfo.setAesSecret(aesSecret);
        bleConnectInfo.setFirstKey(firstKey);
        return bleConnectInfo;
    }

    /**
     * Overwrites all ten fields of this instance in place, so every holder of this reference sees
     * the new values. String references are shared with the source rather than duplicated, and a
     * null argument throws NullPointerException.
     */
    public void copy(ExtOtaDevice otaDevice) {
        this.sn = otaDevice.sn;
        this.deviceId = otaDevice.deviceId;
        this.productType = otaDevice.productType;
        this.skuName = otaDevice.skuName;
        this.nickName = otaDevice.nickName;
        this.isOnBus = otaDevice.isOnBus;
        this.mac = otaDevice.mac;
        this.secret = otaDevice.secret;
        this.aesSecret = otaDevice.aesSecret;
        this.firstKey = otaDevice.firstKey;
    }

    public String getAesSecret() {
        return aesSecret;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFirstKey() {
        return firstKey;
    }

    public String getMac() {
        return mac;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProductType() {
        return productType;
    }

    public String getSecret() {
        return secret;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSn() {
        return sn;
    }

    public boolean isOnBus() {
        return isOnBus;
    }

    public void setAesSecret(String aesSecret) {
        this.aesSecret = aesSecret;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFirstKey(String firstKey) {
        this.firstKey = firstKey;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnBus(boolean onBus) {
        isOnBus = onBus;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
