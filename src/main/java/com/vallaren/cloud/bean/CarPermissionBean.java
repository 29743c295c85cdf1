/*
 * Holds three on/off permissions a bound user has for a vehicle. Each can be read and written
 * under two names, e.g. isTrack and getShowTrack share the track field, so a change through either
 * pair shows in both.
 */
package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 绑定用户对车辆的功能权限（轨迹、日统计、远程启动）
 */
public class CarPermissionBean implements Serializable {

    private boolean track;
    private boolean dailyStats;
    private boolean remoteStart;

    public boolean isTrack() { return track; }
    public void setTrack(boolean track) { this.track = track; }
    public boolean isDailyStats() { return dailyStats; }
    public void setDailyStats(boolean dailyStats) { this.dailyStats = dailyStats; }
    public boolean isRemoteStart() { return remoteStart; }
    public void setRemoteStart(boolean remoteStart) { this.remoteStart = remoteStart; }

    /**
     * These show-prefixed aliases make a JavaBean-style mapper also see showTrack, showDailyStats
     * and showRemoteStart, each backed by the same field.
     */
    public boolean getShowTrack() { return track; }
    public void setShowTrack(boolean show) { this.track = show; }
    public boolean getShowDailyStats() { return dailyStats; }
    public void setShowDailyStats(boolean show) { this.dailyStats = show; }
    public boolean getShowRemoteStart() { return remoteStart; }
    public void setShowRemoteStart(boolean show) { this.remoteStart = show; }
}
