/*
 * Content of a local ride record file: ride summary values plus a point list and a segment list.
 * create copies the summary from a LocalRideTrackPo and scales two durations down by 1000. It
 * leaves points and segments null, so callers must fill those through setPoints and setSegments
 * before the object holds the full file content.
 */
package com.vallaren.cloud.modules.ride.bean;

import androidx.annotation.Keep;

import com.vallaren.cloud.modules.riding.bean.GoSegment;

import java.util.List;

/**
 * 本地骑行记录点位文件内容
 */
@Keep
public class LocalRideTrackFileJson {

    private String sn;
    private int right_angle_max;
    private int left_angle_max;
    private float v_max = 0;
    private float v_ave = 0;
    private int max_slope = 0;
    private float mileage = 0;
    private float rising_distance = 0;
    private float decline_distance = 0;
    private long start_time;
    private long stop_time;
    /**
     * After create this is the po duration divided by 1000 and truncated, not the raw value po
     * reports.
     */
    private long duration;
    /**
     * Scaled the same way as duration when built by create.
     */
    private long total_coast_time;
    private float bat_soc_consumption = 0;
    private float bat_soc_consumption2 = 0;
    private String color_mode;
    /**
     * points and segments are filled only through their setters; create leaves both null.
     */
    private List<LocalRidePoint> points;
    private List<GoSegment> segments;


    /**
     * po must not be null, since every value is read from it without a check. duration and
     * total_coast_time are divided by 1000 with integer division, which drops the remainder: 65432
     * becomes 65 and any value under 1000 becomes 0. All other summary values, including both
     * consumption figures and the start and stop times, are copied unchanged.
     */
    public static LocalRideTrackFileJson create(LocalRideTrackPo po) {
        LocalRideTrackFileJson fileJson = new LocalRideTrackFileJson();
        fileJson.setSn(po.getSn());
        fileJson.left_angle_max = po.getLeft_angle_max();
        fileJson.right_angle_max = po.getRight_angle_max();
        fileJson.v_max = po.getV_max();
        fileJson.v_ave = po.getV_ave();
        fileJson.max_slope = po.getMaxSlope();
        fileJson.duration = po.getDuration() / 1000;
        fileJson.start_time = po.getStart_time();
        fileJson.stop_time = po.getStop_time();
        fileJson.total_coast_time = po.getTotal_coast_time() / 1000;
        fileJson.mileage = po.getMileage();
        fileJson.rising_distance = po.getRising_distance();
        fileJson.decline_distance = po.getDecline_distance();
        fileJson.color_mode = po.getColorMode();
        fileJson.bat_soc_consumption = po.getBat_soc_consumption();
        fileJson.bat_soc_consumption2 = po.getBat_soc_consumption2();
        return fileJson;
    }

    public float getBat_soc_consumption() {
        return bat_soc_consumption;
    }

    public float getBat_soc_consumption2() {
        return bat_soc_consumption2;
    }

    public String getColor_mode() {
        return color_mode;
    }

    public float getDecline_distance() {
        return decline_distance;
    }

    public long getDuration() {
        return duration;
    }

    public int getLeft_angle_max() {
        return left_angle_max;
    }

    public int getMax_slope() {
        return max_slope;
    }

    public float getMileage() {
        return mileage;
    }

    public List<LocalRidePoint> getPoints() {
        return points;
    }

    public int getRight_angle_max() {
        return right_angle_max;
    }

    public float getRising_distance() {
        return rising_distance;
    }

    public List<GoSegment> getSegments() {
        return segments;
    }

    public String getSn() {
        return sn;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getStop_time() {
        return stop_time;
    }

    public long getTotal_coast_time() {
        return total_coast_time;
    }

    public float getV_ave() {
        return v_ave;
    }

    public float getV_max() {
        return v_max;
    }

    public void setBat_soc_consumption(float bat_soc_consumption) {
        this.bat_soc_consumption = bat_soc_consumption;
    }

    public void setBat_soc_consumption2(float bat_soc_consumption2) {
        this.bat_soc_consumption2 = bat_soc_consumption2;
    }

    public void setColor_mode(String color_mode) {
        this.color_mode = color_mode;
    }

    public void setDecline_distance(float decline_distance) {
        this.decline_distance = decline_distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLeft_angle_max(int left_angle_max) {
        this.left_angle_max = left_angle_max;
    }

    public void setMax_slope(int max_slope) {
        this.max_slope = max_slope;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public void setPoints(List<LocalRidePoint> points) {
        this.points = points;
    }

    public void setRight_angle_max(int right_angle_max) {
        this.right_angle_max = right_angle_max;
    }

    public void setRising_distance(float rising_distance) {
        this.rising_distance = rising_distance;
    }

    public void setSegments(List<GoSegment> segments) {
        this.segments = segments;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStop_time(long stop_time) {
        this.stop_time = stop_time;
    }

    public void setTotal_coast_time(long total_coast_time) {
        this.total_coast_time = total_coast_time;
    }

    public void setV_ave(float v_ave) {
        this.v_ave = v_ave;
    }

    public void setV_max(float v_max) {
        this.v_max = v_max;
    }
}
