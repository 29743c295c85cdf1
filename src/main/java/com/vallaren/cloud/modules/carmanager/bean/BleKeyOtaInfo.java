/*
 * Holds OTA data for up to two BLE key slots, plus one update id shared by both. Each slot has its
 * own state, mac, matched OTA item, version and file path. validate() passes when at least one
 * slot is complete. A slot counts as complete when its mac and version are non-empty and its OTA
 * item is set; state and file path are ignored. Because the class is Serializable, its
 * DeviceOtaBean.Item values must be Serializable too.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import java.io.Serializable;

public class BleKeyOtaInfo implements Serializable {

    /**
     * These are the slot 1 fields, and slot 2 mirrors them one for one. Strings start as "", so
     * they become null only when a setter passes null; ota1 starts as null.
     */
    private int state1;
    private String mac1 = "";
    private DeviceOtaBean.Item ota1;
    private String version1 = "";
    private String filePath1 = "";

    private int state2;
    private String mac2 = "";
    private DeviceOtaBean.Item ota2;
    private String version2 = "";
    private String filePath2 = "";

    /**
     * One id covers both slots, and no validation method checks it.
     */
    private String otaUpdateId = "";

    /**
     * Slot 1 passes only with non-null, non-empty mac1 and version1 and a non-null ota1. An empty
     * filePath1 or any state1 value still passes.
     */
    public boolean ble1Validate() {
        if (mac1 != null && mac1.length() > 0 && version1 != null && version1.length() > 0 && ota1 != null) {
            return true;
        }
        return false;
    }

    public boolean ble2Validate() {
        if (mac2 != null && mac2.length() > 0 && version2 != null && version2.length() > 0 && ota2 != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if either slot passes, so a caller that needs one specific slot must call
     * ble1Validate or ble2Validate. For example, mac1 "" with a complete slot 2 still returns
     * true.
     */
    public boolean validate() {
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
