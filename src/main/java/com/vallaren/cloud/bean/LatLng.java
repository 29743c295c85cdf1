/*
 * A latitude and longitude pair that can be read and written under two names, lat/lng and
 * latitude/longitude, both backed by the same two fields.
 */
package com.vallaren.cloud.bean;

import java.io.Serializable;
import java.util.Locale;

/**
 * 经纬度
 */
public class LatLng implements Serializable {

    private double lat;
    private double lng;

    public LatLng() {
    }

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public double getLatitude() { return lat; }
    public void setLatitude(double latitude) { this.lat = latitude; }
    public double getLongitude() { return lng; }
    public void setLongitude(double longitude) { this.lng = longitude; }

    @Override
    public String toString() {
        // Plain %f prints six decimals with a point as separator, e.g. (1.5, 2) gives
        // "1.500000,2.000000".
        return String.format(Locale.ENGLISH, "%f,%f", lat, lng);
    }
}
