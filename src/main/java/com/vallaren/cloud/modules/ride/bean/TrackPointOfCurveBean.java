package com.vallaren.cloud.modules.ride.bean;

import androidx.annotation.Keep;

/**
 * One sampled point of a ride's data curve: speed (v), motor speed (rpm), elevation, and the index
 * of the track point it was taken from.
 */
@Keep
public class TrackPointOfCurveBean {
    private float v;
    private float rpm;
    private float elevation;
    private int index;

    public float getV() {
        return v;
    }

    public void setV(float v) {
        this.v = v;
    }

    public float getRpm() {
        return rpm;
    }

    public void setRpm(float rpm) {
        this.rpm = rpm;
    }

    public float getElevation() {
        return elevation;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
