/*
 * Holds one vehicle status snapshot read from JSON by fastjson. The @JSONField names map wire keys
 * such as charging_time and newEstimatedMileageRatio onto fields with other names. Getters and
 * setters cover the fields. Charging state is stored as a raw int and exposed both as that int and
 * as a boolean. toStatusUpdatedBean copies the snapshot into a new StatusUpdatedBean after calling
 * setByHttp on it, and toString renders the object through JsonUtils2.
 */
package com.vallaren.cloud.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.utils.JsonUtils2;

import java.io.Serializable;

/**
 * Serializable, so a whole snapshot can be passed along as one object.
 */
public class CarStatusDataBean implements Serializable {
    private StatusUpdatedBatteries batteries;
    @JSONField(name = "charging_time")
    private String leftTime = "";
    private int lockStatus;
    /**
     * Kept as a String, while the neighbouring isAccOn and isCharging flags are ints.
     */
    @JSONField(name = "isFortificationOn")
    private String isFortificationOn;
    @JSONField(name = "isAccOn")
    private int isAccOn;
    /**
     * Stored as an int. isCharging() treats only the value 1 as charging, so 0, 2 or -1 all read
     * as not charging.
     */
    @JSONField(name = "isCharging")
    private int isCharging;
    private int battery_level;
    @JSONField(name = "newEstimatedMileageRatio")
    private int estimatedMileageRatio;
    private String estimatedMileage = "";
    private boolean batteryDetail;
    private String ss_online_sta = "";
    private int ss_protocol_ver;
    private int centreCtrlBattery;
    private int gps;
    private int gsm;
    private boolean alarmSoundOn;
    private long gpsTimestamp;
    private long infoTimestamp;
    private LatLng postion;
    private int locationType;
    private float hdop;

    @JSONField(name = "is_cushion_lock_on")
    private boolean cushionLockOn;
    @JSONField(name = "battery_cang_lock")
    private boolean battCompartmentOn;

    /**
     * Front tyre data arrives as five snake_case keys sharing the front_wheel_ prefix. The back
     * tyre block below mirrors them with back_wheel_, and toStatusUpdatedBean copies both blocks
     * field by field.
     */
    @JSONField(name = "front_wheel_id")
    private String frontWheelId;
    @JSONField(name = "front_wheel_status")
    private TirePressureStatus frontWheelStatus;
    @JSONField(name = "front_wheel_pressure")
    private float frontWheelPressure;
    @JSONField(name = "front_wheel_temperature")
    private float frontWheelTemperature;
    @JSONField(name = "front_wheel_update_timestamp")
    private long frontWheelUpdateTimestamp;

    @JSONField(name = "back_wheel_id")
    private String backWheelId;
    @JSONField(name = "back_wheel_status")
    private TirePressureStatus backWheelStatus;
    @JSONField(name = "back_wheel_pressure")
    private float backWheelPressure;
    @JSONField(name = "back_wheel_temperature")
    private float backWheelTemperature;
    @JSONField(name = "back_wheel_update_timestamp")
    private long backWheelUpdateTimestamp;

    /**
     * Starts at 3. That value stays when the payload has no shakingValue key, and
     * toStatusUpdatedBean passes it on.
     */
    private int shakingValue = 3;
    @JSONField(name = "low_power_mode_value")
    private String lowPowerMode = "";

    @JSONField(name = "ecu_bt_status")
    private long ecuBtStatus = 0;

    public String getBackWheelId() {
        return backWheelId;
    }

    public float getBackWheelPressure() {
        return backWheelPressure;
    }

    public TirePressureStatus getBackWheelStatus() {
        return backWheelStatus;
    }

    public float getBackWheelTemperature() {
        return backWheelTemperature;
    }

    public long getBackWheelUpdateTimestamp() {
        return backWheelUpdateTimestamp;
    }

    public StatusUpdatedBatteries getBatteries() {
        return batteries;
    }

    public int getBattery_level() {
        return battery_level;
    }

    public int getCentreCtrlBattery() {
        return centreCtrlBattery;
    }

    public long getEcuBtStatus() {
        return ecuBtStatus;
    }

    public String getEstimatedMileage() {
        return estimatedMileage;
    }

    public int getEstimatedMileageRatio() {
        return estimatedMileageRatio;
    }

    public String getFrontWheelId() {
        return frontWheelId;
    }

    public float getFrontWheelPressure() {
        return frontWheelPressure;
    }

    public TirePressureStatus getFrontWheelStatus() {
        return frontWheelStatus;
    }

    public float getFrontWheelTemperature() {
        return frontWheelTemperature;
    }

    public long getFrontWheelUpdateTimestamp() {
        return frontWheelUpdateTimestamp;
    }

    public int getGps() {
        return gps;
    }

    public long getGpsTimestamp() {
        return gpsTimestamp;
    }

    public int getGsm() {
        return gsm;
    }

    public float getHdop() {
        return hdop;
    }

    public long getInfoTimestamp() {
        return infoTimestamp;
    }

    public int getIsAccOn() {
        return isAccOn;
    }

    /** The raw 0/1 value; Kotlin's isCharging is the boolean {@link #isCharging()}. */
    @JSONField(name = "isCharging")
    public int getIsChargingValue() {
        return isCharging;
    }

    public String getIsFortificationOn() {
        return isFortificationOn;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public String getLowPowerMode() {
        return lowPowerMode;
    }

    public LatLng getPostion() {
        return postion;
    }

    public int getShakingValue() {
        return shakingValue;
    }

    public String getSs_online_sta() {
        return ss_online_sta;
    }

    public int getSs_protocol_ver() {
        return ss_protocol_ver;
    }

    public boolean isAlarmSoundOn() {
        return alarmSoundOn;
    }

    public boolean isBattCompartmentOn() {
        return battCompartmentOn;
    }

    public boolean isBatteryDetail() {
        return batteryDetail;
    }

    /**
     * Kept out of serialization so fastjson does not also write this boolean next to the int that
     * getIsChargingValue writes under isCharging. A stored 1 yields true and a stored 0 yields
     * false.
     */
    @JSONField(serialize = false)
    public boolean isCharging() {
        return isCharging == 1;
    }

    public boolean isCushionLockOn() {
        return cushionLockOn;
    }

    public void setAlarmSoundOn(boolean alarmSoundOn) {
        this.alarmSoundOn = alarmSoundOn;
    }

    public void setBackWheelId(String backWheelId) {
        this.backWheelId = backWheelId;
    }

    public void setBackWheelPressure(float backWheelPressure) {
        this.backWheelPressure = backWheelPressure;
    }

    public void setBackWheelStatus(TirePressureStatus backWheelStatus) {
        this.backWheelStatus = backWheelStatus;
    }

    public void setBackWheelTemperature(float backWheelTemperature) {
        this.backWheelTemperature = backWheelTemperature;
    }

    public void setBackWheelUpdateTimestamp(long backWheelUpdateTimestamp) {
        this.backWheelUpdateTimestamp = backWheelUpdateTimestamp;
    }

    public void setBattCompartmentOn(boolean battCompartmentOn) {
        this.battCompartmentOn = battCompartmentOn;
    }

    public void setBatteries(StatusUpdatedBatteries batteries) {
        this.batteries = batteries;
    }

    public void setBatteryDetail(boolean batteryDetail) {
        this.batteryDetail = batteryDetail;
    }

    public void setBattery_level(int battery_level) {
        this.battery_level = battery_level;
    }

    public void setCentreCtrlBattery(int centreCtrlBattery) {
        this.centreCtrlBattery = centreCtrlBattery;
    }

    public void setCushionLockOn(boolean cushionLockOn) {
        this.cushionLockOn = cushionLockOn;
    }

    public void setEcuBtStatus(long ecuBtStatus) {
        this.ecuBtStatus = ecuBtStatus;
    }

    public void setEstimatedMileage(String estimatedMileage) {
        this.estimatedMileage = estimatedMileage;
    }

    public void setEstimatedMileageRatio(int estimatedMileageRatio) {
        this.estimatedMileageRatio = estimatedMileageRatio;
    }

    public void setFrontWheelId(String frontWheelId) {
        this.frontWheelId = frontWheelId;
    }

    public void setFrontWheelPressure(float frontWheelPressure) {
        this.frontWheelPressure = frontWheelPressure;
    }

    public void setFrontWheelStatus(TirePressureStatus frontWheelStatus) {
        this.frontWheelStatus = frontWheelStatus;
    }

    public void setFrontWheelTemperature(float frontWheelTemperature) {
        this.frontWheelTemperature = frontWheelTemperature;
    }

    public void setFrontWheelUpdateTimestamp(long frontWheelUpdateTimestamp) {
        this.frontWheelUpdateTimestamp = frontWheelUpdateTimestamp;
    }

    public void setGps(int gps) {
        this.gps = gps;
    }

    public void setGpsTimestamp(long gpsTimestamp) {
        this.gpsTimestamp = gpsTimestamp;
    }

    public void setGsm(int gsm) {
        this.gsm = gsm;
    }

    public void setHdop(float hdop) {
        this.hdop = hdop;
    }

    public void setInfoTimestamp(long infoTimestamp) {
        this.infoTimestamp = infoTimestamp;
    }

    public void setIsAccOn(int isAccOn) {
        this.isAccOn = isAccOn;
    }

    public void setIsCharging(int isCharging) {
        this.isCharging = isCharging;
    }

    public void setIsFortificationOn(String isFortificationOn) {
        this.isFortificationOn = isFortificationOn;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setLowPowerMode(String lowPowerMode) {
        this.lowPowerMode = lowPowerMode;
    }

    public void setPostion(LatLng postion) {
        this.postion = postion;
    }

    public void setShakingValue(int shakingValue) {
        this.shakingValue = shakingValue;
    }

    public void setSs_online_sta(String ss_online_sta) {
        this.ss_online_sta = ss_online_sta;
    }

    public void setSs_protocol_ver(int ss_protocol_ver) {
        this.ss_protocol_ver = ss_protocol_ver;
    }

    /**
     * Builds a fresh StatusUpdatedBean on each call and calls setByHttp on it before copying any
     * values. A field added to this class reaches the result only if a matching setter call is
     * added below.
     */
    public StatusUpdatedBean toStatusUpdatedBean() {
        StatusUpdatedBean bean = new StatusUpdatedBean();
        bean.setByHttp();
        // Passes the raw int rather than the boolean from isCharging(), so values other than 0 and
        // 1 reach the target unchanged.
        bean.setIsCharging(isCharging);
        bean.setLockStatus(lockStatus);
        bean.setIsAccOn(isAccOn);
        bean.setIsFortificationOn(isFortificationOn);
        bean.setAlarmSoundOn(alarmSoundOn);
        bean.setPostion(postion);
        bean.setBatteries(batteries);
        bean.setBattery_level(battery_level);
        bean.setEstimatedMileageRatio(estimatedMileageRatio);
        bean.setEstimatedMileage(estimatedMileage);
        bean.setLeftTime(leftTime);
        bean.setSs_online_sta(ss_online_sta);
        bean.setCentreCtrlBattery(centreCtrlBattery);
        bean.setGps(gps);
        bean.setGsm(gsm);

        // The timestamps and hdop are copied next to the position so the target receives the
        // location together with its timing and accuracy values.
        bean.setGpsTimestamp(gpsTimestamp);
        bean.setInfoTimestamp(infoTimestamp);
        bean.setPostion(postion);
        bean.setHdop(hdop);

        bean.setCushionLockOn(cushionLockOn);
        bean.setBattCompartmentOn(battCompartmentOn);

        bean.setFrontWheelId(frontWheelId);
        bean.setFrontWheelStatus(frontWheelStatus);
        bean.setFrontWheelPressure(frontWheelPressure);
        bean.setFrontWheelTemperature(frontWheelTemperature);
        bean.setFrontWheelUpdateTimestamp(frontWheelUpdateTimestamp);

        bean.setBackWheelId(backWheelId);
        bean.setBackWheelStatus(backWheelStatus);
        bean.setBackWheelPressure(backWheelPressure);
        bean.setBackWheelTemperature(backWheelTemperature);
        bean.setBackWheelUpdateTimestamp(backWheelUpdateTimestamp);

        // Copies the shaking value, which is 3 when the payload did not set it.
        bean.setShakingValue(shakingValue);

        bean.setEcuBtStatus(ecuBtStatus);
        return bean;
    }

    @Override
    public String toString() {
        // Delegates the text form to JsonUtils2.toJsonString, so printing a snapshot yields JSON
        // rather than field-by-field text.
        return JsonUtils2.toJsonString(this);
    }
}
