/*
 * Describes a single ride or track as bound by fastjson, mostly through public fields, plus a few
 * private ones behind accessors. Derived methods classify the track by its category, compute peak
 * acceleration and decide battery visibility. They are marked serialize=false, so writing the bean
 * back to JSON leaves them out. The class implements Serializable for Java serialization.
 */
package com.vallaren.cloud.modules.cycling.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.bean.CarPoint;
import com.vallaren.cloud.bean.PositionBean;
import com.vallaren.utils.NumberUtils;

import java.io.Serializable;
import java.util.List;

import config.AppEnvironment;

@Keep
public class CarTrackDetailsBean implements Serializable {
    /**
     * String fields start as "" rather than null, so they hold a value when their key is absent
     * from the JSON.
     */
    public String id="";
    public String trackId="";
    public float mileage; // 里程
    public long startTime; // 开始时间
    public long endTime; // 结束时间
    public int ridingtime; // 里程时间
    public String date=""; // 日期
    public String type=""; // 类型"riding"：骑行类型
    @JSONField(name = "track_thumb")
    public String trackThumb=""; //轨迹图
    public float distance;
    @JSONField(name = "power_consumption")
    public int battery=0;
    public String sn="";
    @JSONField(name = "sku_name")
    public String carType="";
    /**
     * Read from the key trackCategory; the values 1, 2 and 3 drive isCarTrack, isGoTrack and
     * isRecord.
     */
    @JSONField(name = "trackCategory")
    public int trackType;
    public float max_acceler_x = 0f;
    public float max_acceler_y = 0f;
    @JSONField(name = "gb_standard")
    private int gbStandard;

    public float avespeed; //平均速度
    /** the carbon the ride saved, in kg (the share page shows it) */
    public float carbonEmission;
    public int duration; //骑行时长
    /** how many riders this ride passed (the track list's brush-past count) */
    public int brushPast;

    @Nullable
    public CarPoint startPoint;
    @JSONField(name = "meet_list")
    @Nullable
    public List<CarTrackBrushPastBean> meetList;
    @Nullable
    public List<PositionBean> trackItems;
    @Nullable
    public CarPoint lastPoint;

    @JSONField(serialize = false)
    public boolean isCarTrack(){
        return this.trackType == 1;
    }


    @JSONField(serialize = false)
    public boolean isGoTrack(){
        return this.trackType == 2;
    }

    @JSONField(serialize = false)
    public boolean isRecord(){
        return this.trackType == 3;
    }

    @JSONField(serialize = false)
    public boolean isRiding(){
        return "riding".equals(this.type);
    }


    @JSONField(serialize = false)
    public float accelerationValue(){
        // Magnitude of the two peak axes, sqrt(x² + y²), passed to roundHalfUpFloat with 2; for
        // example, x = 0.3 and y = 0.4 give 0.5.
        return NumberUtils.roundHalfUpFloat((float) Math.sqrt(Math.abs(max_acceler_x * max_acceler_x) + Math.abs(max_acceler_y * max_acceler_y)), 2);
    }

    @JSONField(serialize = false)
    public boolean batteryInvisible(){
        // A zero or negative battery value counts as no reading.
        return battery <= 0;
    }

    @JSONField(serialize = false)
    public boolean hasTrack(){
        // Any category other than 3 counts as having a track, including the default 0.
        return this.trackType != 3;
    }

    public boolean isNewStandard() {
        // True only when AppEnvironment.IS_DOMESTIC is set and gb_standard is 2; the list bean
        // applies the same rule to its own value.
        return AppEnvironment.IS_DOMESTIC && gbStandard == 2;
    }

    public int getGbStandard() {
        return gbStandard;
    }

    public void setGbStandard(int gbStandard) {
        this.gbStandard = gbStandard;
    }

    /**
     * The speed strings come from "avg_speed" and "max_speed", default to "", and are separate
     * from the numeric avespeed field.
     */
    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }


    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * 该次分段骑行的数据
     */
    @Nullable
    public List<SegmentBean> getSegments() {
        return segments;
    }

    /**
     * 该次分段骑行的数据
     */
    public void setSegments(@Nullable List<SegmentBean> segments) {
        this.segments = segments;
    }

    @JSONField(name = "max_speed")
    private String maxSpeed="";

    @JSONField(name = "avg_speed")
    private String avgSpeed="";
    /**
     * 该次分段骑行的数据
     */
    @Nullable
    private List<SegmentBean> segments;
    /**
     * 今日总里程
     */
    public float todayTotalDistance = 0;
    // 是否有位置共享数据
    public boolean isOpenLocationShare = false;

    /**
     * These flags default to false and carry no JSON name; nothing in this class sets them.
     */
    public boolean isSelected = false;
    // 是否为车辆主人数据
    public boolean isCarMaster = false;
}
