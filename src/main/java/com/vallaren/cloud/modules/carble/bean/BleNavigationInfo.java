/*
 * Holds one navigation update as plain mutable fields: three flags, a type code, two remaining
 * distances, the next road's name, an arrival time and a total progress. Each field is read and
 * written only through its own getter and setter, with no checks or derived values.
 */
package com.vallaren.cloud.modules.carble.bean;

/**
 * One navigation step as the vehicle's display shows it.
 */
public class BleNavigationInfo {
    private boolean simple;
    private boolean can;
    private boolean k;
    private int naviType;
    private int curStepRetainDistance;
    /**
     * nextRoadName stays null until it is set, while the int fields start at 0 and the flags at
     * false, so an unset value cannot be told apart from a real zero or false.
     */
    private String nextRoadName;
    /**
     * The two distances are set independently, and nothing here keeps pathRetainDistance at or
     * above curStepRetainDistance.
     */
    private int pathRetainDistance;
    private int arrivalTime;
    private int totalProgress;

    public boolean isSimple() {
        return simple;
    }

    public void setSimple(boolean simple) {
        this.simple = simple;
    }

    public boolean isCan() {
        return can;
    }

    public void setCan(boolean can) {
        this.can = can;
    }

    public boolean isK() {
        return k;
    }

    public void setK(boolean k) {
        this.k = k;
    }

    public int getNaviType() {
        return naviType;
    }

    public void setNaviType(int naviType) {
        this.naviType = naviType;
    }

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public void setCurStepRetainDistance(int curStepRetainDistance) {
        this.curStepRetainDistance = curStepRetainDistance;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public void setPathRetainDistance(int pathRetainDistance) {
        this.pathRetainDistance = pathRetainDistance;
    }

    public int getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(int arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }
}
