/*
 * Groups the values reported after an over-the-air update finishes, held as public mutable fields
 * with no accessors.
 */
package com.vallaren.cloud.modules.carmanager.bean;

public class UploadOtaResultParam {

    /**
     * 更新包ID
     */
    public String updateId;
    /**
     * 更新结果
     */
    public int updateStatus;
    /**
     * 失败原因码
     */
    public String failReasonCode;
    /**
     * 安装后系统版本
     */
    public String updateSoftVer;
    /**
     * 当前设备的信号强度指示
     */
    public int rssi;
    /**
     * 升级总耗时
     */
    public long duration;
    /**
     * 升级通道
     */
    public int channel;
    public String deviceType;

    /**
     * Sets the four strings to empty rather than null and sets channel to 1. updateStatus, rssi
     * and duration stay 0 until assigned.
     */
    public UploadOtaResultParam() {
        this.updateId = "";
        this.failReasonCode = "";
        this.deviceType = "";
        this.updateSoftVer = "";
        this.channel = 1;
    }
}
