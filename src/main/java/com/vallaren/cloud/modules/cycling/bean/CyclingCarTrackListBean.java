/*
 * Response holder for a track listing: per-day mileage totals from "track_mileage", track details
 * from "items", and a gb_standard value of its own. Only the keys in JSONField annotations differ
 * from the field names; all logic is the isNewStandard check.
 */
package com.vallaren.cloud.modules.cycling.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import config.AppEnvironment;

/**
 * track statistics: query the user car data（Cycling information）
 */
@Keep
public class CyclingCarTrackListBean {
    @JSONField(name = "track_mileage")
    private List<DayTrackMileage> dayTrackMileages;

    @JSONField(name = "items")
    private List<CarTrackDetailsBean> trackList; //轨迹列表
    @JSONField(name = "gb_standard")
    private int gbStandard;

    /**
     * Same check as CarTrackDetailsBean.isNewStandard: a domestic build and a gb_standard of 2.
     */
    public boolean isNewStandard() {
        return AppEnvironment.IS_DOMESTIC && gbStandard == 2;
    }

    public List<DayTrackMileage> getDayTrackMileages() {
        return dayTrackMileages;
    }

    public int getGbStandard() {
        return gbStandard;
    }

    public List<CarTrackDetailsBean> getTrackList() {
        return trackList;
    }

    public void setDayTrackMileages(List<DayTrackMileage> dayTrackMileages) {
        this.dayTrackMileages = dayTrackMileages;
    }

    public void setGbStandard(int gbStandard) {
        this.gbStandard = gbStandard;
    }

    public void setTrackList(List<CarTrackDetailsBean> trackList) {
        this.trackList = trackList;
    }

    /**
     * 某天的行驶里程
     */
    @Keep
    public static class DayTrackMileage{
        /**
         * date and mileage carry no JSONField, so they bind to keys named after the fields.
         */
        private String date;
        private float mileage;

        public String getDate() {
            return date;
        }

        public float getMileage() {
            return mileage;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMileage(float mileage) {
            this.mileage = mileage;
        }
    }
}
