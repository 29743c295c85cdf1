/*
 * Carries the summed figures of the tracks picked for a ride blog together with each track's
 * points, and is passed between screens as a Serializable. The preview prints mileage, track
 * count, riding time and both emission figures from it, and draws trackItems on its map. The
 * fields are plain values with getters and setters.
 */
package com.vallaren.cloud.modules.rideblog.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The figures of the tracks chosen for a ride blog (mileage in km, riding time in seconds, the
 * battery used in %, the cities passed, CO2 saved in kg) and, after the track list is loaded, the
 * points of each track.
 */
@Keep
public class RideBlogTrackInfo implements Serializable {
    private float battery;
    /**
     * Declared as List, so any list a setter stores must itself be serializable for the bean to
     * serialize.
     */
    private List<String> cityList = new ArrayList<>();
    /**
     * Passed to DateUtils.formatDuration for the preview's riding time.
     */
    private long duration;
    private float mileage;
    /**
     * Set on its own rather than derived from trackItems, so it can differ from that list's size.
     */
    private int trackCount;
    private long trackTime;
    private float saveEmission;
    private float totalMileage;
    private float totalMileageSaveEmission;
    private int totalMileageTreesCount;
    /**
     * One inner list per track, with points in order. The list is empty until the track list is
     * loaded, and in that case the preview hides its map; a track with no points is skipped when
     * drawn.
     */
    private List<ArrayList<RideBlogTrackBean>> trackItems = new ArrayList<>();

    public float getBattery() {
        return battery;
    }

    public void setBattery(float battery) {
        this.battery = battery;
    }

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public long getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(long trackTime) {
        this.trackTime = trackTime;
    }

    public float getSaveEmission() {
        return saveEmission;
    }

    public void setSaveEmission(float saveEmission) {
        this.saveEmission = saveEmission;
    }

    public float getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(float totalMileage) {
        this.totalMileage = totalMileage;
    }

    public float getTotalMileageSaveEmission() {
        return totalMileageSaveEmission;
    }

    public void setTotalMileageSaveEmission(float totalMileageSaveEmission) {
        this.totalMileageSaveEmission = totalMileageSaveEmission;
    }

    public int getTotalMileageTreesCount() {
        return totalMileageTreesCount;
    }

    public void setTotalMileageTreesCount(int totalMileageTreesCount) {
        this.totalMileageTreesCount = totalMileageTreesCount;
    }

    public List<ArrayList<RideBlogTrackBean>> getTrackItems() {
        return trackItems;
    }

    public void setTrackItems(List<ArrayList<RideBlogTrackBean>> trackItems) {
        this.trackItems = trackItems;
    }
}
