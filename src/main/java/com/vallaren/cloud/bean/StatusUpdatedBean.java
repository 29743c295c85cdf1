/*
 * Holds one snapshot of a vehicle's reported state (power, lock, arming, online flag, signal
 * levels, charge, batteries, tyres and position) as a fastjson-mapped bean, with a source code
 * telling whether it came from socket, HTTP, BLE or cache. Raw int and "1"/"0" string flags are
 * kept as received and read through boolean helpers, while members marked serialize=false stay out
 * of the JSON. A snapshot can be normalised with prepareData, checkBatteries and prepareMileage,
 * and compared with another through isChangedInCarStateView to decide whether the car-state view
 * must redraw. copyIotState carries position and tyre data over from an older snapshot, and clone
 * gives a copy whose battery compartments are detached from the original.
 */
package com.vallaren.cloud.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.bean.StatusUpdatedBatteries.Battery;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.GeoUtil;

import java.io.Serializable;

import app.common.DeviceType;

/**
 * 车辆状态数据实体类
 */

@Keep
public class StatusUpdatedBean implements Serializable, Cloneable {

    /**
     * Log tag for the NiuLog lines written by prepareMileage.
     */
    private static final String TAG = "StatusUpdatedBean";

    /**
     * 充电状态 0-未在充电,1-正在充电;
     */
    @JSONField(name = "isCharging")
    private int isCharging;
    /**
     * 车的锁状态,0-锁，1-解锁
     */
    private int lockStatus;
    /**
     * 0-表示acc关闭;1-表示acc打开
     */
    @JSONField(name = "isAccOn")
    private int isAccOn;
    /**
     * 设防状态 "1"-设防，"0"-撤防
     */
    @JSONField(name = "isFortificationOn")
    private String isFortificationOn;
    /**
     * 在线状态 "1"-在线
     */
    private String ss_online_sta = "";

    /**
     * 中控电量
     */
    private int centreCtrlBattery;
    /**
     * 电池电量
     */
    private int battery_level;
    /**
     * 剩余充电时间
     */
    @JSONField(name = "charging_time")
    private String leftTime = "";
    /**
     * 估算里程
     */
    private String estimatedMileage = "";
    /**
     * GSM信号值
     */
    private int gsm;
    /**
     * GPS信号值
     */
    private int gps;
    private long gpsTimestamp;
    /**
     * Compared by isChangedInCarStateView, where two snapshots whose values differ by more than
     * 15000 count as changed even when every other field matches; copyIotState carries it over
     * together with the GPS timestamp.
     */
    private long infoTimestamp;
    private int locationType;
    /**
     * 精度因子
     */
    private float hdop;
    /**
     * 电池仓锁
     */
    @JSONField(name = "battery_cang_lock")
    private boolean battCompartmentOn;
    /**
     * 坐垫锁是否打开
     */
    @JSONField(name = "is_cushion_lock_on")
    private boolean cushionLockOn;

    @JSONField(serialize = false)
    public boolean estimatedMileageRatioChanged = false;
    /**
     * 能效系数
     * 能效里程 = 后台接口返给APP的能效系数*当前所有电池电量之和/1000
     */
    private int estimatedMileageRatio;

    @JSONField(name = "ecu_bt_status")
    private long ecuBtStatus = 0;

    @JSONField(name = "alarm_sound_status")
    private boolean alarmSoundOn;


    /**
     * Up to three compartments, A, B and C; the holder or any single compartment may be null, and
     * the readers in this class treat a null compartment like a disconnected one with charge 0.
     */
    private StatusUpdatedBatteries batteries;
    /**
     * 后轮胎状态
     */
    @JSONField(name = "back_wheel_status")
    private TirePressureStatus backWheelStatus;
    @JSONField(name = "back_wheel_update_timestamp")
    private long backWheelUpdateTimestamp;
    @JSONField(name = "back_wheel_temperature")
    private float backWheelTemperature;
    @JSONField(name = "back_wheel_id")
    private String backWheelId;
    @JSONField(name = "back_wheel_pressure")
    private float backWheelPressure;
    /**
     * 前轮胎状态
     */
    @JSONField(name = "front_wheel_status")
    private TirePressureStatus frontWheelStatus;
    @JSONField(name = "front_wheel_id")
    private String frontWheelId;
    @JSONField(name = "front_wheel_temperature")
    private float frontWheelTemperature;
    @JSONField(name = "front_wheel_update_timestamp")
    private long frontWheelUpdateTimestamp;
    /**
     * 前轮胎压
     */
    @JSONField(name = "front_wheel_pressure")
    private float frontWheelPressure;
    /**
     * GPS位置，经纬度
     */
    private LatLng postion;
    /**
     * Public flags from here on are excluded from JSON output by serialize=false.
     */
    @JSONField(serialize = false)
    public boolean invalidate = false;

    @JSONField(serialize = false)
    public int source = 0;//0=socket,1=http,2=ble,3=cache

    private int shakingValue = 3;//默认3

    /**
     * When set, the alarm-sound getter and setter fall back to the fortification flag instead of
     * alarmSoundOn; the fallback path of clone copies it explicitly.
     */
    @JSONField(serialize = false)
    public boolean isNotSupportAlarmSound = false;

    @JSONField(serialize = false)
    public long infoTimestampByBle = 0;


    public StatusUpdatedBean() {
    }

    /**
     * Each of the four by* checks compares source with the code written by the matching setBy*
     * method.
     */
    @JSONField(serialize = false)
    public boolean byHttp() {
        return source == 1;
    }

    @JSONField(serialize = false)
    public boolean bySocket() {
        return source == 0;
    }
    @JSONField(serialize = false)
    public boolean byBle() {
        return source == 2;
    }

    /**
     * 数据来自缓存
     */
    @JSONField(serialize = false)
    public boolean byCache() {
        return source == 3;
    }


    /**
     * Returns 0 when no position exists, so a missing position and a latitude of exactly 0 give
     * the same result; unlike getPostion it never creates a LatLng.
     */
    @JSONField(serialize = false)
    public double getPositionLat() {
        if (postion != null) {
            return postion.getLat();
        }
        return 0;
    }


    @JSONField(serialize = false)
    public double getPositionLng() {
        if (postion != null) {
            return postion.getLng();
        }
        return 0;
    }

    /**
     * isAccOn and isAccOff test for exactly 1 and 0, so any other raw value read from JSON makes
     * both of them false.
     */
    @JSONField(serialize = false)
    public boolean isAccOn() {
        return isAccOn == 1;
    }
    @JSONField(serialize = false)
    public boolean isCharging() {
        return isCharging == 1;
    }
    @JSONField(serialize = false)
    public boolean isAccOff() {
        return isAccOn == 0;
    }

    /**
     * Stores 1 or 0 in the raw int, so getIsAccOnValue and the JSON output see the same encoding
     * as data received from the server.
     */
    @JSONField(serialize = false)
    public void setIsAccOn(boolean accOn) {
        isAccOn = accOn ? 1 : 0;
    }

    /**
     * Inverted encoding: true (locked) stores 0 and false stores 1, matching isLocked and
     * isUnLocked; a raw value other than 0 or 1 makes both checks false.
     */
    @JSONField(serialize = false)
    public void setIsLockStatus(boolean lockedOn) {
        lockStatus = lockedOn ? 0 : 1;
    }
    @JSONField(serialize = false)
    public boolean isLocked() {
        return lockStatus == 0;
    }

    @JSONField(serialize = false)
    public boolean isUnLocked() {
        return lockStatus == 1;
    }

    /**
     * 是否设防
     *
     * @return true|false
     */
    @JSONField(serialize = false)
    public boolean isFortificationOn() {
        // Null or any text other than "1" reads as not armed; isFortificationOff only accepts "0",
        // so a null value gives false from both.
        return "1".equals(isFortificationOn);
    }

    @JSONField(serialize = false)
    public boolean isAlarmSoundOn() {
        // Without alarm-sound support the fortification flag stands in, which keeps this getter
        // consistent with what setAlarmSoundOn writes.
        if (isNotSupportAlarmSound) {
            return isFortificationOn();
        }
        return alarmSoundOn;
    }

    /**
     * 不支持报警音时改为设置设防状态
     */
    @JSONField(serialize = false)
    public void setAlarmSoundOn(boolean setOn) {
        if (isNotSupportAlarmSound) {
            setIsFortificationOn(setOn);
            return;
        }
        alarmSoundOn = setOn;
    }

    /**
     * Writes the same "1"/"0" text that arrives in JSON, so the boolean and string setters share
     * one encoding.
     */
    @JSONField(serialize = false)
    public void setIsFortificationOn(boolean setOn) {
        isFortificationOn = setOn ? "1" : "0";
    }
    @JSONField(serialize = false)
    public boolean isFortificationOff() {
        return "0".equals(isFortificationOn);
    }
    @JSONField(serialize = false)
    public boolean isEstimatedMileage0() {
        // Counts null, empty, "0" and "0.0" as zero by exact text match; other spellings such as
        // "0.00" or " 0" count as non-zero.
        return estimatedMileage == null || "".equals(estimatedMileage) || "0".equals(estimatedMileage) || "0.0".equals(estimatedMileage);
    }

    @JSONField(serialize = false)
    public void setBySocket() {
        source = 0;
    }

    @JSONField(serialize = false)
    public void setByHttp() {
        source = 1;
    }
    @JSONField(serialize = false)
    public void setByBle() {
        source = 2;
    }

    @JSONField(serialize = false)
    public void setByCache() {
        source = 3;
    }
    /**
     * Uses the same "1"/"0" text as the JSON field; isOnline accepts only "1", so "0", empty or
     * null all read as offline.
     */
    @JSONField(serialize = false)
    public void setOnline(boolean online) {
        this.ss_online_sta = online ? "1" : "0";
    }
    @JSONField(serialize = false)
    public boolean isOnline() {
        return "1".equals(ss_online_sta);
    }

    public boolean isInvalidate() {
        return invalidate;
    }

    public void setInvalidate(boolean invalidate) {
        this.invalidate = invalidate;
    }

    public int getCentreCtrlBattery() {
        return centreCtrlBattery;
    }

    public void setCentreCtrlBattery(int centreCtrlBattery) {
        this.centreCtrlBattery = centreCtrlBattery;
    }

    public int getBattery_level() {
        return battery_level;
    }

    public void setBattery_level(int battery_level) {
        this.battery_level = battery_level;
    }

    /**
     * Keeps the flat battery_level and compartment A's charge in step; when the battery holder or
     * compartment A is missing, only battery_level changes.
     */
    public void setBatteryAChargeValue(int value) {
        this.battery_level = value;
        if (batteries != null && batteries.compartmentA != null) {
            batteries.compartmentA.batteryCharging = value;
        }
    }

    /**
     * 获取当前电池电量状况
     *
     * @param productType 车型
     * @return 当前电池电量
     */
    public int getBatteryChargeValue(String productType, int batteryCount) {
        return getBatteryChargeValue(batteryCount);
    }

    /**
     * For more than one battery, averages the charge of the connected compartments among A, B and
     * C: A at 80 and B at 61 connected with C absent gives 141 / 2 = 70.5, returned as 70. For a
     * count of 1 or less only compartment A is read, and a missing or disconnected A gives 0.
     */
    public int getBatteryChargeValue(int batteryCount) {
        if (batteryCount > 1) {
            Battery batteryA = getBatteryA();
            Battery batteryB = getBatteryB();
            Battery batteryC = getBatteryC();
            float chargingValue = 0f;
            int sizeValue = 0;
            if (batteryA != null && batteryA.isConnected) {
                chargingValue += batteryA.batteryCharging;
                sizeValue += 1;
            }
            if (batteryB != null && batteryB.isConnected) {
                chargingValue += batteryB.batteryCharging;
                sizeValue += 1;
            }
            if (batteryC != null && batteryC.isConnected) {
                chargingValue += batteryC.batteryCharging;
                sizeValue += 1;
            }
            // The divisor falls back to 1 when nothing is connected, so the sum of 0 yields 0
            // instead of a division by zero; the cast to int drops the fraction rather than
            // rounding.
            float value = (float) (chargingValue * 1.0 / (sizeValue > 0 ? sizeValue : 1));
            return (int) value;
        } else {
            Battery batteryA = getBatteryA();
            if (batteryA != null && batteryA.isConnected) {
                return batteryA.batteryCharging;
            }
        }
        return 0;
    }


    public int getGps() {
        return gps;
    }

    public void setGps(int gps) {
        this.gps = gps;
    }

    public int getGsm() {
        return gsm;
    }

    public void setGsm(int gsm) {
        this.gsm = gsm;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public String getSs_online_sta() {
        return ss_online_sta;
    }

    public void setSs_online_sta(String ss_online_sta) {
        this.ss_online_sta = ss_online_sta;
    }

    /** The raw "1"/"0" text; Kotlin's isFortificationOn is the boolean {@link #isFortificationOn()}. */
    @JSONField(name = "isFortificationOn")
    public String getIsFortificationOnValue() {
        return isFortificationOn;
    }

    public void setIsFortificationOn(String isFortificationOn) {
        this.isFortificationOn = isFortificationOn;
    }

    /**
     * The raw 0/1 value. Named so that Kotlin's isAccOn stays the boolean {@link #isAccOn()}; the
     * JSON key is still "isAccOn".
     */
    @JSONField(name = "isAccOn")
    public int getIsAccOnValue() {
        return isAccOn;
    }

    public void setIsAccOn(int isAccOn) {
        this.isAccOn = isAccOn;
    }

    /** The raw 0/1 value; Kotlin's isCharging is the boolean {@link #isCharging()}. */
    @JSONField(name = "isCharging")
    public int getIsChargingValue() {
        return isCharging;
    }

    public void setIsCharging(int isCharging) {
        this.isCharging = isCharging;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public StatusUpdatedBatteries getBatteries() {
        return batteries;
    }

    public void setBatteries(StatusUpdatedBatteries batteries) {
        this.batteries = batteries;
    }

    /**
     * True as soon as any of compartments A, B or C exists and reports connected; false when the
     * holder itself is null.
     */
    @JSONField(serialize = false)
    public boolean isBatteryConnect() {
        Battery batteryA = getBatteryA();
        if (batteryA != null && batteryA.isConnected) {
            return true;
        }
        Battery batteryB = getBatteryB();
        if (batteryB != null && batteryB.isConnected) {
            return true;
        }
        Battery batteryC = getBatteryC();
        return batteryC != null && batteryC.isConnected;
    }

    /**
     * The three compartment getters return null both when the holder is missing and when that
     * compartment is, so callers need only one null check.
     */
    @Nullable
    @JSONField(serialize = false)
    public Battery getBatteryA() {
        return batteries == null ? null : batteries.compartmentA;
    }

    @Nullable
    @JSONField(serialize = false)
    public Battery getBatteryB() {
        return batteries == null ? null : batteries.compartmentB;
    }

    @Nullable
    @JSONField(serialize = false)
    public Battery getBatteryC() {
        return batteries == null ? null : batteries.compartmentC;
    }

    public TirePressureStatus getFrontWheelStatus() {
        return frontWheelStatus;
    }

    public void setFrontWheelStatus(TirePressureStatus value) {
        this.frontWheelStatus = value;
    }

    public float getFrontWheelPressure() {
        return frontWheelPressure;
    }

    public void setFrontWheelPressure(float value) {
        this.frontWheelPressure = value;
    }

    /**
     * Creates an empty LatLng on first access and keeps it, so this getter never returns null,
     * unlike getPositionLat and getPositionLng, which report 0 without creating one.
     */
    public LatLng getPostion() {
        if (postion == null) {
            postion = new LatLng();
        }
        return postion;
    }

    public void setPostion(LatLng postion) {
        this.postion = postion;
    }

    public float getFrontWheelTemperature() {
        return frontWheelTemperature;
    }

    public void setFrontWheelTemperature(float frontWheelTemperature) {
        this.frontWheelTemperature = frontWheelTemperature;
    }

    public String getFrontWheelId() {
        return frontWheelId;
    }

    public void setFrontWheelId(String frontWheelId) {
        this.frontWheelId = frontWheelId;
    }

    public long getFrontWheelUpdateTimestamp() {
        return frontWheelUpdateTimestamp;
    }

    public void setFrontWheelUpdateTimestamp(long frontWheelUpdateTimestamp) {
        this.frontWheelUpdateTimestamp = frontWheelUpdateTimestamp;
    }

    public TirePressureStatus getBackWheelStatus() {
        return backWheelStatus;
    }

    public void setBackWheelStatus(TirePressureStatus value) {
        this.backWheelStatus = value;
    }

    public float getBackWheelPressure() {
        return backWheelPressure;
    }

    public void setBackWheelPressure(float value) {
        backWheelPressure = value;
    }

    public long getBackWheelUpdateTimestamp() {
        return backWheelUpdateTimestamp;
    }

    public void setBackWheelUpdateTimestamp(long backWheelUpdateTimestamp) {
        this.backWheelUpdateTimestamp = backWheelUpdateTimestamp;
    }

    public float getBackWheelTemperature() {
        return backWheelTemperature;
    }

    public void setBackWheelTemperature(float backWheelTemperature) {
        this.backWheelTemperature = backWheelTemperature;
    }

    public String getBackWheelId() {
        return backWheelId;
    }

    public void setBackWheelId(String backWheelId) {
        this.backWheelId = backWheelId;
    }

    public long getInfoTimestamp() {
        return infoTimestamp;
    }

    public void setInfoTimestamp(long infoTimestamp) {
        this.infoTimestamp = infoTimestamp;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setGpsTimestamp(long timestamp) {
        this.gpsTimestamp = timestamp;
    }

    public long getGpsTimestamp() {
        return gpsTimestamp;
    }

    public float getHdop() {
        return hdop;
    }

    public void setHdop(float hdop) {
        this.hdop = hdop;
    }

    public boolean isBattCompartmentOn() {
        return battCompartmentOn;
    }

    public void setBattCompartmentOn(boolean battCompartmentOn) {
        this.battCompartmentOn = battCompartmentOn;
    }

    public boolean isCushionLockOn() {
        return cushionLockOn;
    }

    public void setCushionLockOn(boolean cushionLockOn) {
        this.cushionLockOn = cushionLockOn;
    }

    public String getEstimatedMileage() {
        return estimatedMileage;
    }

    public void setEstimatedMileage(String estimatedMileage) {
        this.estimatedMileage = estimatedMileage;
    }

    public int getEstimatedMileageRatio() {
        return estimatedMileageRatio;
    }

    public void setEstimatedMileageRatio(int estimatedMileageRatio) {
        this.estimatedMileageRatio = estimatedMileageRatio;
    }

    public int getShakingValue() {
        return shakingValue;
    }

    public void setShakingValue(int shakingValue) {
        this.shakingValue = shakingValue;
    }

    /**
     * Rewrites non-zero latitude and longitude in place through GeoUtil.truncateSixDecimals.
     */
    public void prepareData() {
        // getPositionLat returns 0 when postion is null, so the non-zero check also guarantees
        // postion exists before it is dereferenced; a coordinate of exactly 0 is left as is.
        double lat = getPositionLat();
        if (lat != 0) {
            postion.setLat(GeoUtil.truncateSixDecimals(lat));
        }
        double lng = getPositionLng();
        if (lng != 0) {
            postion.setLng(GeoUtil.truncateSixDecimals(lng));
        }
    }

    /**
     * Recomputes estimatedMileage only when a positive efficiency ratio is set; otherwise the
     * received text stays. checkBatteries runs first so all three compartments exist and, for
     * matching product types, compartment A is marked connected before the charges are summed;
     * only connected compartments add to the sum.
     */
    public void prepareMileage(String productType) {
        // The log strings are only built when a printer is set, both here and after the
        // calculation.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "prepareMileage, productType=" + productType);
        }
        if (estimatedMileageRatio > 0) {
            checkBatteries(productType);
            // Example: a ratio of 1200 with A at 80 and B at 60 connected gives 1200 / 1000 = 1.2
            // and a sum of 140, so by the formula about 168 is stored as text, with the final
            // rounding left to MetricUtils.scaleToInt.
            Battery batteryA = getBatteryA();
            int value = 0;
            if (batteryA != null && batteryA.isConnected) {
                value = batteryA.batteryCharging;
            }
            Battery batteryB = getBatteryB();
            if (batteryB != null && batteryB.isConnected) {
                value += batteryB.batteryCharging;
            }
            Battery batteryC = getBatteryC();
            if (batteryC != null && batteryC.isConnected) {
                value += batteryC.batteryCharging;
            }
            // 能效里程 = 后台接口返给APP的能效系数*当前所有电池电量之和/1000
            estimatedMileage = "" + MetricUtils.scaleToInt(estimatedMileageRatio / 1000f, value);
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "prepareMileage estimatedMileageRatio=" + estimatedMileageRatio + " estimatedMileage =" + estimatedMileage);
        }
    }

    /**
     * Same as checkBatteries with an empty product type, which is what
     * DeviceType.isGovaOrNativeLite then receives.
     */
    public void checkBatteries() {
        checkBatteries("");
    }

    /**
     * Guarantees a holder with all three compartments: existing compartments are kept and only
     * null ones are replaced with new Battery objects. Then, for product types matched by
     * DeviceType.isGovaOrNativeLite, compartment A is forced to connected if it was not.
     */
    public void checkBatteries(@Nullable String productType) {
        if (batteries == null) {
            batteries = StatusUpdatedBatteries.createBatteries();
        } else {
            if (batteries.compartmentA == null) {
                batteries.compartmentA = new Battery();
            }
            if (batteries.compartmentB == null) {
                batteries.compartmentB = new Battery();
            }
            if (batteries.compartmentC == null) {
                batteries.compartmentC = new Battery();
            }
        }
        // Dereferencing compartment A here relies on createBatteries having filled it when the
        // holder was just created.
        if (!batteries.compartmentA.isConnected && DeviceType.isGovaOrNativeLite(productType)) {
            batteries.compartmentA.setConnected(true);
        }
    }

    public long getEcuBtStatus() {
        return ecuBtStatus;
    }

    public void setEcuBtStatus(long ecuBtStatus) {
        this.ecuBtStatus = ecuBtStatus;
    }

    /**
     * 判断车辆界面状态是否变化
     *
     * @param info 车辆最新数据
     * @return boolean
     */
    @JSONField(serialize = false)
    public boolean isChangedInCarStateView(StatusUpdatedBean info, int batteryCount) {
        if (isAccOn != info.isAccOn
                || alarmSoundOn != info.alarmSoundOn
                || lockStatus != info.lockStatus
                || cushionLockOn != info.cushionLockOn
                || isCharging != info.isCharging) {
            return true;
        }else if (!TextUtils.equals(ss_online_sta, info.ss_online_sta)
                || !TextUtils.equals(isFortificationOn, info.isFortificationOn)
                || !TextUtils.equals(leftTime, info.leftTime)
                || !TextUtils.equals(estimatedMileage, info.estimatedMileage)) {
            return true;
        } else if (gsm != info.gsm || gps != info.gps) {
            return true;
        } else if (centreCtrlBattery != info.centreCtrlBattery || battery_level != info.battery_level) {
            return true;
        }
        // Timestamps more than 15000 apart count as a change on their own; within that window the
        // battery compartments decide.
        if (Math.abs(infoTimestamp - info.infoTimestamp) > 15000){
            return true;
        } else {
        // 判断电池
            Battery batteryA = getBatteryA();
            // A compartment differs when its connected state differs or, with equal state, when
            // its charge differs; a missing compartment counts as disconnected with charge 0.
            // Example: this A connected at 50 against a null A in info gives true.
            boolean rs = (batteryA != null && batteryA.isConnected) != (info.getBatteryA() != null && info.getBatteryA().isConnected);
            if(!rs){
                rs  = (batteryA != null?batteryA.batteryCharging:0) != (info.getBatteryA()!=null?info.getBatteryA().batteryCharging:0);
            }
            if (rs) {
                return true;
            }else if (batteryCount > 1) {
                Battery batteryB = getBatteryB();
                rs = (batteryB != null && batteryB.isConnected) != (info.getBatteryB() != null && info.getBatteryB().isConnected);
                if(!rs){
                    rs  = (batteryB != null?batteryB.batteryCharging:0) != (info.getBatteryB()!=null?info.getBatteryB().batteryCharging:0);
                }
                if (rs) {
                    return true;
                }
                Battery batteryC = getBatteryC();
                rs = (batteryC != null && batteryC.isConnected) != (info.getBatteryC() != null && info.getBatteryC().isConnected);
                if(!rs){
                    rs  = (batteryC != null?batteryC.batteryCharging:0) != (info.getBatteryC()!=null?info.getBatteryC().batteryCharging:0);
                }
                return rs;
            }
        }

        return false;
    }


    /**
     * 拷贝定位与胎压状态
     *
     * @param last 最后缓存的数据
     */
    public void copyIotState(StatusUpdatedBean last) {
        gpsTimestamp = last.gpsTimestamp;
        infoTimestamp = last.infoTimestamp;
        postion = last.postion;
        frontWheelId = last.frontWheelId;
        frontWheelStatus = last.frontWheelStatus;
        frontWheelPressure = last.frontWheelPressure;
        frontWheelUpdateTimestamp = last.frontWheelUpdateTimestamp;
        frontWheelTemperature = last.frontWheelTemperature;

        backWheelId = last.backWheelId;
        backWheelStatus = last.backWheelStatus;
        backWheelPressure = last.backWheelPressure;
        backWheelUpdateTimestamp = last.backWheelUpdateTimestamp;
        backWheelTemperature = last.backWheelTemperature;
    }

    @Override
    public String toString() {
        // Renders the bean as JSON text through JsonUtils2.
        return JsonUtils2.toJson(this);
    }

    @NonNull
    @Override
    public StatusUpdatedBean clone() {
        StatusUpdatedBean copy = null;
        try {
            copy = (StatusUpdatedBean) super.clone();
        } catch (Exception ignored) {
            copy = new StatusUpdatedBean();
            copy.isCharging = isCharging;
            copy.lockStatus = lockStatus;
            copy.isAccOn = isAccOn;
            copy.isFortificationOn = isFortificationOn;
            copy.alarmSoundOn = alarmSoundOn;
            copy.battery_level = battery_level;
            copy.leftTime = leftTime;
            copy.estimatedMileage = estimatedMileage;
            copy.ss_online_sta = ss_online_sta;
            copy.centreCtrlBattery = centreCtrlBattery;
            copy.gps = gps;
            copy.gsm = gsm;
            copy.gpsTimestamp = gpsTimestamp;
            copy.infoTimestamp = infoTimestamp;
            copy.locationType = locationType;
            copy.hdop = hdop;
            copy.battCompartmentOn = battCompartmentOn;
            copy.cushionLockOn = cushionLockOn;
            copy.isNotSupportAlarmSound = isNotSupportAlarmSound;
        }
        Battery batteryA = getBatteryA();
        Battery batteryB = getBatteryB();
        Battery batteryC = getBatteryC();
        // A new holder is made only when this bean has at least one compartment; otherwise
        // copy.batteries stays as the field copy left it.
        if (batteryA != null || batteryB != null || batteryC != null) {
            // The writes below go straight into the compartments of the new holder, so they rely
            // on createBatteries supplying all three.
            copy.batteries = StatusUpdatedBatteries.createBatteries();
        }
        // 只拷贝电池的bmsId、连接状态和电量
        if (batteryA != null) {
            copy.batteries.compartmentA.bmsId = batteryA.bmsId;
            copy.batteries.compartmentA.isConnected = batteryA.isConnected;
            copy.batteries.compartmentA.batteryCharging = batteryA.batteryCharging;
        }
        if (batteryB != null) {
            copy.batteries.compartmentB.bmsId = batteryB.bmsId;
            copy.batteries.compartmentB.isConnected = batteryB.isConnected;
            copy.batteries.compartmentB.batteryCharging = batteryB.batteryCharging;
        } else {
            // Clears compartments that this bean lacks, so getBatteryB on the copy returns null
            // just as it does here.
            if (copy.batteries != null) {
                copy.batteries.compartmentB = null;
            }
        }
        if (batteryC != null) {
            copy.batteries.compartmentC.bmsId = batteryC.bmsId;
            copy.batteries.compartmentC.isConnected = batteryC.isConnected;
            copy.batteries.compartmentC.batteryCharging = batteryC.batteryCharging;
        } else {
            // Same rule for compartment C, keeping the copy's compartment layout in line with the
            // original.
            if (copy.batteries != null) {
                copy.batteries.compartmentC = null;
            }
        }
        return copy;
    }
}
