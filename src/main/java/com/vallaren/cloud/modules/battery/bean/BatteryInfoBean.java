/*
 * Models battery status with up to two compartment batteries plus charging and mileage values.
 * Callers read a compartment through getBatteryA() and getBatteryB(), which return null instead of
 * failing when the Batteries container is absent. isBatteryConnect() combines both slots into one
 * connected flag. The nested Battery adds isOverCooled() and isOverHeated() as checks derived from
 * its temperature text, marked serialize = false so they never become keys. toString passes the
 * whole object to JsonUtils2.toJsonString.
 */
package com.vallaren.cloud.modules.battery.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.utils.JsonUtils2;

@Keep
public class BatteryInfoBean {

    private Batteries batteries;
    private boolean batteryDetail;
    private int centreCtrlBattery;
    private String estimatedMileage;
    private String everdayMileage;
    private boolean isCharging;


    public Batteries getBatteries() {
        return batteries;
    }

    /**
     * Returns null both when batteries is null and when compartment A was never set, so callers
     * cannot tell these two cases apart.
     */
    public Battery getBatteryA() {
        if (batteries == null) {
            return null;
        }
        return batteries.compartmentA;
    }

    public Battery getBatteryB() {
        if (batteries == null) {
            return null;
        }
        return batteries.compartmentB;
    }

    public int getCentreCtrlBattery() {
        return centreCtrlBattery;
    }

    public String getEstimatedMileage() {
        return estimatedMileage;
    }

    public String getEverdayMileage() {
        return everdayMileage;
    }

    /**
     * Each call builds a new Battery whose numbers are 0, strings null and isConnected false,
     * giving callers a non-null placeholder rather than a shared instance.
     */
    public Battery getNullBattery() {
        return new Battery();
    }


    /**
     * 判断电池是否已连接
     *
     * @return true 连接  false 未连接
     */
    public boolean isBatteryConnect() {
        // Checks A first and returns as soon as it finds a connected slot; for example A missing
        // and B connected gives true, while both slots null or both disconnected fall through to
        // false.
        Battery batteryA = getBatteryA();
        if (batteryA != null && batteryA.isConnected) {
            return true;
        }
        Battery batteryB = getBatteryB();
        if (batteryB != null && batteryB.isConnected) {
            return true;
        }
        return false;
    }

    public boolean isBatteryDetail() {
        return batteryDetail;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public void setBatteries(Batteries batteries) {
        this.batteries = batteries;
    }

    public void setBatteryDetail(boolean batteryDetail) {
        this.batteryDetail = batteryDetail;
    }

    public void setCentreCtrlBattery(int centreCtrlBattery) {
        this.centreCtrlBattery = centreCtrlBattery;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
    }

    public void setEstimatedMileage(String estimatedMileage) {
        this.estimatedMileage = estimatedMileage;
    }

    public void setEverdayMileage(String everdayMileage) {
        this.everdayMileage = everdayMileage;
    }

    @Keep
    public static class Batteries {
        /**
         * These fields are package-private, so code outside this package reaches the compartments
         * only through these accessors or BatteryInfoBean's null-safe getters.
         */
        Battery compartmentA;
        Battery compartmentB;

        public Battery getCompartmentA() {
            return compartmentA;
        }

        public Battery getCompartmentB() {
            return compartmentB;
        }

        public void setCompartmentA(Battery compartmentA) {
            this.compartmentA = compartmentA;
        }

        public void setCompartmentB(Battery compartmentB) {
            this.compartmentB = compartmentB;
        }
    }

    @Keep
    public static class Battery {
        public float batteryCharging;
        public String bmsId;
        public String chargedTimes;
        public String energyConsumedTody;
        public String gradeBattery;
        public boolean isConnected;
        public float temperature;
        public String temperatureDesc;
        public int totalPoint;

        public float getBatteryCharging() {
            return batteryCharging;
        }

        public String getBmsId() {
            return bmsId;
        }


        public String getChargedTimes() {
            return chargedTimes;
        }

        public String getEnergyConsumedTody() {
            return energyConsumedTody;
        }

        public String getGradeBattery() {
            return gradeBattery;
        }

        public float getTemperature() {
            return temperature;
        }

        public String getTemperatureDesc() {
            return temperatureDesc;
        }

        public int getTotalPoint() {
            return totalPoint;
        }

        public boolean isConnected() {
            return isConnected;
        }


        /**
         * Calls equals on the literal, so a null temperatureDesc gives false instead of throwing,
         * and only the exact lowercase text matches, so Overcooled gives false; serialize = false
         * keeps this derived flag out of the JSON output.
         */
        @JSONField(serialize = false)
        public boolean isOverCooled() {
            return "overcooled".equals(temperatureDesc);
        }

        /**
         * Follows the same exact-text rule as isOverCooled: only overheated returns true.
         */
        @JSONField(serialize = false)
        public boolean isOverHeated() {
            return "overheated".equals(temperatureDesc);
        }

        public void setBatteryCharging(float batteryCharging) {
            this.batteryCharging = batteryCharging;
        }

        public void setBmsId(String bmsId) {
            this.bmsId = bmsId;
        }


        public void setChargedTimes(String chargedTimes) {
            this.chargedTimes = chargedTimes;
        }

        public void setConnected(boolean connected) {
            isConnected = connected;
        }

        public void setEnergyConsumedTody(String energyConsumedTody) {
            this.energyConsumedTody = energyConsumedTody;
        }

        public void setGradeBattery(String gradeBattery) {
            this.gradeBattery = gradeBattery;
        }

        public void setTemperature(float temperature) {
            this.temperature = temperature;
        }

        public void setTemperatureDesc(String temperatureDesc) {
            this.temperatureDesc = temperatureDesc;
        }

        public void setTotalPoint(int totalPoint) {
            this.totalPoint = totalPoint;
        }
    }


    /**
     * Passes this whole object, nested batteries included, to JsonUtils2.toJsonString and returns
     * its result.
     */
    @Override
    public String toString() {
        return JsonUtils2.toJsonString(this);
    }

}
