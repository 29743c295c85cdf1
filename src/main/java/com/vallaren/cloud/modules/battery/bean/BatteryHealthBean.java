/*
 * Holds a battery health report as plain objects: one BatteryInformation with two compartment
 * slots, each an optional Battery with a grade, a connection flag and lists of Faults and
 * HealthRecords entries. Callers go from getBatteries() down to a compartment and then to its
 * lists, and any level may be null when the input left it out. Every class carries @Keep so the
 * shrinker keeps it, and each toString nests its children's toString output into one string.
 */
package com.vallaren.cloud.modules.battery.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BatteryHealthBean {

    private BatteryInformation batteries;

    public BatteryInformation getBatteries() {
        return batteries;
    }

    public void setBatteries(BatteryInformation batteries) {
        this.batteries = batteries;
    }

    @Override
    public String toString() {
        return "BatteryHealthBean{" +
                "batterys=" + batteries +
                '}';
    }

    @Keep
    public static class Battery {
        public String bmsId;
        public float gradeBattery;
        public boolean isConnected;
        /**
         * Either list stays null when its key is absent, and toString then prints null rather than
         * an empty list.
         */
        public List<Faults> faults;
        public List<HealthRecords> healthRecords;

        @Override
        public String toString() {
            return "Battery{" +
                    "bmsId='" + bmsId + '\'' +
                    ", gradeBattery='" + gradeBattery + '\'' +
                    ", isConnected=" + isConnected +
                    ", faults=" + faults +
                    ", healthRecords=" + healthRecords +
                    '}';
        }
    }

    @Keep
    public static class Faults {
        public String name;
        public String result;
        public String color;

        @Override
        public String toString() {
            return "Faults{" +
                    "name='" + name + '\'' +
                    ", result='" + result + '\'' +
                    ", color='" + color + '\'' +
                    '}';
        }
    }

    @Keep
    public static class HealthRecords {
        public String name;
        public String result;
        public long time;//时间戳
        public String color;

        @Override
        public String toString() {
            return "HealthRecords{" +
                    "name='" + name + '\'' +
                    ", result='" + result + '\'' +
                    ", time='" + time + '\'' +
                    ", color='" + color + '\'' +
                    '}';
        }
    }

    @Keep
    public static class BatteryInformation {
        /**
         * A missing compartment leaves its field null, so check each one before reading its
         * fields.
         */
        public Battery compartmentA;
        public Battery compartmentB;

        @Override
        public String toString() {
            return "BatteryInformation{" +
                    "compartmentA=" + compartmentA +
                    ", compartmentB=" + compartmentB +
                    '}';
        }
    }

}
