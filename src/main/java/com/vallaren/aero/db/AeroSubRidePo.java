/*
 * Describes one segment of a ride, linked to the ride by refTrackId, with its sequence index,
 * start and end times and mileages, type code and position. Callers fill in the times and
 * mileages, then call calculationSubAveV, which derives the average speed from them and stores it
 * in sub_ave_v. Newly created instances start as index 1 with type SUB_TYPE_START, zero times and
 * an empty refTrackId.
 */
package com.vallaren.aero.db;

public class AeroSubRidePo {
    /**
     * The three codes that sub_type takes; the field starts at SUB_TYPE_START.
     */
    public static final String SUB_TYPE_START = "1";
    public static final String SUB_TYPE_MANUAL = "2";
    public static final String SUB_TYPE_AUTO = "3";

    /**
     * Null until assigned, because the wrapper type is used instead of a primitive long.
     */
    private Long id;
    // 关联进行中的骑行纪录Id
    private String refTrackId = "";
    // 分段记录序列
    private int index = 1;
    //分段开始时间
    private long sub_start_time = 0;
    //分段结束时间
    private long sub_end_time = 0;
    //分段上个点和这段的平均速度
    private float sub_ave_v = 0;
    // 分段上个点的总行程
    private float sub_start_mileage = 0;
    //分段结束时候的总行程
    private float sub_mileage = 0;
    //分段类型 1:start,2:manual,3:auto
    private String sub_type = SUB_TYPE_START;
    //分段位置
    private double sub_lat;
    private double sub_lng;

    public AeroSubRidePo(Long id, String refTrackId, int index,
            long sub_start_time, long sub_end_time, float sub_ave_v,
            float sub_start_mileage, float sub_mileage, String sub_type,
            double sub_lat, double sub_lng) {
        this.id = id;
        this.refTrackId = refTrackId;
        this.index = index;
        this.sub_start_time = sub_start_time;
        this.sub_end_time = sub_end_time;
        this.sub_ave_v = sub_ave_v;
        this.sub_start_mileage = sub_start_mileage;
        this.sub_mileage = sub_mileage;
        this.sub_type = sub_type;
        this.sub_lat = sub_lat;
        this.sub_lng = sub_lng;
    }

    public AeroSubRidePo() {
    }

    /**
     * Divides the mileage gained by the elapsed time converted from milliseconds to hours. For
     * example, a start mileage of 10, an end mileage of 25 and a span of 1,800,000 ms give 0.5
     * hours and an average of 30. The guard skips the division when the end time is unset or not
     * after the start, which avoids dividing by zero or a negative span.
     */
    public void calculationSubAveV() {
        if (this.sub_end_time != 0 && this.sub_end_time > this.sub_start_time) {
            //行程差 / 小时数
            this.sub_ave_v = (this.sub_mileage - this.sub_start_mileage) /
                    ((this.sub_end_time - this.sub_start_time) / (3600f * 1000));
        } else {
            // An unset or out-of-order end time yields 0 rather than a meaningless or infinite
            // speed.
            this.sub_ave_v = 0;
        }
    }

    public Long getId() {
        return this.id;
    }

    public int getIndex() {
        return this.index;
    }

    public String getRefTrackId() {
        return this.refTrackId;
    }

    public float getSub_ave_v() {
        return this.sub_ave_v;
    }

    public long getSub_end_time() {
        return this.sub_end_time;
    }

    public double getSub_lat() {
        return this.sub_lat;
    }

    public double getSub_lng() {
        return this.sub_lng;
    }

    public float getSub_mileage() {
        return this.sub_mileage;
    }

    public float getSub_start_mileage() {
        return this.sub_start_mileage;
    }

    public long getSub_start_time() {
        return this.sub_start_time;
    }

    public String getSub_type() {
        return this.sub_type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRefTrackId(String track_id) {
        this.refTrackId = track_id;
    }

    public void setSub_ave_v(float sub_ave_v) {
        this.sub_ave_v = sub_ave_v;
    }

    public void setSub_end_time(long sub_end_time) {
        this.sub_end_time = sub_end_time;
    }

    public void setSub_lat(double sub_lat) {
        this.sub_lat = sub_lat;
    }

    public void setSub_lng(double sub_lng) {
        this.sub_lng = sub_lng;
    }

    public void setSub_mileage(float sub_mileage) {
        this.sub_mileage = sub_mileage;
    }

    public void setSub_start_mileage(float sub_start_mileage) {
        this.sub_start_mileage = sub_start_mileage;
    }

    public void setSub_start_time(long sub_start_time) {
        this.sub_start_time = sub_start_time;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }
}
