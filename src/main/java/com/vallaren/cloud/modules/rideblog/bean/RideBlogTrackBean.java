package com.vallaren.cloud.modules.rideblog.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One point of a chosen track as the track list of a ride blog returns it.
 */
@Keep
public class RideBlogTrackBean implements Serializable {
    private double lat;
    private double lng;
    private long date;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
