/*
 * Carries the details of a paired external device as read from JSON. @JSONField names map
 * snake_case and ble-prefixed keys onto the Java fields. toBleInfoString joins the Bluetooth
 * credentials into one comma-separated string, and setBleInfo reads the first three parts of such
 * a string back. verifyMac checks the address and upper-cases it in place; verifyBle runs
 * verifyMac first and then checks that enough key material is present. equals and hashCode use
 * deviceId alone.
 */
package com.vallaren.cloud.bean;

import android.bluetooth.BluetoothAdapter;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Locale;

@Keep
public class ExtDeviceInfo {
    @JSONField(name = "device_id")
    private String deviceId = "";

    @JSONField(name = "product_type")
    private String productType = "";

    @JSONField(name = "sku_name")
    private String skuName = "";

    private String sn;

    @JSONField(name = "nick_name")
    private String nickName = "";

    /**
     * Filled from bleMac. verifyMac rewrites this field in upper case whenever the value passes
     * its length and all-zero checks.
     */
    @JSONField(name = "bleMac")
    private String mac = "";


    /**
     * Read from blePassword. verifyBle accepts it when both it and aesSecret are exactly 16
     * characters long.
     */
    @JSONField(name = "blePassword")
    private String secret = "";


    @JSONField(name = "bleAes")
    private String aesSecret = "";

    @JSONField(name = "bleSign")
    private String firstKey = "";

    @JSONField(name = "bleName")
    private String bleName = "";

    @JSONField(name = "s_ver")
    private String sVer = "";
    @JSONField(name = "h_ver")
    private String hVer = "";
    @JSONField(name = "ble_ver")
    private String bleVer = "";

    @JSONField(name = "index_img_url")
    private String indexImgUrl = "";

    @JSONField(name = "radar_sku_version")
    private String radarSkuVersion = "";

    @JSONField(name = "is_activate")
    private boolean dvrIsActivate;
    @JSONField(name = "led_number")
    private int ledNumber;
    @JSONField(name = "max_led_number")
    private int maxLedNumber;

    @JSONField(name = "is_sup_unbind")
    private boolean supUnBind;

    @JSONField(name = "wifi_name")
    private String wifiName = "";
    @JSONField(name = "wifi_secret")
    private String wifiSecret = "";

    @JSONField(name = "sup_switch_on_bus")
    private boolean supSwitchOnBus = false;


    public String getAesSecret() {
        return aesSecret;
    }

    public String getBleName() {
        return bleName;
    }

    public String getBleVer() {
        return bleVer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFirstKey() {
        return firstKey;
    }

    public String getIndexImgUrl() {
        return indexImgUrl;
    }

    public int getLedNumber() {
        return ledNumber;
    }

    public String getMac() {
        return mac;
    }

    public int getMaxLedNumber() {
        return maxLedNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProductType() {
        return productType;
    }

    public String getRadarSkuVersion() {
        return radarSkuVersion;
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

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiSecret() {
        return wifiSecret;
    }

    public String gethVer() {
        return hVer;
    }

    public String getsVer() {
        return sVer;
    }

    public boolean isDvrIsActivate() {
        return dvrIsActivate;
    }

    public boolean isSupSwitchOnBus() {
        return supSwitchOnBus;
    }

    public boolean isSupUnBind() {
        return supUnBind;
    }

    public boolean isUwbRadar() {
        // Case-sensitive substring test: "uwb-2" matches but "UWB-2" does not.
        return radarSkuVersion.contains("uwb");
    }

    public void setAesSecret(String aesSecret) {
        this.aesSecret = aesSecret;
    }

    @JSONField(serialize = false)
    public void setBleInfo(String bleInfo) {
        // Expects at least three comma-separated parts, in the order toBleInfoString writes them:
        // mac, secret, aesSecret. Any fourth part is ignored. String.split drops trailing empty
        // strings, so "m,s," yields only two parts. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException after the earlier fields have already been assigned.
        String[] bleInfoArr = bleInfo.split(",");
        this.mac = bleInfoArr[0];
        this.secret = bleInfoArr[1];
        this.aesSecret = bleInfoArr[2];
        // The return value is discarded; the call is made for its side effect of upper-casing a
        // well-formed mac.
        verifyMac();
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public void setBleVer(String bleVer) {
        this.bleVer = bleVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDvrIsActivate(boolean dvrIsActivate) {
        this.dvrIsActivate = dvrIsActivate;
    }

    public void setFirstKey(String firstKey) {
        this.firstKey = firstKey;
    }

    public void setIndexImgUrl(String indexImgUrl) {
        this.indexImgUrl = indexImgUrl;
    }

    public void setLedNumber(int ledNumber) {
        this.ledNumber = ledNumber;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMaxLedNumber(int maxLedNumber) {
        this.maxLedNumber = maxLedNumber;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setRadarSkuVersion(String radarSkuVersion) {
        this.radarSkuVersion = radarSkuVersion;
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

    public void setSupSwitchOnBus(boolean supSwitchOnBus) {
        this.supSwitchOnBus = supSwitchOnBus;
    }

    public void setSupUnBind(boolean supUnBind) {
        this.supUnBind = supUnBind;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiSecret(String wifiSecret) {
        this.wifiSecret = wifiSecret;
    }

    public void sethVer(String hVer) {
        this.hVer = hVer;
    }

    public void setsVer(String sVer) {
        this.sVer = sVer;
    }

    public String toBleInfoString() {
        // Joins four values with commas. A null field becomes the text "null".
        return mac + "," + secret + "," + aesSecret + "," + firstKey;
    }

    @JSONField(serialize = false)
    public boolean verifyBle() {
        // A valid mac is required first. After that, either two 16-character secrets or one
        // 32-character firstKey is enough to pass.
        if (!verifyMac()) return false;
        if (secret != null && aesSecret != null && secret.length() == 16 && aesSecret.length() == 16) {
            return true;
        }
        return firstKey != null && firstKey.length() == 32;
    }

    @JSONField(serialize = false)
    public boolean verifyMac() {
        // Only the 17-character colon form is considered. For example, "aa:bb:cc:dd:ee:ff" passes
        // this check, is stored as "AA:BB:CC:DD:EE:FF" and then goes to
        // BluetoothAdapter.checkBluetoothAddress, which accepts only upper-case hex. That is why
        // the upper-casing has to come before the check.
        if (mac == null || mac.length() != 17) {
            return false;
        }
        // The all-zero address is rejected even though it is well formed.
        if ("00:00:00:00:00:00".equals(mac)) {
            return false;
        }
        // Locale.ENGLISH keeps the case mapping independent of the device language.
        mac = mac.toUpperCase(Locale.ENGLISH);
        return BluetoothAdapter.checkBluetoothAddress(mac);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExtDeviceInfo info = (ExtDeviceInfo) o;
        // Two infos are equal when their deviceIds match, whatever the other fields hold. deviceId
        // starts empty, so two infos whose ids were never set compare equal.
        return deviceId.equals(info.deviceId);
    }

    @Override
    public int hashCode() {
        // Hashes deviceId only, which keeps it consistent with equals.
        return deviceId.hashCode();
    }
}
