/*
 * Reports the state of three battery compartments, A, B and C. Each compartment holds its own
 * `Battery` record: an identifier, a connected flag and a charging code. The `createBatteries`
 * factory fills all three slots, while the no-arg constructor leaves them null. For this reason
 * `toString` checks each slot for null before reading it.
 */
package com.vallaren.cloud.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 车辆电池仓状态
 */
@Keep
public class StatusUpdatedBatteries implements Serializable {

    /**
     * Unlike `new StatusUpdatedBatteries()`, this returns an object whose three compartments are
     * non-null. Each one starts disconnected, not charging and with a null `bmsId`.
     */
    public static StatusUpdatedBatteries createBatteries(){
        StatusUpdatedBatteries updatedBatteries = new StatusUpdatedBatteries();
        updatedBatteries.compartmentA = new Battery();
        updatedBatteries.compartmentB = new Battery();
        updatedBatteries.compartmentC = new Battery();
        return updatedBatteries;
    }

    public Battery compartmentA;

    public Battery compartmentB;

    public Battery compartmentC;


    @Keep
    public static class Battery implements Serializable {
        public String bmsId;
        // 电池仓 连接
        @JSONField(name = "isConnected")
        public boolean isConnected;
        // 充电状态， 0.未充电  1.充电
        public int batteryCharging;

        /**
         * Starts as disconnected with charging code 0 and a null `bmsId`.
         */
        public Battery() {
        }

        public String getBmsId() {
            return bmsId;
        }

        public void setBmsId(String bmsId) {
            this.bmsId = bmsId;
        }

        public boolean isConnected() {
            return isConnected;
        }

        public void setConnected(boolean connected) {
            isConnected = connected;
        }

        public int getBatteryCharging() {
            return batteryCharging;
        }

        public void setBatteryCharging(int batteryCharging) {
            this.batteryCharging = batteryCharging;
        }

        @Override
        public String toString() {
            return "Battery{" +
                    "bmsId='" + bmsId + '\'' +
                    ", isConnected=" + isConnected +
                    ", batteryCharging=" + batteryCharging +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Battery battery = (Battery) o;

            // `bmsId` plays no part in equality, so two compartments with different identifiers
            // but the same connection and charging values are equal.
            if (isConnected != battery.isConnected) return false;
            return batteryCharging == battery.batteryCharging;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields as `equals`. For example, connected with charging 1 gives
            // 1*31+1 = 32, and disconnected with 0 gives 0.
            int result = (isConnected ? 1 : 0);
            result = 31 * result + batteryCharging;
            return result;
        }
    }

    public Battery getCompartmentA() {
        return compartmentA;
    }

    public void setCompartmentA(Battery compartmentA) {
        this.compartmentA = compartmentA;
    }

    public Battery getCompartmentB() {
        return compartmentB;
    }

    public void setCompartmentB(Battery compartmentB) {
        this.compartmentB = compartmentB;
    }

    public Battery getCompartmentC() {
        return compartmentC;
    }

    public void setCompartmentC(Battery compartmentC) {
        this.compartmentC = compartmentC;
    }

    @Override
    public String toString() {
        // Builds a compact "A:connected_charging,B:...,C:..." line, for example
        // "A:true_1,B:false_0,C:null" when compartment C was never set.
        StringBuilder sb = new StringBuilder();
        sb.append("A:");
        if(compartmentA != null){
            sb.append(compartmentA.isConnected).append("_").append(compartmentA.batteryCharging);
        }else{
            sb.append("null");
        }
        sb.append(",B:");
        if(compartmentB != null){
            sb.append(compartmentB.isConnected).append("_").append(compartmentB.batteryCharging);
        }else{
            sb.append("null");
        }
        sb.append(",C:");
        if(compartmentC != null){
            sb.append(compartmentC.isConnected).append("_").append(compartmentC.batteryCharging);
        }else{
            sb.append("null");
        }

        return sb.toString();
    }
}
