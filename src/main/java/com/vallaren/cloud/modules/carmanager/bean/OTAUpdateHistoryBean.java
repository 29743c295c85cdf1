/*
 * One past OTA update record as parsed from JSON. It records which device type was updated, from
 * which software version to which, when, and with what status, plus descriptions in two languages.
 * String fields start as "" and numbers as 0, so missing keys read as empty or zero rather than
 * null. getDescLabel chooses between desc and desc_en by locale.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import common.LocaleHelper;

@Keep
public class OTAUpdateHistoryBean {

    private String id = "";
    private String eid = "";
    /**
     * Several JSON keys differ from the field names: "updateid", "devicetype", "devicetype_name",
     * "before_soft_version", "update_soft_version", "date" and "updatestatus". id, eid, desc and
     * desc_en use their own names as keys.
     */
    @JSONField(name = "updateid")
    private String updateId = "";
    @JSONField(name = "devicetype")
    private String deviceType = "";
    @JSONField(name = "devicetype_name")
    private String deviceTypeName = "";
    @JSONField(name = "before_soft_version")
    private String beforeSoftVersion = "";
    @JSONField(name = "update_soft_version")
    private String updateSoftVersion = "";
    /**
     * Read from "date". A value of 0 means the key was absent, because this class sets no unit or
     * default beyond that.
     */
    @JSONField(name = "date")
    private long timestamp = 0;
    /**
     * The raw integer status from the server. This class does not interpret it.
     */
    @JSONField(name = "updatestatus")
    private int updateStatus;

    private String desc = "";
    private String desc_en = "";

    /**
     * The public no-argument constructor lets the JSON parser create an instance before filling
     * its fields.
     */
    public OTAUpdateHistoryBean() {
    }

    public String getBeforeSoftVersion() {
        return beforeSoftVersion;
    }

    public String getDesc() {
        return desc;
    }

    public String getDesc_en() {
        return desc_en;
    }

    /**
     * Not serialized. It prefers desc in a Chinese locale and desc_en otherwise, falling back to
     * the other when the preferred one is empty. For example, a Chinese locale with desc "" and
     * desc_en "Fix" returns "Fix".
     */
    @JSONField(serialize = false)
    public String getDescLabel() {
        if (LocaleHelper.isChinese()) {
            return TextUtils.isEmpty(desc) ? desc_en : desc;
        }

        return TextUtils.isEmpty(desc_en) ? desc : desc_en;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getEid() {
        return eid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUpdateId() {
        return updateId;
    }

    public String getUpdateSoftVersion() {
        return updateSoftVersion;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setBeforeSoftVersion(String beforeSoftVersion) {
        this.beforeSoftVersion = beforeSoftVersion;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc_en(String desc_en) {
        this.desc_en = desc_en;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public void setUpdateSoftVersion(String updateSoftVersion) {
        this.updateSoftVersion = updateSoftVersion;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }
}
