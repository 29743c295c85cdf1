package com.vallaren.cloud.main.carlocation;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The car's position as the mobile network's base stations place it (when it has no GPS fix):
 * where, when (ms) and how precise (hdop: the larger, the less precise).
 */
@Keep
public class BaseStationInfo implements Serializable {

    private double latitude;
    private double longitude;
    private long locationTimestamp;
    private float hdop;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getLocationTimestamp() {
        return locationTimestamp;
    }

    public void setLocationTimestamp(long locationTimestamp) {
        this.locationTimestamp = locationTimestamp;
    }

    public float getHdop() {
        return hdop;
    }

    public void setHdop(float hdop) {
        this.hdop = hdop;
    }
}
