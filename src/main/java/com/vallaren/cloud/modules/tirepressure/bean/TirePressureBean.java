/*
 * Holds one tire pressure device record as read and written by fastjson: ids, type, image, MAC,
 * units, pressure and temperature limits, bind flags and a list of readings. getRecentData and
 * setRecentData treat the first list element as the latest reading. getHexMac derives a colon-free
 * MAC from the stored one.
 */
package com.vallaren.cloud.modules.tirepressure.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * info: 胎压记录信息
 */
@Keep
public class TirePressureBean implements Serializable {

    /**
     * Null until set; getRecentData reads only index 0.
     */
    private List<RecentData> data;
    /**
     * String fields default to "" so a newly built instance has empty ids and units rather than
     * null.
     */
    private String deviceid = "";
    private String devicetype = "";
    /**
     * The JSON key device_version fills this field, which is read through getDevicetypevalue.
     */
    @JSONField(name = "device_version")
    private String devicetypevalue = "";
    @JSONField(name = "device_img")
    private String deviceImg = "";

    private String mac = "";

    private String pressure_unit = "";
    private String temperature_unit = "";
    /**
     * Limits stay 0 until set.
     */
    private float pressure_max = 0;
    private float pressure_min = 0;
    private float temperature_min = 0;
    private float temperature_max = 0;

    @JSONField(name = "isbind")
    private boolean isbind = false;
    @JSONField(name = "built_in")
    private boolean builtIn = false;

    //绑定车型信息
    public transient String bindCarName = "";
    /**
     * These three transient fields are left out of Java serialization.
     */
    public transient String bindCarSkuInfo = "";
    public transient String bindCarImg = "";

    /**
     * One tire reading with timestamp, pressure, temperature and connection flag; plain accessors
     * with no checks.
     */
    @Keep
    public static class RecentData implements Serializable {
        private long time_stamps;
        private float tire_pressure;
        private float tire_temp;
        private boolean tire_connect;

        public long getTime_stamps() {
            return time_stamps;
        }

        public float getTire_pressure() {
            return tire_pressure;
        }

        public float getTire_temp() {
            return tire_temp;
        }

        public boolean isTire_connect() {
            return tire_connect;
        }

        public void setTime_stamps(long time_stamps) {
            this.time_stamps = time_stamps;
        }

        public void setTire_connect(boolean tire_connect) {
            this.tire_connect = tire_connect;
        }

        public void setTire_pressure(float tire_pressure) {
            this.tire_pressure = tire_pressure;
        }

        public void setTire_temp(float tire_temp) {
            this.tire_temp = tire_temp;
        }
    }

    public List<RecentData> getData() {
        return data;
    }

    public String getDeviceImg() {
        return deviceImg;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicetype() {
        return devicetype;
    }

    /**
     * 获取胎压设备类型
     */
    public String getDevicetypevalue() {
        return devicetypevalue;
    }

    /**
     * 去掉MAC中的冒号，16位且以0000结尾时只取前12位
     */
    @JSONField(serialize = false)
    public String getHexMac(){
        // Example: "AA:BB:CC:DD:EE:FF:00:00" loses its colons to become "AABBCCDDEEFF0000", which
        // is 16 long and ends in 0000, so "AABBCCDDEEFF" is returned. A 12-character MAC passes
        // through unchanged, and null gives "".
        String hexMac = this.mac == null ? "" : this.mac;
        if (hexMac.contains(":")) {
            hexMac = hexMac.replace(":", "");
        }
        if (hexMac.length() == 16 && hexMac.endsWith("0000")) {
            hexMac = hexMac.substring(0, 12);
        }
        return hexMac;
    }

    /**
     * 胎压设备MAC，为null时置为空串
     */
    public String getMac() {
        // A null set through setMac(null) is replaced in the field itself, so this getter changes
        // state.
        if (this.mac == null) {
            this.mac = "";
        }
        return this.mac;
    }

    public float getPressure_max() {
        return pressure_max;
    }

    public float getPressure_min() {
        return pressure_min;
    }

    public String getPressure_unit() {
        return pressure_unit;
    }

    @JSONField(serialize = false)
    @Nullable
    public RecentData getRecentData() {
        // A null or empty list gives null; otherwise the first element is taken as the latest
        // reading.
        return null != data && data.size() > 0 ? data.get(0) : null;
    }

    public float getTemperature_max() {
        return temperature_max;
    }

    public float getTemperature_min() {
        return temperature_min;
    }

    public String getTemperature_unit() {
        return temperature_unit;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public boolean isIsbind() {
        return isbind;
    }

    public void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }

    public void setData(List<RecentData> data) {
        this.data = data;
    }

    public void setDeviceImg(String deviceImg) {
        this.deviceImg = deviceImg;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setDevicetypevalue(String devicetypevalue) {
        this.devicetypevalue = devicetypevalue;
    }

    public void setIsbind(boolean isbind) {
        this.isbind = isbind;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPressure_max(float pressure_max) {
        this.pressure_max = pressure_max;
    }

    public void setPressure_min(float pressure_min) {
        this.pressure_min = pressure_min;
    }

    public void setPressure_unit(String pressure_unit) {
        this.pressure_unit = pressure_unit;
    }

    @JSONField(serialize = false)
    public void setRecentData(RecentData recentData) {
        // Collections.singletonList is immutable, so adding to the list returned by getData
        // afterwards throws UnsupportedOperationException. Passing null stores a one-element list,
        // and getRecentData then returns null.
        this.data = Collections.singletonList(recentData);
    }

    public void setTemperature_max(float temperature_max) {
        this.temperature_max = temperature_max;
    }

    public void setTemperature_min(float temperature_min) {
        this.temperature_min = temperature_min;
    }

    public void setTemperature_unit(String temperature_unit) {
        this.temperature_unit = temperature_unit;
    }

}
