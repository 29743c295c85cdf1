/*
 * Holds one team ride track entry as fastjson fills it, with JSONField annotations mapping server
 * keys onto fields whose Java names differ from them. Fields without a name annotation are read
 * under their own names. The Keep annotation stops shrinkers from removing or renaming the class,
 * so reflection-based mapping still finds the fields and accessors.
 */
package com.vallaren.cloud.modules.team.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class MitaLinDetailsBean {

    /**
     * The server key is "avespeed", not "avgSpeed", so changing this annotation changes which JSON
     * value fills the field.
     */
    @JSONField(name = "avespeed")
    private float avgSpeed;
    private int distance;
    @JSONField(name = "endTime")
    private long endTime;
    private List<TeamRideUserBean> members;
    @JSONField(name = "ridingTime")
    private int ridingTime;
    /**
     * A member count taken from "riding_members"; the riders themselves are in members, and
     * nothing here keeps the two in step.
     */
    @JSONField(name = "riding_members")
    private int ridingMembers;
    @JSONField(name = "startTime")
    private long startTime;
    /**
     * The field trackId is filled from the JSON key "mitaLinId".
     */
    @JSONField(name = "mitaLinId")
    private int trackId;
    /**
     * Starts as an empty string, so getTrackThumb returns "" rather than null when the JSON has no
     * "track_thumb" key.
     */
    @JSONField(name = "track_thumb")
    private String trackThumb = "";
    /**
     * These three fields have no name annotation and are read under their own names if present;
     * otherwise they keep 0, 0 and false.
     */
    private float todayTotalDistance;
    private int date;
    private boolean showHead = false;

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public int getDate() {
        return date;
    }

    public int getDistance() {
        return distance;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<TeamRideUserBean> getMembers() {
        return members;
    }

    public int getRidingMembers() {
        return ridingMembers;
    }

    public int getRidingTime() {
        return ridingTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public float getTodayTotalDistance() {
        return todayTotalDistance;
    }

    public int getTrackId() {
        return trackId;
    }

    public String getTrackThumb() {
        return trackThumb;
    }

    public boolean isShowHead() {
        return showHead;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMembers(List<TeamRideUserBean> members) {
        this.members = members;
    }

    public void setRidingMembers(int ridingMembers) {
        this.ridingMembers = ridingMembers;
    }

    public void setRidingTime(int ridingTime) {
        this.ridingTime = ridingTime;
    }

    public void setShowHead(boolean showHead) {
        this.showHead = showHead;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTodayTotalDistance(float todayTotalDistance) {
        this.todayTotalDistance = todayTotalDistance;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setTrackThumb(String trackThumb) {
        this.trackThumb = trackThumb;
    }
}
