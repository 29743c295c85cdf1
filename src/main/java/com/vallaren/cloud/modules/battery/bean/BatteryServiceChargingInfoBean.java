/*
 * Carries a battery charging estimate: remaining charge or discharge time, power, temperature and
 * speed, smart charger support and plug state, plus an array of per-stage Item estimates. Two
 * derived checks, isSmartChargerPlugIn() and isTemperatureInvalid(), read these fields. Both are
 * marked serialize = false so they never become JSON keys.
 */
package com.vallaren.cloud.modules.battery.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class BatteryServiceChargingInfoBean {

    /**
     * This field has no default, so it stays null when the input has no items key; check it before
     * iterating.
     */
    private Item[] items;
    @JSONField(name = "remaining_time")
    private float remainingTime = 0F;//动力电池估算充放电时间（s）
    private int power = 0;
    private int temperature = 0;
    private int speed = 0;
    @JSONField(name = "smart_charger")
    private boolean smartCharger = false;//动力电池智能充电器是否支持
    @JSONField(name = "smart_charger_status")
    private int smartChargerStatus = 0;//动力电池智能充电器插拔状态

    public Item[] getItems() {
        return items;
    }

    public int getPower() {
        return power;
    }

    public float getRemainingTime() {
        return remainingTime;
    }

    public int getSmartChargerStatus() {
        return smartChargerStatus;
    }

    public int getSpeed() {
        return speed;
    }

    public int getTemperature() {
        return temperature;
    }

    public boolean isSmartCharger() {
        return smartCharger;
    }

    @JSONField(serialize = false)
    public boolean isSmartChargerPlugIn() {
        // Needs both flags: support must be true and the status must be exactly 1. With the
        // default status 0, or with support false and status 1, the result is false.
        return isSmartCharger() && smartChargerStatus == 1;
    }

    @JSONField(serialize = false)
    public boolean isTemperatureInvalid() {
        // The int temperature is widened to float for the comparison, so this is true only for
        // exactly -100, and the default 0 counts as valid.
        return temperature == -100F;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setRemainingTime(float remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setSmartCharger(boolean smartCharger) {
        this.smartCharger = smartCharger;
    }

    public void setSmartChargerStatus(int smartChargerStatus) {
        this.smartChargerStatus = smartChargerStatus;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    @Keep
    public static class Item {
        /**
         * Item fields have no JSONField names, so they bind under their Java names, and each one
         * stays 0 when its key is absent.
         */
        private int electricity = 0;//预计当前阶段充电量 mAh
        private int power = 0;//预计当前阶段充电量 mWh
        private int temperature = 0;//预计充电温度 温度摄氏度
        private int time = 0;//下一阶段充电时间 s

        public int getElectricity() {
            return electricity;
        }

        public int getPower() {
            return power;
        }

        public int getTemperature() {
            return temperature;
        }

        public int getTime() {
            return time;
        }

        public void setElectricity(int electricity) {
            this.electricity = electricity;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }


}
