package com.vallaren.cloud.modules.tirepressure.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One period (a day or a week) of a tire's statistics (v5/tire_gauge/statistics): pressure and
 * temperature averages, highs and lows, the period's start (timestamp) and end, the sample of the
 * period when records are asked for, and whether the column is the selected one.
 */
@Keep
public class TirePressureStatisticsBean implements Serializable {
    private long timestamp;
    private long endTime;
    private float pressure;
    private float temperature;
    private boolean tireConnect;
    private float avgTirePressure;
    private float maxTirePressure;
    private float minTirePressure;
    private float avgTemperature;
    private float maxTemperature;
    private float minTemperature;
    private boolean selected;
    /** The period's id: the paging cursor (item_id) of the next statistics request. */
    @JSONField(name = "item_id")
    private String itemId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public boolean isTireConnect() {
        return tireConnect;
    }

    public void setTireConnect(boolean tireConnect) {
        this.tireConnect = tireConnect;
    }

    public float getAvgTirePressure() {
        return avgTirePressure;
    }

    public void setAvgTirePressure(float avgTirePressure) {
        this.avgTirePressure = avgTirePressure;
    }

    public float getMaxTirePressure() {
        return maxTirePressure;
    }

    public void setMaxTirePressure(float maxTirePressure) {
        this.maxTirePressure = maxTirePressure;
    }

    public float getMinTirePressure() {
        return minTirePressure;
    }

    public void setMinTirePressure(float minTirePressure) {
        this.minTirePressure = minTirePressure;
    }

    public float getAvgTemperature() {
        return avgTemperature;
    }

    public void setAvgTemperature(float avgTemperature) {
        this.avgTemperature = avgTemperature;
    }

    public float getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(float maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public float getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(float minTemperature) {
        this.minTemperature = minTemperature;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
