/*
 * One bar of the mileage chart. CyclingChartAdapter reads date as yyyyMMdd or as "start/end"
 * depending on its label mode, scales everdayMileage against the chart maximum, and styles the bar
 * by isChecked.
 */
package com.vallaren.cloud.modules.cycling.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.utils.JsonUtils2;

@Keep
public class CyclingItemBean {
    private String date;
    private float everdayMileage; //单车每日骑行里程
    private float AvgSpeed;
    private long ridingTime;
    private float maxSpeed;
    private boolean isChecked=false;

    public String getDate() {
        return date;
    }

    public float getEverdayMileage() {
        return everdayMileage;
    }

    /**
     * Annotating both accessors pins the key to the capitalised "AvgSpeed", which bean naming from
     * getAvgSpeed would otherwise turn into "avgSpeed".
     */
    @JSONField(name = "AvgSpeed")
    public float getAvgSpeed() {
        return AvgSpeed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public long getRidingTime() {
        return ridingTime;
    }

    public boolean isChecked() {
        return isChecked;
    }

    @JSONField(name = "AvgSpeed")
    public void setAvgSpeed(float avgSpeed) {
        AvgSpeed = avgSpeed;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEverdayMileage(float everdayMileage) {
        this.everdayMileage = everdayMileage;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setRidingTime(long ridingTime) {
        this.ridingTime = ridingTime;
    }

    /**
     * Renders the whole bean, including isChecked, as JSON through JsonUtils2.
     */
    @Override
    public String toString() {
        return JsonUtils2.toJsonString(this);
    }
}
