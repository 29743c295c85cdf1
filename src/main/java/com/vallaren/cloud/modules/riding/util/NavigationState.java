/*
 * Keeps the riding page's navigation state in plain mutable fields, each with one getter and one
 * setter, and reset clears them all in a single call. No setter checks its input or changes any
 * other field. Flags that look related, such as navigating and active, or muted and voiceEnabled,
 * are stored separately and can hold any combination.
 */
package com.vallaren.cloud.modules.riding.util;

/**
 * The riding page's navigation and vehicle state. A Java bean, so that both the getter calls
 * (isActive(), getMode()) and the property reads (isMuted, remainingDistance) of its callers
 * reach the same fields.
 */
public class NavigationState {

    //当前路线Index
    private int segmentIndex = 0;
    //当前位置距离下个导航点的距离
    private int remainingDistance = 0;
    //是否导航中
    private boolean navigating = false;
    //是否重新规划路线中
    private boolean rerouting = false;
    //等待规划路线
    private Integer pendingRequestId = null;
    //是否到达目的地
    private boolean arrived = false;
    //转弯次数
    private int turnCount = 0;
    //是否关闭导航语音
    private boolean muted = false;
    //导航语音开启
    private boolean voiceEnabled = false;
    //目的地经纬度
    private double latitude = 0.0;
    /**
     * Together with latitude this forms the destination; both start at 0.0, and reset puts them
     * back to 0.0.
     */
    private double longitude = 0.0;
    //是否开启导航
    private boolean active = false;
    //路线规划模式
    private int mode = 1;
    //目的地地址
    private String address = "";
    //地图跟随模式
    private boolean autoZoom = true;
    //自动开启路况模式
    private boolean showTraffic = true;
    //搜索关键字
    private String keyword = "";

    public int getSegmentIndex() {
        return segmentIndex;
    }

    /**
     * There is no range check, so a negative index is stored as given.
     */
    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public int getRemainingDistance() {
        return remainingDistance;
    }

    public void setRemainingDistance(int remainingDistance) {
        this.remainingDistance = remainingDistance;
    }

    public boolean isNavigating() {
        return navigating;
    }

    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
    }

    public boolean isRerouting() {
        return rerouting;
    }

    public void setRerouting(boolean rerouting) {
        this.rerouting = rerouting;
    }

    /**
     * Returns null at first and after reset, so assigning the result to an int unboxes it and
     * throws NullPointerException while it is null.
     */
    public Integer getPendingRequestId() {
        return pendingRequestId;
    }

    public void setPendingRequestId(Integer pendingRequestId) {
        this.pendingRequestId = pendingRequestId;
    }

    public boolean isArrived() {
        return arrived;
    }

    public void setArrived(boolean arrived) {
        this.arrived = arrived;
    }

    public int getTurnCount() {
        return turnCount;
    }

    public void setTurnCount(int turnCount) {
        this.turnCount = turnCount;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Only this flag changes and voiceEnabled keeps its value, so both can be true at the same
     * time.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public void setVoiceEnabled(boolean voiceEnabled) {
        this.voiceEnabled = voiceEnabled;
    }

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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Any int is stored as given; only reset brings it back to the initial value.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Accepts null, so getAddress can return null even though the field starts as an empty string
     * and reset sets it back to one.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isAutoZoom() {
        return autoZoom;
    }

    public void setAutoZoom(boolean autoZoom) {
        this.autoZoom = autoZoom;
    }

    public boolean isShowTraffic() {
        return showTraffic;
    }

    public void setShowTraffic(boolean showTraffic) {
        this.showTraffic = showTraffic;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * As with setAddress, a null is stored as is, and only reset restores the empty string.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Each field goes back to its declared initial value, including mode 1 and autoZoom and
     * showTraffic true. A field added above needs its line here too.
     */
    public void reset() {
        segmentIndex = 0;
        remainingDistance = 0;
        navigating = false;
        rerouting = false;
        // Set to null rather than 0, matching the declared initial value of this Integer field.
        pendingRequestId = null;
        mode = 1;
        arrived = false;
        turnCount = 0;
        address = "";
        muted = false;
        voiceEnabled = false;
        autoZoom = true;
        showTraffic = true;
        keyword = "";
        latitude = 0.0;
        longitude = 0.0;
        active = false;
    }
}
