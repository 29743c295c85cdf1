/*
 * Describes one nearby device as returned in JSON, combining server fields such as serial number,
 * image, SKU and MAC with runtime connection state and a BleDevice. validate normalises the MAC to
 * upper case and checks its format. Equality and hashing rely on that MAC alone, so two entries
 * for the same address count as one device in sets and in list lookups.
 */
package com.vallaren.cloud.modules.skate.binding.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice;
import com.vallaren.blesdk.util.BleSdkUtils;

import java.util.Locale;
import java.util.Objects;

@Keep
public class SkateNearByBean {
    /**
     * Status code: 1 makes isCanBind return true and 2 makes isSelfBind return true; any other
     * value makes both false.
     */
    @JSONField(name = "can_bind")
    private int canBind;

    @JSONField(name = "sn_id")
    private String sn = "";

    @JSONField(name = "scooter_img")
    private String scooterImg = "";

    @JSONField(name = "sku_name")
    private String skuName = "";

    @JSONField(name = "blemac")
    private String bleMac = "";

    @JSONField(name = "sku_version_name")
    private String versionName = "";

    @JSONField(name = "product_type")
    private String productType = "";

    /**
     * connect and device carry no JSON key annotation and start as false and null until their
     * setters are called.
     */
    private boolean connect = false;

    private BleDevice device = null;

    public String getBleMac() {
        return bleMac;
    }

    public int getCanBind() {
        return canBind;
    }

    public BleDevice getDevice() {
        return device;
    }

    public String getProductType() {
        return productType;
    }

    public String getScooterImg() {
        return scooterImg;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSn() {
        return sn;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * 是否可以绑定
     */
    public boolean isCanBind() {
        return canBind == 1;
    }

    public boolean isConnect() {
        return connect;
    }

    /**
     * 是否已绑定
     */
    public boolean isSelfBind() {
        return canBind == 2;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public void setCanBind(int canBind) {
        this.canBind = canBind;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setScooterImg(String scooterImg) {
        this.scooterImg = scooterImg;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Returns false for a null or empty MAC; otherwise rewrites the field in upper case, for
     * example aa:bb:cc:dd:ee:ff to AA:BB:CC:DD:EE:FF, and lets BleSdkUtils.checkBluetoothAddress
     * judge the result. Locale.ENGLISH keeps the case mapping the same whatever the device
     * language.
     */
    public boolean validate() {
        if (bleMac == null || bleMac.length() == 0) return false;

        bleMac = bleMac.toUpperCase(Locale.ENGLISH);
        return BleSdkUtils.checkBluetoothAddress(bleMac);
    }

    /**
     * Compares bleMac only, and bleMac must be non-null here. Because validate rewrites that
     * field, a bean stored in a hash-based collection before validate runs can end up with a
     * different hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SkateNearByBean skateNearByBean = (SkateNearByBean) o;
        return bleMac.equals(skateNearByBean.bleMac);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bleMac);
    }
}
