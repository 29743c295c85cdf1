/*
 * Holds a team ride track list response: the track entries as MitaLinDetailsBean, per-date mileage
 * figures and an integer read from "gb_standard". isNewStandard returns false for every instance
 * and does not read gbStandard. Neither this class nor its nested type is Serializable, unlike the
 * detail bean.
 */
package com.vallaren.cloud.modules.team.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * @Description: 骑行团轨迹列表
 */
@Keep
public class RideMitaLinListBean {

    @JSONField(name = "items")
    private List<MitaLinDetailsBean> items;
    /**
     * Each element pairs an integer date with an integer mileage; no link to the date field in
     * items is enforced here.
     */
    @JSONField(name = "track_mileage")
    private List<RideTrackMileageBean> trackMileage;
    @JSONField(name = "gb_standard")
    private int gbStandard;

    public boolean isNewStandard(){
        return false;
    }

    public int getGbStandard() {
        return gbStandard;
    }

    public List<MitaLinDetailsBean> getItems() {
        return items;
    }

    public List<RideTrackMileageBean> getTrackMileage() {
        return trackMileage;
    }

    public void setGbStandard(int gbStandard) {
        this.gbStandard = gbStandard;
    }

    public void setItems(List<MitaLinDetailsBean> items) {
        this.items = items;
    }

    public void setTrackMileage(List<RideTrackMileageBean> trackMileage) {
        this.trackMileage = trackMileage;
    }

    /**
     * Both fields are read from keys of the same name and stay 0 when a key is absent.
     */
    @Keep
    public static class RideTrackMileageBean {
        private int date;
        private int mileage;

        public int getDate() {
            return date;
        }

        public int getMileage() {
            return mileage;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public void setMileage(int mileage) {
            this.mileage = mileage;
        }
    }


}
