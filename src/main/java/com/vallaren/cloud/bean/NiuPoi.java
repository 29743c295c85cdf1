/*
 * One place on the map, as a search result or a picked position: coordinates, name, address,
 * distance, type, an optional route start and a selection flag. It is built either through the
 * seven-argument constructor or field by field through setters, and since it is Serializable it
 * can travel in an Intent extra or a Bundle.
 */
package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 地点（地图搜索结果或选定的位置）
 */
public class NiuPoi implements Serializable {

    /** the place id of the map's search, or "lat-lng" for a picked position */
    private String poiId;
    private String name;
    private String address;
    private double lat;
    private double lng;
    /** distance to the searching position, in metres */
    private int distance;
    private String type;
    /** where the route to this place starts */
    private double routeStartLat;
    private double routeStartLng;
    private boolean selected;

    /**
     * Leaves every field at its default: strings null, numbers 0 and selected false.
     */
    public NiuPoi() {
    }

    /**
     * Sets everything except the route start, which stays at 0.0, 0.0 until its setters run, and
     * selected, which stays false.
     */
    public NiuPoi(String poiId, String name, String address, double lat, double lng, int distance, String type) {
        this.poiId = poiId;
        this.name = name;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.distance = distance;
        this.type = type;
    }

    public String getPoiId() { return poiId; }
    public void setPoiId(String poiId) { this.poiId = poiId; }
    /**
     * getId and setId are a second name for poiId, so a value set through either is read back by
     * both.
     */
    public String getId() { return poiId; }
    public void setId(String id) { this.poiId = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public double getRouteStartLat() { return routeStartLat; }
    public void setRouteStartLat(double routeStartLat) { this.routeStartLat = routeStartLat; }
    public double getRouteStartLng() { return routeStartLng; }
    public void setRouteStartLng(double routeStartLng) { this.routeStartLng = routeStartLng; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
