/*
 * Accessor-only holder for one segment of a ride, delivered in the nullable segments list of
 * CarTrackDetailsBean; this class fixes no units for duration or mileage.
 */
package com.vallaren.cloud.modules.cycling.bean;

import androidx.annotation.Keep;

/**
 * Track segments.
 */
@Keep
public class SegmentBean {
    /**
     * 该次骑行的第几个分段
     */
    private int index;
    /**
     * 该次分段骑行的用时
     */
    private long duration;
    /**
     * 该次分段骑行的里程
     */
    private float mileage;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }
}
