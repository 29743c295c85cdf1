package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 车辆时区: the city whose time zone the vehicle uses and whether it is set automatically.
 */
@Keep
public class SetTimezoneBean {
    @JSONField(name = "timezone_city")
    private String timezoneCity;
    @JSONField(name = "is_opened")
    private boolean opened;

    public String getTimezoneCity() {
        return timezoneCity;
    }

    public void setTimezoneCity(String timezoneCity) {
        this.timezoneCity = timezoneCity;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
