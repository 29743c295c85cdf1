/*
 * Holds one tire sensor's latest reading and its display state. The manager builds a new instance
 * per beacon, stamping the car serial, sensor key, values, receive time and flags. isValid and
 * isReady return true for every instance.
 */
package com.vallaren.cloud.modules.tirepressure.data;

public class TirePressureData {
    /**
     * Car serial that was current when the reading arrived, used to drop or refresh a car's
     * sensors as a group.
     */
    private String sn;
    /**
     * Key under which the manager stores this reading, which may carry a prefix before an
     * underscore rather than the bare beacon id.
     */
    private String deviceId;
    private float temperature;
    private float pressure;
    /**
     * Receive time in epoch milliseconds. Readings older than 300 seconds count as disconnected,
     * and an unset value of 0 always counts as stale.
     */
    private long timestamp;
    private boolean powerLow;
    private boolean connected;
    private boolean showDate = false;
    private boolean showSeparateLine = false;
    /**
     * Defaults to true; the low-battery and normal reading paths never change it.
     */
    private boolean paired = true;

    public String getDeviceId() {
        return deviceId;
    }

    public float getPressure() {
        return pressure;
    }

    public String getSn() {
        return sn;
    }

    public float getTemperature() {
        return temperature;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isValid() {
        return true;
    }

    public boolean isReady() {
        return true;
    }

    public boolean isPowerLow() {
        return powerLow;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isPaired() {
        return paired;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public boolean isShowSeparateLine() {
        return showSeparateLine;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public void setPowerLow(boolean powerLow) {
        this.powerLow = powerLow;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setShowSeparateLine(boolean showSeparateLine) {
        this.showSeparateLine = showSeparateLine;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
