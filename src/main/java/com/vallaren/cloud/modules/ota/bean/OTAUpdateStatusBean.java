/*
 * Reports the update status of one device, bound from JSON: package id, device type and display
 * name, versions before and after, a numeric status, a date and a failure message. startCmdStatus
 * sits beside these as a public runtime value that is left out of serialized output.
 */
package com.vallaren.cloud.modules.ota.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class OTAUpdateStatusBean {
    /* 升级包ID */
    @JSONField(name = "updateid")
    private String updateId = "";
    /* 设备类型 */
    @JSONField(name = "devicetype")
    private String deviceType = "";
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

    /**
     * Has no annotation, so it is bound by its own name, fail_reason_msg; defaults to "".
     */
    private String fail_reason_msg = "";

    /**
     * serialize=false keeps this out of JSON output. It has no getter or setter, so it is read and
     * written directly, starting at 0.
     */
    @JSONField(serialize = false)
    public int startCmdStatus = 0;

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
     * Integer code with no meaning assigned here; 0 when absent.
     */
    public int getUpdateStatus() {
        return updateStatus;
    }

    /**
     * Bound from the date key; defaults to 0.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getFail_reason_msg() {
        return fail_reason_msg;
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

    public void setFail_reason_msg(String fail_reason_msg) {
        this.fail_reason_msg = fail_reason_msg;
    }
}
