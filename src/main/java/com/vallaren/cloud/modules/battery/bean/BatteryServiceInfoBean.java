/*
 * Collects battery service data for up to three batteries together with pack-level consumption,
 * estimated mileage, last-charge values, two charging history arrays and two display switches, all
 * mapped from snake_case JSON keys. Any of the slots batteryA, batteryB and batteryC may be null.
 * isBatteryConnect() folds the three slots into one connected flag through
 * Battery.isConnectedBattery, which needs a non-null argument. A MachineAlignBean can be attached
 * beside the parsed data and is marked transient. The nested Battery holds per-pack BMS figures,
 * mostly as strings, and derives over-cooled and over-heated checks from its temperature text.
 */
package com.vallaren.cloud.modules.battery.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean;

@Keep
public class BatteryServiceInfoBean {

    /**
     * These slots have no default, so a slot left out of the input stays null, and getBatteryA and
     * its siblings return that null unchanged.
     */
    private Battery batteryA;
    private Battery batteryB;
    private Battery batteryC;
    /**
     * The scalar fields below default to 0 or an empty string, so an absent key reads as 0 or ""
     * rather than null.
     */
    @JSONField(name = "current_power_consumption")
    private int currentPowerConsumption = 0;//当前耗电功率
    @JSONField(name = "dynamic_estimated_mileage")
    private String dynamicEstimatedMileage = "";//动态估算续航
    @JSONField(name = "energy_consumption_perc")
    private int energyConsumptionPercent = 0;//动力电池耗电量(%)
    @JSONField(name = "energy_consumption_Wh")
    private int energyConsumptionWh = 0;//动力电池耗电量(Wh)
    /**
     * The arrays have no default and stay null when absent, unlike the string and int fields
     * beside them.
     */
    @JSONField(name = "OH_Km_battery_charging")
    private int[] hundredKilometersChargingList;//百公里充电量
    @JSONField(name = "last_charge_time")
    private String lastChargeTime = "";//上次充电时长(时)
    @JSONField(name = "last_charge_num")
    private String lastChargeNum = "";//上次充电电量(度)
    @JSONField(name = "mos_battery_charging")
    private int[] thirtyDaysChargingList;//平均每日充电量
    @JSONField(name = "standard_estimated_mileage")
    private String standardEstimatedMileage = "";//标准估算续航
    @JSONField(name = "slave_battery_charging")
    private String slaveBatteryCharging = "";//副电池电量 0-100
    /**
     * Both display switches default to false when their keys are absent.
     */
    @JSONField(name = "battery_cycle_show")
    private boolean batteryCycleShow = false;//电池历史循环次数显示开关
    @JSONField(name = "battery_temperature_show")
    private boolean batteryTemperatureShow = false;//电池温度显示开关

    /**
     * transient keeps this field out of Java serialization; among the code shown, only
     * setMachineAlignBean writes it.
     */
    private transient MachineAlignBean machineAlignBean;


    public Battery getBatteryA() {
        return batteryA;
    }

    public Battery getBatteryB() {
        return batteryB;
    }

    public Battery getBatteryC() {
        return batteryC;
    }

    public int getCurrentPowerConsumption() {
        return currentPowerConsumption;
    }

    public String getDynamicEstimatedMileage() {
        return dynamicEstimatedMileage;
    }

    public int getEnergyConsumptionPercent() {
        return energyConsumptionPercent;
    }

    public int getEnergyConsumptionWh() {
        return energyConsumptionWh;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this bean's
     * data too.
     */
    public int[] getHundredKilometersChargingList() {
        return hundredKilometersChargingList;
    }

    public String getLastChargeNum() {
        return lastChargeNum;
    }

    public String getLastChargeTime() {
        return lastChargeTime;
    }

    public MachineAlignBean getMachineAlignBean() {
        return machineAlignBean;
    }

    public String getSlaveBatteryCharging() {
        return slaveBatteryCharging;
    }

    public String getStandardEstimatedMileage() {
        return standardEstimatedMileage;
    }

    /**
     * Returns the shared array in the same way as getHundredKilometersChargingList.
     */
    public int[] getThirtyDaysChargingList() {
        return thirtyDaysChargingList;
    }

    /**
     * 判断电池是否已连接
     *
     * @return true 连接  false 未连接
     */
    public boolean isBatteryConnect() {
        // Checks A, then B, then C, and stops at the first connected slot; for example A null, B
        // disconnected and C connected gives true after three checks, while all three null gives
        // false. The null test must stay ahead of each call because isConnectedBattery reads the
        // field directly.
        if (batteryA != null && Battery.isConnectedBattery(batteryA)) {
            return true;
        }
        if (batteryB != null && Battery.isConnectedBattery(batteryB)) {
            return true;
        }
        if (batteryC != null && Battery.isConnectedBattery(batteryC)) {
            return true;
        }
        return false;
    }

    public boolean isBatteryCycleShow() {
        return batteryCycleShow;
    }

    public boolean isBatteryTemperatureShow() {
        return batteryTemperatureShow;
    }

    /**
     * Setting a slot to null makes isBatteryConnect skip that slot.
     */
    public void setBatteryA(Battery batteryA) {
        this.batteryA = batteryA;
    }

    public void setBatteryB(Battery batteryB) {
        this.batteryB = batteryB;
    }

    public void setBatteryC(Battery batteryC) {
        this.batteryC = batteryC;
    }

    public void setBatteryCycleShow(boolean batteryCycleShow) {
        this.batteryCycleShow = batteryCycleShow;
    }

    public void setBatteryTemperatureShow(boolean batteryTemperatureShow) {
        this.batteryTemperatureShow = batteryTemperatureShow;
    }

    public void setCurrentPowerConsumption(int currentPowerConsumption) {
        this.currentPowerConsumption = currentPowerConsumption;
    }

    public void setDynamicEstimatedMileage(String dynamicEstimatedMileage) {
        this.dynamicEstimatedMileage = dynamicEstimatedMileage;
    }

    public void setEnergyConsumptionPercent(int energyConsumptionPercent) {
        this.energyConsumptionPercent = energyConsumptionPercent;
    }

    public void setEnergyConsumptionWh(int energyConsumptionWh) {
        this.energyConsumptionWh = energyConsumptionWh;
    }

    public void setHundredKilometersChargingList(int[] hundredKilometersChargingList) {
        this.hundredKilometersChargingList = hundredKilometersChargingList;
    }

    public void setLastChargeNum(String lastChargeNum) {
        this.lastChargeNum = lastChargeNum;
    }

    public void setLastChargeTime(String lastChargeTime) {
        this.lastChargeTime = lastChargeTime;
    }

    /**
     * Attaching a bean replaces any earlier one, and passing null clears it.
     */
    public void setMachineAlignBean(MachineAlignBean machineAlignBean) {
        this.machineAlignBean = machineAlignBean;
    }


    public void setSlaveBatteryCharging(String slaveBatteryCharging) {
        this.slaveBatteryCharging = slaveBatteryCharging;
    }

    public void setStandardEstimatedMileage(String standardEstimatedMileage) {
        this.standardEstimatedMileage = standardEstimatedMileage;
    }

    public void setThirtyDaysChargingList(int[] thirtyDaysChargingList) {
        this.thirtyDaysChargingList = thirtyDaysChargingList;
    }

    /**
     * Holds per-battery BMS data; counts and the temperature are ints, while capacity, voltage,
     * energy, timers and health ratio arrive as strings and are returned exactly as given, without
     * parsing.
     */
    @Keep
    public static class Battery {
        @JSONField(name = "battery_charging")
        private int batteryCharging = 0;//电池电量(0-100)
        @JSONField(name = "battery_cycle")
        private int batteryCycle = 0;//电池循环次数
        /**
         * The numeric temperature and temperatureDesc are separate fields, and isOverCooled and
         * isOverHeated read only the description, never this number.
         */
        @JSONField(name = "battery_temperature")
        private int batteryTemperature = 0;//电池温度(℃)
        /**
         * This is a long, unlike the int figures around it, so it holds larger mileage totals than
         * an int could.
         */
        @JSONField(name = "battery_total_mileage")
        private long batteryTotalMileage = 0L;//电池总里程（km）
        @JSONField(name = "bms_accumulated_c_energy")
        private String bmsAccumulatedCEnergy = "";//BMS累计充电能量
        @JSONField(name = "bms_accumulated_dc_energy")
        private String bmsAccumulatedDcEnergy = "";//BMS累计放电能量
        @JSONField(name = "bms_id")
        private String bmsId = "";//电池编号
        @JSONField(name = "bms_bat_to_cap")
        private String bmsBatToCap = "";//电池额定容量
        @JSONField(name = "bms_doop_dc_count")
        private String bmsDoopDcCount = "";//DOOP放电次数
        @JSONField(name = "bms_extreme_c_timer")
        private String bmsExtremeCTimer = "";//极大倍率充电时长
        @JSONField(name = "bms_extreme_dc_timer")
        private String bmsExtremeDcTimer = "";//极大倍率放电时长
        @JSONField(name = "bms_rated_vlt")
        private String bmsRatedVlt = "";//电池额定电压
        @JSONField(name = "bms_self_disc_rt")
        private String bmsSelfDiscRt = "";//电池自放电率
        @JSONField(name = "bms_soh_rt")
        private String bmsSohRt = "";//电池健康度
        @JSONField(name = "temperature_desc")
        private String temperatureDesc = "";//电池温度描述
        /**
         * Unlike its siblings this field has no JSONField name, so it binds under the Java name
         * standardEstimatedMileage rather than a snake_case key.
         */
        private String standardEstimatedMileage = "";//标准估算续航
        /**
         * Has no initializer, so it stays false until the input or setConnected sets it.
         */
        @JSONField(name = "is_connected")
        private boolean isConnected;

        /**
         * This explicit no-arg constructor lets a Battery be created with all the defaults above
         * before any values are bound.
         */
        public Battery() {

        }

        /**
         * Package-private and without a null check, so a null argument throws
         * NullPointerException; isBatteryConnect guards each slot before calling it.
         */
        static boolean isConnectedBattery(Battery battery) {
            return battery.isConnected;
        }

        public int getBatteryCharging() {
            return batteryCharging;
        }

        public int getBatteryCycle() {
            return batteryCycle;
        }

        public int getBatteryTemperature() {
            return batteryTemperature;
        }

        public long getBatteryTotalMileage() {
            return batteryTotalMileage;
        }

        public String getBmsAccumulatedCEnergy() {
            return bmsAccumulatedCEnergy;
        }

        public String getBmsAccumulatedDcEnergy() {
            return bmsAccumulatedDcEnergy;
        }

        public String getBmsBatToCap() {
            return bmsBatToCap;
        }

        public String getBmsDoopDcCount() {
            return bmsDoopDcCount;
        }

        public String getBmsExtremeCTimer() {
            return bmsExtremeCTimer;
        }

        public String getBmsExtremeDcTimer() {
            return bmsExtremeDcTimer;
        }

        public String getBmsId() {
            return bmsId;
        }

        public String getBmsRatedVlt() {
            return bmsRatedVlt;
        }

        public String getBmsSelfDiscRt() {
            return bmsSelfDiscRt;
        }

        public String getBmsSohRt() {
            return bmsSohRt;
        }

        public String getStandardEstimatedMileage() {
            return standardEstimatedMileage;
        }

        public String getTemperatureDesc() {
            return temperatureDesc;
        }

        public boolean isConnected() {
            return isConnected;
        }


        /**
         * Compares against the literal, so a null temperatureDesc gives false instead of throwing,
         * and only the exact lowercase overcooled matches; the empty default gives false.
         */
        @JSONField(serialize = false)
        public boolean isOverCooled() {
            return "overcooled".equals(temperatureDesc);
        }

        /**
         * Follows the same exact-match rule as isOverCooled, and serialize = false on both keeps
         * these derived flags out of the JSON output.
         */
        @JSONField(serialize = false)
        public boolean isOverHeated() {
            return "overheated".equals(temperatureDesc);
        }

        /**
         * Stores the value as given; nothing here clamps it to the 0-100 range noted on the field.
         */
        public void setBatteryCharging(int batteryCharging) {
            this.batteryCharging = batteryCharging;
        }

        public void setBatteryCycle(int batteryCycle) {
            this.batteryCycle = batteryCycle;
        }


        public void setBatteryTemperature(int batteryTemperature) {
            this.batteryTemperature = batteryTemperature;
        }

        public void setBatteryTotalMileage(long batteryTotalMileage) {
            this.batteryTotalMileage = batteryTotalMileage;
        }

        public void setBmsAccumulatedCEnergy(String bmsAccumulatedCEnergy) {
            this.bmsAccumulatedCEnergy = bmsAccumulatedCEnergy;
        }

        public void setBmsAccumulatedDcEnergy(String bmsAccumulatedDcEnergy) {
            this.bmsAccumulatedDcEnergy = bmsAccumulatedDcEnergy;
        }

        public void setBmsBatToCap(String bmsBatToCap) {
            this.bmsBatToCap = bmsBatToCap;
        }

        public void setBmsDoopDcCount(String bmsDoopDcCount) {
            this.bmsDoopDcCount = bmsDoopDcCount;
        }

        public void setBmsExtremeCTimer(String bmsExtremeCTimer) {
            this.bmsExtremeCTimer = bmsExtremeCTimer;
        }

        public void setBmsExtremeDcTimer(String bmsExtremeDcTimer) {
            this.bmsExtremeDcTimer = bmsExtremeDcTimer;
        }

        public void setBmsId(String bmsId) {
            this.bmsId = bmsId;
        }

        public void setBmsRatedVlt(String bmsRatedVlt) {
            this.bmsRatedVlt = bmsRatedVlt;
        }

        public void setBmsSelfDiscRt(String bmsSelfDiscRt) {
            this.bmsSelfDiscRt = bmsSelfDiscRt;
        }

        public void setBmsSohRt(String bmsSohRt) {
            this.bmsSohRt = bmsSohRt;
        }


        public void setConnected(boolean connected) {
            isConnected = connected;
        }


        public void setStandardEstimatedMileage(String standardEstimatedMileage) {
            this.standardEstimatedMileage = standardEstimatedMileage;
        }

        public void setTemperatureDesc(String temperatureDesc) {
            this.temperatureDesc = temperatureDesc;
        }
    }

}
