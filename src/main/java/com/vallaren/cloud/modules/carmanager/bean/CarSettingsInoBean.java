/*
 * Carries the vehicle's alert settings as four mutable fields with plain accessors, and @Keep
 * stops shrinking tools from renaming or removing the class and its members.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

/**
 * 车辆告警设置: the alarm-area switch and level ("1" low, "2" middle, "3" high) and the phone
 * reminder, under the keys that setCarSetting saves them with.
 */
@Keep
public class CarSettingsInoBean {
    private boolean alertAreaSwitch;
    /**
     * The level is a String, and any value is accepted here, or null while it is unset.
     */
    private String alertAreaLevel;
    private boolean callReminder;
    /**
     * The two reminder flags are independent, and nothing here stops callReminder being true while
     * supportCallReminder is false.
     */
    private boolean supportCallReminder;

    public boolean isAlertAreaSwitch() {
        return alertAreaSwitch;
    }

    public void setAlertAreaSwitch(boolean alertAreaSwitch) {
        this.alertAreaSwitch = alertAreaSwitch;
    }

    public String getAlertAreaLevel() {
        return alertAreaLevel;
    }

    public void setAlertAreaLevel(String alertAreaLevel) {
        this.alertAreaLevel = alertAreaLevel;
    }

    public boolean isCallReminder() {
        return callReminder;
    }

    public void setCallReminder(boolean callReminder) {
        this.callReminder = callReminder;
    }

    public boolean isSupportCallReminder() {
        return supportCallReminder;
    }

    public void setSupportCallReminder(boolean supportCallReminder) {
        this.supportCallReminder = supportCallReminder;
    }
}
