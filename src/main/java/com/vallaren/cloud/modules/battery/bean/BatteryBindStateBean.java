package com.vallaren.cloud.modules.battery.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One battery of a vehicle in the unbind list (v5/battery_bind/unbind_list): its number, SKU,
 * picture and whether it is bound yet.
 */
@Keep
public class BatteryBindStateBean implements Serializable {

    private String batteryNumber;
    private String batterySku;
    private String img;
    private boolean isBind;

    public String getBatteryNumber() {
        return batteryNumber;
    }

    public void setBatteryNumber(String batteryNumber) {
        this.batteryNumber = batteryNumber;
    }

    public String getBatterySku() {
        return batterySku;
    }

    public void setBatterySku(String batterySku) {
        this.batterySku = batterySku;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }
}
