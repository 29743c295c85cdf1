/*
 * Carries the state of an over-the-air update for up to two Bluetooth keys, plus one shared update
 * id. Each key has its own slot: MAC, target version, local file path, an integer state and the
 * matching update item. The class implements Serializable so the object can be passed whole, which
 * also requires its DeviceOtaBean.Item fields to be serializable, as Item is. A slot check needs
 * only MAC, version and item, and validate accepts the object when either slot is complete.
 */
package com.vallaren.cloud.modules.ota.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class BleKeyOtaInfo implements Serializable {
    private String mac1 = "";
    private String version1 = "";
    private String filePath1 = "";
    /**
     * Plain int defaulting to 0; this class stores and returns it but gives no meaning to any
     * value.
     */
    private int state1;

    private String mac2 = "";
    private String version2 = "";
    private String filePath2 = "";
    private int state2;

    private DeviceOtaBean.Item ota1;
    private DeviceOtaBean.Item ota2;
    // ota update id
    private String otaUpdateId = "";

    public boolean ble1Validate() {
        if (TextUtils.isEmpty(mac1) || mac1.length() <= 0)
            return false;
        if (TextUtils.isEmpty(version1) || version1.length() <= 0)
            return false;
        // File path and state are not checked, so a slot whose package has not been downloaded yet
        // still passes once its item is set.
        if (ota1 == null)
            return false;
        return true;
    }

    public boolean ble2Validate() {
        if (TextUtils.isEmpty(mac2) || mac2.length() <= 0)
            return false;
        if (TextUtils.isEmpty(version2) || version2.length() <= 0)
            return false;
        if (ota2 == null)
            return false;
        return true;
    }

    public boolean validate() {
        // With slot 1 complete and slot 2 empty this returns true. Both slots empty, or both items
        // missing, returns false.
        return ble1Validate() || ble2Validate();
    }

    public String getFilePath1() {
        return filePath1;
    }

    public String getFilePath2() {
        return filePath2;
    }

    public String getMac1() {
        return mac1;
    }

    public String getMac2() {
        return mac2;
    }

    public DeviceOtaBean.Item getOta1() {
        return ota1;
    }

    public DeviceOtaBean.Item getOta2() {
        return ota2;
    }

    public String getOtaUpdateId() {
        return otaUpdateId;
    }

    public int getState1() {
        return state1;
    }

    public int getState2() {
        return state2;
    }

    public String getVersion1() {
        return version1;
    }

    public String getVersion2() {
        return version2;
    }

    public void setFilePath1(String filePath1) {
        this.filePath1 = filePath1;
    }

    public void setFilePath2(String filePath2) {
        this.filePath2 = filePath2;
    }

    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }

    public void setMac2(String mac2) {
        this.mac2 = mac2;
    }

    public void setOta1(DeviceOtaBean.Item ota1) {
        this.ota1 = ota1;
    }

    public void setOta2(DeviceOtaBean.Item ota2) {
        this.ota2 = ota2;
    }

    public void setOtaUpdateId(String otaUpdateId) {
        this.otaUpdateId = otaUpdateId;
    }

    public void setState1(int state1) {
        this.state1 = state1;
    }

    public void setState2(int state2) {
        this.state2 = state2;
    }

    public void setVersion1(String version1) {
        this.version1 = version1;
    }

    public void setVersion2(String version2) {
        this.version2 = version2;
    }
}
