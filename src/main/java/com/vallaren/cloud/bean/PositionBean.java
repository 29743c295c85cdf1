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

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public int getMark() { return mark; }
    public void setMark(int mark) { this.mark = mark; }
    public int getSeg_index() { return seg_index; }
    public void setSeg_index(int seg_index) { this.seg_index = seg_index; }
}
