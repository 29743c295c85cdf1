/*
 * Holds a payload as plain mutable fields: three motor identifier strings, a Params block and an
 * esResult list of string key/value pairs. Params gives each of four dimensions (load, battery
 * capacity, gear, temperature) a list of strings, and its DefaultParam gives one string for each
 * of the same dimensions. No member parses, validates or converts a value: each getter returns the
 * stored reference and each setter replaces it. The toString methods nest, so printing the outer
 * object renders the whole tree.
 */
package com.vallaren.cloud.modules.battery.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PredictMilesBean {
    private String motorSku;
    private String mototype;
    private String motorVersion;
    /**
     * Null until setParams is called; nothing here creates a default instance.
     */
    private Params params;
    /**
     * The setter stores the caller's list itself, not a copy, so later edits to that list show
     * through getEsResult.
     */
    private List<EsMileageKey> esResult;

    public List<EsMileageKey> getEsResult() {
        return esResult;
    }

    public String getMotorSku() {
        return motorSku;
    }

    public String getMotorVersion() {
        return motorVersion;
    }

    public String getMototype() {
        return mototype;
    }

    public Params getParams() {
        return params;
    }

    public void setEsResult(List<EsMileageKey> esResult) {
        this.esResult = esResult;
    }

    public void setMotorSku(String motorSku) {
        this.motorSku = motorSku;
    }

    public void setMotorVersion(String motorVersion) {
        this.motorVersion = motorVersion;
    }

    public void setMototype(String mototype) {
        this.mototype = mototype;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    @Override
    public String toString() {
        // String concatenation turns an unset field into the text null, so a missing motorSku
        // prints as motorSku='null'; params and esResult print through their own toString.
        return "PredictMilesBean{" +
                "motorSku='" + motorSku + '\'' +
                ", mototype='" + mototype + '\'' +
                ", motorVersion='" + motorVersion + '\'' +
                ", params=" + params +
                ", esResult=" + esResult +
                '}';
    }

    @Keep
    public static class Params {
        /**
         * Each list here has a single-string counterpart with the same name in DefaultParam.
         */
        private List<String> load;
        private List<String> batteryCapacity;
        private List<String> gear;
        private List<String> temperature;
        /**
         * Null unless set; its accessors are named getDefaultParams and setDefaultParams, though
         * the type is DefaultParam.
         */
        private DefaultParam defaultParams;

        public List<String> getBatteryCapacity() {
            return batteryCapacity;
        }

        public DefaultParam getDefaultParams() {
            return defaultParams;
        }

        public List<String> getGear() {
            return gear;
        }

        public List<String> getLoad() {
            return load;
        }

        public List<String> getTemperature() {
            return temperature;
        }

        public void setBatteryCapacity(List<String> batteryCapacity) {
            this.batteryCapacity = batteryCapacity;
        }

        public void setDefaultParams(DefaultParam defaultParams) {
            this.defaultParams = defaultParams;
        }

        public void setGear(List<String> gear) {
            this.gear = gear;
        }

        public void setLoad(List<String> load) {
            this.load = load;
        }

        public void setTemperature(List<String> temperature) {
            this.temperature = temperature;
        }

        @Override
        public String toString() {
            // Lists render through their own toString, so for an ArrayList holding "1" and "2"
            // this part reads load=[1, 2].
            return "Params{" +
                    "load=" + load +
                    ", batteryCapacity=" + batteryCapacity +
                    ", gear=" + gear +
                    ", temperature=" + temperature +
                    ", defaultParams=" + defaultParams +
                    '}';
        }
    }

    @Keep
    public static class EsMileageKey {
        /**
         * Key and value are both kept as strings; turning the value into a number is left to the
         * caller.
         */
        private String esMileageKey;
        private String esMileageValue;

        public String getEsMileageKey() {
            return esMileageKey;
        }

        public String getEsMileageValue() {
            return esMileageValue;
        }

        public void setEsMileageKey(String esMileageKey) {
            this.esMileageKey = esMileageKey;
        }

        public void setEsMileageValue(String esMileageValue) {
            this.esMileageValue = esMileageValue;
        }

        @Override
        public String toString() {
            return "EsMileageKey{" +
                    "esMileageKey='" + esMileageKey + '\'' +
                    ", esMileageValue='" + esMileageValue + '\'' +
                    '}';
        }
    }

    @Keep
    public static class DefaultParam {
        /**
         * One plain string for each dimension that Params holds as a list.
         */
        private String load;
        private String batteryCapacity;
        private String gear;
        private String temperature;

        public String getBatteryCapacity() {
            return batteryCapacity;
        }

        public String getGear() {
            return gear;
        }

        public String getLoad() {
            return load;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setBatteryCapacity(String batteryCapacity) {
            this.batteryCapacity = batteryCapacity;
        }

        public void setGear(String gear) {
            this.gear = gear;
        }

        public void setLoad(String load) {
            this.load = load;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        @Override
        public String toString() {
            // The label reads DefaultParams, not the class name DefaultParam, which matters when
            // searching logs.
            return "DefaultParams{" +
                    "load='" + load + '\'' +
                    ", batteryCapacity='" + batteryCapacity + '\'' +
                    ", gear='" + gear + '\'' +
                    ", temperature='" + temperature + '\'' +
                    '}';
        }
    }
}
