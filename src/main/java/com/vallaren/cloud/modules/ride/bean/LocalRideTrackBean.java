/*
 * Holds a ride track's summary values and its list of LocalRidePoint, and derives map data from
 * that list on demand. getCurve, getStartPoint and getLastPoint build their value from points the
 * first time they are read while it is still null, then keep returning that cached object. Their
 * setters store values directly and bypass the derivation. Because of the caching, points should
 * be set before those getters are first called, or the derived fields set back to null afterwards
 * so they are rebuilt.
 */
package com.vallaren.cloud.modules.ride.bean;

import com.vallaren.cloud.bean.CarPoint;
import com.vallaren.cloud.modules.ride.util.LocalRideTrackHelper;

import java.util.List;

public class LocalRideTrackBean {

    private String sn;
    private int right_angle_max;
    private int left_angle_max;
    private long start_time;
    private long stop_time;
    private long duration; //总时长
    private String color_mode;
    private List<TrackPointOfCurveBean> curve;  //曲线坐标点
    private List<LocalRidePoint> points;
    private float decline_distance = 0;
    private int max_slope = 0;
    private float mileage = 0;
    private float rising_distance = 0;
    private float v_max = 0;
    private float v_ave = 0;
    private CarPoint startPoint;
    private CarPoint lastPoint;

    /**
     * Builds a CarPoint with an empty battery and with the timestamp and mileage as decimal
     * strings. Its speed comes from speedDistance, not v; for example, timestamp 120 and
     * speedDistance 3.1 become date "120" and speed "3.1". Null input yields null.
     */
    private CarPoint LocalRidePoint2CarPoint(LocalRidePoint item){
        if(item == null) return null;
        CarPoint carPoint = new CarPoint();
        carPoint.setBattery("");
        carPoint.setDate(item.getTimestamp() + "");
        carPoint.setLat(item.getLatitude());
        carPoint.setLng(item.getLongitude());
        carPoint.setMileage(item.getMileage() + "");
        carPoint.setSpeed(item.getSpeedDistance() + "");
        return carPoint;
    }
    public String getColor_mode() {
        return color_mode;
    }

    public List<TrackPointOfCurveBean> getCurve() {
        // Built only when no curve was set and points holds at least one item; a null or empty
        // list leaves curve null.
        if(curve == null && points != null && points.size() > 0){
            curve = LocalRideTrackHelper.INSTANCE.buildCurvePoints(points);
        }
        return curve;
    }

    public float getDecline_distance() {
        return decline_distance;
    }

    public long getDuration() {
        return duration;
    }

    public CarPoint getLastPoint() {
        if(lastPoint == null && points != null && points.size() > 0) {
            // Uses the last element of points and caches the result for later calls.
            lastPoint = LocalRidePoint2CarPoint(points.get(points.size() - 1));
        }
        return lastPoint;
    }

    public int getLeft_angle_max() {
        return left_angle_max;
    }

    /**
     * Largest tilt to either side as a magnitude, e.g. left -35 and right 20 give 35.
     */
    public int getMaxDipAngle() {
        return Math.max(Math.abs(left_angle_max),Math.abs(right_angle_max));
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

    public String getSn() {
        return sn;
    }

    public CarPoint getStartPoint() {
        // Uses the first element of points, cached the same way as getLastPoint.
        if(startPoint == null && points != null && points.size() > 0) {
            startPoint = LocalRidePoint2CarPoint(points.get(0));
        }
        return startPoint;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getStop_time() {
        return stop_time;
    }

    public float getV_ave() {
        return v_ave;
    }

    public float getV_max() {
        return v_max;
    }

    public void setColor_mode(String color_mode) {
        this.color_mode = color_mode;
    }

    public void setCurve(List<TrackPointOfCurveBean> curve) {
        this.curve = curve;
    }

    public void setDecline_distance(float decline_distance) {
        this.decline_distance = decline_distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLastPoint(CarPoint lastPoint) {
        this.lastPoint = lastPoint;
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

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStartPoint(CarPoint startPoint) {
        this.startPoint = startPoint;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStop_time(long stop_time) {
        this.stop_time = stop_time;
    }

    public void setV_ave(float v_ave) {
        this.v_ave = v_ave;
    }

    public void setV_max(float v_max) {
        this.v_max = v_max;
    }
}
