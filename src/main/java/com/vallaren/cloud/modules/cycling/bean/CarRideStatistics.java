/*
 * Fastjson-bound holder for a rider's mileage totals and the change in last week's ranking, with
 * plain accessors and a field-by-field toString.
 */
package com.vallaren.cloud.modules.cycling.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class CarRideStatistics {

    /**
     * Each field binds to the snake_case key named in its JSONField annotation, not to the field
     * name.
     */
    @JSONField(name = "mileage_total")
    private long mileageTotal; //    总骑行里程
    @JSONField(name = "mileage_this_week")
    private long mileageThisWeek; //    本周骑行里程
    @JSONField(name = "mileage_last_week")
    private long mileageLastWeek; //    上周骑行里程
    /**
     * The ranking change arrives twice: as a string here and as a number of places in
     * rankChangeNumLastWeek; nothing in this class relates the two.
     */
    @JSONField(name = "rank_change_last_week")
    private String rankChangeLastWeek; //	上周骑行里程排名变化
    @JSONField(name = "rank_change_num_last_week")
    private int rankChangeNumLastWeek; //上周骑行里程排名变化名次

    public long getMileageLastWeek() {
        return mileageLastWeek;
    }

    public long getMileageThisWeek() {
        return mileageThisWeek;
    }

    public long getMileageTotal() {
        return mileageTotal;
    }

    public String getRankChangeLastWeek() {
        return rankChangeLastWeek;
    }

    public int getRankChangeNumLastWeek() {
        return rankChangeNumLastWeek;
    }

    public void setMileageLastWeek(long mileageLastWeek) {
        this.mileageLastWeek = mileageLastWeek;
    }

    public void setMileageThisWeek(long mileageThisWeek) {
        this.mileageThisWeek = mileageThisWeek;
    }

    public void setMileageTotal(long mileageTotal) {
        this.mileageTotal = mileageTotal;
    }

    public void setRankChangeLastWeek(String rankChangeLastWeek) {
        this.rankChangeLastWeek = rankChangeLastWeek;
    }

    public void setRankChangeNumLastWeek(int rankChangeNumLastWeek) {
        this.rankChangeNumLastWeek = rankChangeNumLastWeek;
    }

    @NonNull
    @Override
    public String toString() {
        return "CarConditionBean{" +
                "mileageTotal=" + mileageTotal +
                ", mileageThisWeek=" + mileageThisWeek +
                ", mileageLastWeek=" + mileageLastWeek +
                ", rankChangeLastWeek='" + rankChangeLastWeek + '\'' +
                ", rankChangeNumLastWeek=" + rankChangeNumLastWeek +
                '}';
    }
}
