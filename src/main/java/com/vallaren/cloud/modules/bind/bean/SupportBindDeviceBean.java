package com.vallaren.cloud.modules.bind.bean;

import androidx.annotation.Keep;

/**
 * A kind of device that can be bound by its serial number (the category list of the manual bind
 * screen).
 */
@Keep
public class SupportBindDeviceBean {

    private String device_id = "";
    private String device_name = "";

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }
}
