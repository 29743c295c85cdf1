package com.vallaren.cloud.modules.cycling.bean;

/**
 * The riding-track card's figures: distance in meters, riding time and the track's time.
 */
public class CardCyclingTrackBean {
    private long distance;
    private long ridingTime;
    private long time;

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public long getRidingTime() {
        return ridingTime;
    }

    public void setRidingTime(long ridingTime) {
        this.ridingTime = ridingTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
