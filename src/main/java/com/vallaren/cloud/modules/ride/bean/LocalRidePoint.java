/*
 * Represents one recorded ride point and converts it to and from a comma-separated line of up to
 * twelve fields. parse reads the line, and toString writes the same fields in the same order. A
 * printed point therefore parses back to its own values, with two exceptions: estimated_mileage is
 * not in the line, and tiny distances print as zero. clone copies a point with its mark and
 * segment index reset.
 */
package com.vallaren.cloud.modules.ride.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.log.NiuLog;

import java.io.Serializable;

/**
 * 本地骑行文件使用的点位
 */
@Keep
public class LocalRidePoint implements Serializable , Cloneable{
    /**
     * Skipped by fastjson and absent from the text line, so parse never sets it.
     */
    @JSONField(serialize = false)
    private float estimated_mileage;
    private float v = 0;
    private float mileage = 0;
    private float elevation = 0;
    private double latitude = 0;
    private double longitude = 0;
    private int dipAngle = 0;
    private int slope = 0;
    private int timestamp = 0;
    private int bat_soc = 0;
    private int mark = 0;
    /**
     * -1 is the default that parse keeps for lines under twelve fields and that clone restores.
     */
    private int seg_index = -1;
    @JSONField(serialize = false)
    private float speedDistance = 0;

    /**
     * Returns null for null or empty input, for fewer than nine fields, or for any unparsable
     * field, after logging the exception. Fields 9 to 11 are read only when at least twelve exist,
     * so a ten- or eleven-field line keeps bat_soc 0, mark 0 and seg_index -1; fields past the
     * twelfth are ignored. Example: "12.5,3.2,3.1,40.0,31.2,121.5,5,2,120" gives v 12.5, latitude
     * 31.2 and timestamp 120, with those three defaults.
     */
    @Nullable
    public static LocalRidePoint parse(String strData) {
        if(strData == null || strData.length() == 0) return null;
       String[] values = strData.split(",");
       if(values.length < 9) return null;
       try{
           LocalRidePoint item = new LocalRidePoint();
           item.v = "0.0".equals(values[0])?0:Float.parseFloat(values[0]);
           item.mileage = "0.0".equals(values[1])?0:Float.parseFloat(values[1]);
           item.speedDistance = "0.0".equals(values[2])?0:Float.parseFloat(values[2]);
           item.elevation = "0.0".equals(values[3])?0F:Float.parseFloat(values[3]);
           item.latitude = "0.0".equals(values[4])?0:Double.parseDouble(values[4]);
           item.longitude = "0.0".equals(values[5])?0:Double.parseDouble(values[5]);
           // The integer fields must be bare digits: Integer.parseInt, unlike Float.parseFloat,
           // rejects surrounding spaces and decimal points, and that failure drops the whole
           // point.
           item.dipAngle = Integer.parseInt(values[6]);
           item.slope = Integer.parseInt(values[7]);
           item.timestamp = Integer.parseInt(values[8]);
           if(values.length >= 12){
               item.bat_soc = Integer.parseInt(values[9]);
               item.mark = Integer.parseInt(values[10]);
               item.seg_index = Integer.parseInt(values[11]);
           }
           return item;
       }catch (Exception e){
           NiuLog.printStackTrace(e);
       }
        return null;
    }

    public int getBat_soc() {
        return bat_soc;
    }

    public int getDipAngle() {
        return dipAngle;
    }

    public float getElevation() {
        return elevation;
    }

    public float getEstimated_mileage() {
        return estimated_mileage;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMark() {
        return mark;
    }

    public float getMileage() {
        return mileage;
    }

    public int getSeg_index() {
        return seg_index;
    }

    public int getSlope() {
        return slope;
    }

    public float getSpeedDistance() {
        return speedDistance;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public float getV() {
        return v;
    }

    public void setBat_soc(int bat_soc) {
        this.bat_soc = bat_soc;
    }

    public void setDipAngle(int dipAngle) {
        this.dipAngle = dipAngle;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public void setEstimated_mileage(float estimated_mileage) {
        this.estimated_mileage = estimated_mileage;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public void setSeg_index(int seg_index) {
        this.seg_index = seg_index;
    }

    public void setSlope(int slope) {
        this.slope = slope;
    }

    public void setSpeedDistance(float speedDistance) {
        this.speedDistance = speedDistance;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setV(float v) {
        this.v = v;
    }

    /**
     * mileage and speedDistance under 0.001, negatives included, print as 0.0 because the ternary
     * promotes the 0 to float. For example, mileage 0.0004 prints as 0.0, which parse then reads
     * through its "0.0" shortcut.
     */
    @Override
    public String toString() {
        //速度,行程,速度行程,海拔,lat,lon,倾角,坡度,时间戳,电量,标记,分段索引
        StringBuilder builder = new StringBuilder(100)
        .append(v).append(",")
        .append(mileage<0.001?0:mileage).append(",")
        .append(speedDistance<0.001?0:speedDistance).append(",")
        .append(elevation + "").append(",")
        .append(latitude).append(",")
        .append(longitude).append(",")
        .append(dipAngle).append(",")
        .append(slope + "").append(",")
        .append(timestamp).append(",")
        .append(bat_soc).append(",")
        .append(mark).append(",")
        .append(seg_index);
        return  builder.toString();
    }

    /**
     * Since the class implements Cloneable, super.clone() copies every field, and the manual copy
     * runs only if that call fails. Both paths then reset mark to 0 and seg_index to -1, so a copy
     * never inherits them.
     */
    @Override
    public LocalRidePoint clone() {
        LocalRidePoint item = null;
        try {
            item = (LocalRidePoint) super.clone();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(item == null){
            item = new LocalRidePoint();
            item.v = v;
            item.mileage = mileage;
            item.speedDistance = speedDistance;
            item.elevation = elevation;
            item.latitude = latitude;
            item.longitude = longitude;
            item.dipAngle = dipAngle;
            item.slope = slope;
            item.bat_soc = bat_soc;
            item.estimated_mileage = estimated_mileage;
        }
        item.mark = 0;
        item.seg_index = -1;
        return item;
    }
}
