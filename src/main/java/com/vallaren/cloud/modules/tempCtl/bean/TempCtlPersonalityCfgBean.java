/*
 * Holds personalized cushion settings, all mapped from JSON by fastjson. These are a recurring
 * care task with start time, duration, interval period and heating level, plus power-on and
 * energy-limit switches with their support flags. isCareSettingComplete decides whether the care
 * task has every required value. equals and hashCode cover the same five care fields, so a stored
 * configuration can be compared with an edited one. Derived getters carry serialize = false, so
 * they are not written out as JSON keys.
 */
package com.vallaren.cloud.modules.tempCtl.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Objects;

/**
 * 控温坐垫个性化设置
 */
@Keep
public class TempCtlPersonalityCfgBean implements Serializable {

    @JSONField(name = "operate_name_list")
    private int[] operateNameList;

    /**
     * 是否开启关怀
     */
    @JSONField(name = "care_enable")
    private boolean careEnable = false;


    /**
     *  任务开始时间戳
     */
    @JSONField(name = "care_start_timetmp")
    private long careStartTimeTmp = 0;


    /**
     * 任务开始时间 小时:分钟 00:00
     */
    @JSONField(name = "care_start_time")
    private String careStartTime = "";

    /**
     * 任务下次开启时间戳
     */
    @JSONField(name = "care_next_timetmp")
    private long careNextTimeTmp = 0;


    /**
     * 任务下次开启时间
     */
    @JSONField(name = "care_next_time")
    String careNextTime = "";


    /**
     * 持续时长
     */
    @JSONField(name = "care_time_length")
    private int careTimeLength;

    /**
     * 间隔周期
     */
    @JSONField(name = "care_interval_period")
    private int careIntervalPeriod;

    /**
     * 坐垫低温档
     */
    @JSONField(name = "temperature_low_limit")
    private String temperatureLowLimit = "";


    /**
     * 坐垫对应的设备名 （1-车把, 2-坐垫, 3-车把+坐垫）
     */
    @JSONField(name = "care_device_operate_name")
    private int careDeviceOperateName;

    /**
     * The power-on and energy-limit switches each pair with a sup... flag, and every one of these
     * booleans stays false when the JSON omits its key.
     */
    @JSONField(name = "power_on_enable")
    private boolean powerOnEnable = false;

    @JSONField(name = "sup_power_on")
    private boolean supPowerOn = false;

    @JSONField(name = "energy_limit_enable")
    private boolean energyLimitEnable = false;

    @JSONField(name = "sup_energy_limit")
    private boolean supEnergyLimit = false;

    /**
     * 电量限制档位
     */
    @JSONField(name = "energy_limit")
    private String energyLimit = "";

    public boolean getEnergyLimitEnable() {
        return energyLimitEnable;
    }

    public void setEnergyLimitEnable(boolean energyLimitEnable) {
        this.energyLimitEnable = energyLimitEnable;
    }

    public boolean getSupEnergyLimit() {
        return supEnergyLimit;
    }

    public void setSupEnergyLimit(boolean supEnergyLimit) {
        this.supEnergyLimit = supEnergyLimit;
    }

    public String getEnergyLimit() {
        return energyLimit;
    }

    public void setEnergyLimit(String energyLimit) {
        this.energyLimit = energyLimit;

    }

    public boolean isPowerOnEnable() {
        return powerOnEnable;
    }

    public void setPowerOnEnable(boolean powerOnEnable) {
        this.powerOnEnable = powerOnEnable;
    }

    public boolean getSupPowerOn() {
        return supPowerOn;
    }

    public void setSupPowerOn(boolean supPowerOn) {
        this.supPowerOn = supPowerOn;
    }

    public boolean isCareEnable() {
        return careEnable;
    }

    public void setCareEnable(boolean careEnable) {
        this.careEnable = careEnable;
    }

    public long getCareStartTimeTmp() {
        return careStartTimeTmp;
    }

    public void setCareStartTimeTmp(long taskTimeTmp) {
        this.careStartTimeTmp = taskTimeTmp;
    }

    public long getCareNextTimeTmp() {
        return careNextTimeTmp;
    }

    public void setCareNextTimeTmp(long taskTimeTmp) {
        this.careNextTimeTmp = taskTimeTmp;
    }

    /**
     * Returns the seat code 2 in every case and never reads careDeviceOperateName;
     * isCareSettingComplete, equals and toString read the field itself.
     */
    public int getCareDeviceOperateName() {
        return TempCtlAppointmentBean.DEVICE_OPERATION_NAME_SEAT;
    }

    public void setCareDeviceOperateName(int deviceOperateName) {
        this.careDeviceOperateName = deviceOperateName;
    }

    public String getCareNextTime() {
        return careNextTime;
    }

    public void setCareNextTime(String dayTime) {
        this.careNextTime = dayTime;
    }

    public int getCareTimeLength() {
        return careTimeLength;
    }

    public void setCareTimeLength(int careTimeLength) {
        this.careTimeLength = careTimeLength;
    }

    public int getCareIntervalPeriod() {
        return careIntervalPeriod;
    }

    public void setCareIntervalPeriod(int careAllTimes) {
        this.careIntervalPeriod = careAllTimes;
    }

    public String getTemperatureLowLimit() {
        return temperatureLowLimit;
    }

    public void setTemperatureLowLimit(String temperatureStart) {
        this.temperatureLowLimit = temperatureStart;
    }

    public String getCareStartTime() {
        return careStartTime;
    }

    public void setCareStartTime(String careStartTime) {
        this.careStartTime = careStartTime;
    }

    /**
     * Returns false in every case.
     */
    @JSONField(serialize = false)
    public boolean isSupMultiDevice() {
        return false;
    }

    public int[] getOperateNameList() {
        return operateNameList;
    }

    public void setOperateNameList(int[] operateNameList) {
        this.operateNameList = operateNameList;
    }

    /**
     * 个性化配置设置是否完成，T-完成，F-未完成
     */
    @JSONField(serialize = false)
    public boolean isCareSettingComplete() {

        // All five care values must be set: a non-zero device name, duration and period, plus a
        // non-empty start time and level. Example: start "08:00", length 10 and period 0 give
        // false because the period is zero. The device name is read from the field, so a bean
        // whose setter was never called stays incomplete even though the getter returns 2.
        return careDeviceOperateName != 0
                && !TextUtils.isEmpty(careStartTime)
                && careTimeLength != 0
                && careIntervalPeriod != 0
                && !TextUtils.isEmpty(temperatureLowLimit);
    }

    @NonNull
    @Override
    public String toString() {
        // Lists only the five care fields that equals compares.
        return "careStartTime=" + careStartTime +
                ", careTimeLength=" + careTimeLength +
                ", careIntervalPeriod=" + careIntervalPeriod +
                ", temperatureLowLimit=" + temperatureLowLimit +
                ", careDeviceOperateName=" + careDeviceOperateName;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj instanceof TempCtlPersonalityCfgBean){
            TempCtlPersonalityCfgBean temp = (TempCtlPersonalityCfgBean) obj;

            // careStartTime and temperatureLowLimit are compared by calling equals on this
            // object's value. Timestamps, next-run times, power-on and energy settings do not
            // affect equality.
            if(this.careStartTime.equals(temp.careStartTime) && this.careTimeLength == temp.careTimeLength
                && this.careIntervalPeriod == temp.careIntervalPeriod && this.temperatureLowLimit.equals(temp.temperatureLowLimit)
                && this.careDeviceOperateName == temp.careDeviceOperateName

            ){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, keeping the two consistent.
        return Objects.hash(careStartTime, careTimeLength, careIntervalPeriod, temperatureLowLimit, careDeviceOperateName);
    }
}
