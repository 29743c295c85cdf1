/*
 * Holds a ride blog as it is written and passed between screens: the editor's text and picture
 * list, the chosen vehicle and tracks, and the ride's two end points. Each end point is kept as a
 * name, as a coordinate string and as a latitude/longitude pair, along with start and end times.
 * Getters and setters only read and write the fields, and Serializable lets the whole bean travel
 * in a Bundle, as the preview activity does.
 */
package com.vallaren.cloud.modules.rideblog.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A ride blog being written (or its draft): title, text, picture paths or URLs, the vehicle and
 * the chosen tracks, and the start and end of the ride (names, coordinates and times). Drafts come
 * back with the coordinates as "lat,lng" strings.
 */
@Keep
public class RideBlogCreateBean implements Serializable {
    /**
     * Only id starts as null; the other strings start empty, so a new bean shows blank text
     * instead of null.
     */
    private String id;
    private String title = "";
    private String content = "";
    /**
     * The list setters store the caller's list itself rather than a copy, so later changes to that
     * list show up in the bean.
     */
    private ArrayList<String> pics = new ArrayList<>();
    private String carSn = "";
    private ArrayList<String> selectedTracks = new ArrayList<>();
    private String startlocation = "";
    private String endlocation = "";
    /**
     * Coordinates as text alongside the numeric fields below; nothing here keeps the two forms in
     * step, so setting one leaves the other unchanged.
     */
    private String startcoordinate = "";
    private String endcoordinate = "";
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;
    /**
     * Both are 0 until set; the preview treats a start of 0 or less as no date, and an end of 0 or
     * less as showing the start alone.
     */
    private long startdate;
    private long enddate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public String getCarSn() {
        return carSn;
    }

    public void setCarSn(String carSn) {
        this.carSn = carSn;
    }

    public ArrayList<String> getSelectedTracks() {
        return selectedTracks;
    }

    public void setSelectedTracks(ArrayList<String> selectedTracks) {
        this.selectedTracks = selectedTracks;
    }

    public String getStartlocation() {
        return startlocation;
    }

    public void setStartlocation(String startlocation) {
        this.startlocation = startlocation;
    }

    public String getEndlocation() {
        return endlocation;
    }

    public void setEndlocation(String endlocation) {
        this.endlocation = endlocation;
    }

    public String getStartcoordinate() {
        return startcoordinate;
    }

    public void setStartcoordinate(String startcoordinate) {
        this.startcoordinate = startcoordinate;
    }

    public String getEndcoordinate() {
        return endcoordinate;
    }

    public void setEndcoordinate(String endcoordinate) {
        this.endcoordinate = endcoordinate;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLng() {
        return startLng;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public double getEndLng() {
        return endLng;
    }

    public void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    public long getStartdate() {
        return startdate;
    }

    public void setStartdate(long startdate) {
        this.startdate = startdate;
    }

    public long getEnddate() {
        return enddate;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }
}
