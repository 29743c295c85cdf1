/*
 * One point of a vehicle's track: its position as doubles, and its time, battery, mileage and
 * speed as strings kept as received. Nothing here parses them or checks units.
 */
package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 轨迹中的车辆点
 */
public class CarPoint implements Serializable {

    /**
     * Both default to 0.0 when the data has none, which reads as a real position, not a missing
     * one.
     */
    private double lat;
    private double lng;
    private String date;
    private String battery;
    private String mileage;
    private String speed;

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getBattery() { return battery; }
    public void setBattery(String battery) { this.battery = battery; }
    public String getMileage() { return mileage; }
    public void setMileage(String mileage) { this.mileage = mileage; }
    public String getSpeed() { return speed; }
    public void setSpeed(String speed) { this.speed = speed; }
}
