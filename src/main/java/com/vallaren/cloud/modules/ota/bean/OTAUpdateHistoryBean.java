/*
 * Records one past update for a vehicle, bound from JSON. It holds the package and device type
 * involved, the software versions before and after, a status code, a date and descriptions in two
 * languages. Fields take fastjson key names where these differ from the field names, and
 * getDescLabel chooses the description for the current language.
 */
package com.vallaren.cloud.modules.ota.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import app.common.LanguageManager;

/**
 * 升级历史记录
 */
@Keep
public class OTAUpdateHistoryBean {
    /* 主键id */
    private String id = "";
    /* 车辆eid */
    private String eid = "";
    /* 升级版本号 */
    @JSONField(name = "updateid")
    private String updateId = "";
    /* 设备类型 */
    @JSONField(name = "devicetype")
    private String deviceType = "";
    /**
     * Display name sent alongside the raw device type.
     */
    @JSONField(name = "devicetype_name")
    private String deviceTypeName = "";
    /* 升级前软件版本号 */
    @JSONField(name = "before_soft_version")
    private String beforeSoftVersion = "";
    /* 升级后软件版本号 */
    @JSONField(name = "update_soft_version")
    private String updateSoftVersion = "";
    /* 升级状态值 */
    @JSONField(name = "updatestatus")
    private int updateStatus;
    /* 升级日期 */
    @JSONField(name = "date")
    private long timestamp = 0;

    private String desc = "";
    private String desc_en = "";

    public String getEid() {
        return eid;
    }

    public String getUpdateId() {
        return updateId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getBeforeSoftVersion() {
        return beforeSoftVersion;
    }

    public String getUpdateSoftVersion() {
        return updateSoftVersion;
    }

    /**
     * Status arrives as an integer code; this class does not interpret it, and it is 0 when the
     * key is absent.
     */
    public int getUpdateStatus() {
        return updateStatus;
    }

    /**
     * Bound from the date key; 0 when absent.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getDesc() {
        return desc;
    }

    @JSONField(serialize = false)
    public String getDescLabel() {
        // Same fallback as DeviceOtaBean.Item: Chinese prefers desc, then desc_en, and other
        // languages do the reverse. If both are empty the last candidate is returned, so the
        // result is "" rather than null unless a setter stored null.
        if (LanguageManager.isChinese()) {
            if (!TextUtils.isEmpty(desc))
                return desc;
            return desc_en;
        }
        if (!TextUtils.isEmpty(desc_en))
            return desc_en;
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc_en(String desc_en) {
        this.desc_en = desc_en;
    }

    public String getDesc_en() {
        return desc_en;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setBeforeSoftVersion(String beforeSoftVersion) {
        this.beforeSoftVersion = beforeSoftVersion;
    }

    public void setUpdateSoftVersion(String updateSoftVersion) {
        this.updateSoftVersion = updateSoftVersion;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
