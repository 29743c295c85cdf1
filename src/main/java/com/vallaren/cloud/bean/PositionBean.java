package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 轨迹点
 */
public class PositionBean implements Serializable {

    private double lat;
    private double lng;
    /** greater than 0 for a marked point */
    private int mark;
    /** index of the track segment the point starts, -1 for none */
    private int seg_index = -1;
    /** the acceleration at the point, sideways and along the way (the track's acceler_x/_y) */
    private float acceler_x;
    private float acceler_y;
    /** the speed at the point (the history page shows the track's highest) */
    private float speed;

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public int getMark() { return mark; }
    public void setMark(int mark) { this.mark = mark; }
    public int getSeg_index() { return seg_index; }
    public void setSeg_index(int seg_index) { this.seg_index = seg_index; }
    public float getAcceler_x() { return acceler_x; }
    public void setAcceler_x(float acceler_x) { this.acceler_x = acceler_x; }
    public float getAcceler_y() { return acceler_y; }
    public void setAcceler_y(float acceler_y) { this.acceler_y = acceler_y; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }

    /** Same as {@link #getAcceler_x()} (the share page's acceleration trace). */
    public float getAccelerX() { return acceler_x; }
    public float getAccelerY() { return acceler_y; }
}
