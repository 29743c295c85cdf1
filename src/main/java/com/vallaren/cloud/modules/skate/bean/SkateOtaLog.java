package com.vallaren.cloud.modules.skate.bean;

import androidx.annotation.Keep;

/**
 * One firmware update of a device of a vehicle (v5/k/get_ota_logs): the device type (such as
 * HUB_RCU or HUB_RCU_BT), the version installed, its description and the time (ms).
 */
@Keep
public class SkateOtaLog {
    private String devicetype = "";
    private String soft_version = "";
    private String desc = "";
    private long date;

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getSoft_version() {
        return soft_version;
    }

    public void setSoft_version(String soft_version) {
        this.soft_version = soft_version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
