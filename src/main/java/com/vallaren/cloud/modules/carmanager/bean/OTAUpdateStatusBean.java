/*
 * Status of one OTA update in JSON form: update id, device type and name, versions before and
 * after, time, numeric status and a failure message. Most JSON keys are mapped through @JSONField
 * names. String fields start as "" so absent keys read as empty. startCmdStatus lives beside the
 * JSON data but is kept out of serialization.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class OTAUpdateStatusBean {

    @JSONField(name = "updateid")
    private String updateId = "";
    @JSONField(name = "devicetype")
    private String deviceType = "";
    @JSONField(name = "before_soft_version")
    private String beforeSoftVersion = "";
    @JSONField(name = "update_soft_version")
    private String updateSoftVersion = "";
    /**
     * Read from "date". It stays 0 when the key is absent.
     */
    @JSONField(name = "date")
    private long timestamp = 0;
    @JSONField(name = "updatestatus")
    private int updateStatus;

    private String fail_reason_msg = "";

    @JSONField(name = "devicetype_name")
    private String deviceTypeName = "";

    // start update ota 返回状态
    @JSONField(serialize = false)
    public int startCmdStatus = 0;    //向硬件发送升级命令后，返回的状态值

    /**
     * The public no-argument constructor lets the JSON parser create an instance.
     */
    public OTAUpdateStatusBean() {
    }

    public String getBeforeSoftVersion() {
        return beforeSoftVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getFail_reason_msg() {
        return fail_reason_msg;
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

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setFail_reason_msg(String fail_reason_msg) {
        this.fail_reason_msg = fail_reason_msg;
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
