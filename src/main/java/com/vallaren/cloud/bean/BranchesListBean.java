/*
 * Holds one service store from a store list: contact details, position, distance, favourite state,
 * rating, tags and opening times. latLngToString gives the position a fixed text form.
 * isTagsValidate checks whichever tag array a caller passes in.
 */
package com.vallaren.cloud.bean;

import java.io.Serializable;
import java.util.Locale;

/**
 * 服务网点
 */
public class BranchesListBean implements Serializable {

    private int id;
    private String name;
    private String address;
    private String contact_number;
    private String manager;
    private String email;
    private String website;
    private String postCode;
    /**
     * lat and lng default to 0.0 when the data has none, and latLngToString formats them.
     */
    private double lat;
    private double lng;
    /** distance to the user, in km */
    private float distance;
    /** 1 when the user collected the store */
    private int isFavorite;
    private String store_type;
    private String poi_id;
    /** the score as shown, e.g. "4.8" */
    private String starShow;
    /**
     * This float score is kept apart from the starShow text, and nothing here keeps the two in
     * step.
     */
    private float validStarScore;
    /**
     * The accessors are isGold/setGold, so a JavaBean-style mapper sees the property as gold, not
     * isGold.
     */
    private boolean isGold;
    private String starLevelTag;
    /**
     * These are arrays, not lists. Either may be null, which isTagsValidate treats like an empty
     * array.
     */
    private String[] tags;
    private String[] serveTag;
    private int servicequantity;
    private String views;
    /**
     * Opening times stay as the strings received, and nothing here parses or compares them.
     */
    private String open_time_start;
    private String open_time_end;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getContact_number() { return contact_number; }
    public void setContact_number(String contact_number) { this.contact_number = contact_number; }
    public String getManager() { return manager; }
    public void setManager(String manager) { this.manager = manager; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getWebsite() { return website; }
    public void setWebsite(String website) { this.website = website; }
    public String getPostCode() { return postCode; }
    public void setPostCode(String postCode) { this.postCode = postCode; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public int getIsFavorite() { return isFavorite; }
    public void setIsFavorite(int isFavorite) { this.isFavorite = isFavorite; }
    public String getStore_type() { return store_type; }
    public void setStore_type(String store_type) { this.store_type = store_type; }
    public String getPoi_id() { return poi_id; }
    public void setPoi_id(String poi_id) { this.poi_id = poi_id; }
    public String getStarShow() { return starShow; }
    public void setStarShow(String starShow) { this.starShow = starShow; }
    public float getValidStarScore() { return validStarScore; }
    public void setValidStarScore(float validStarScore) { this.validStarScore = validStarScore; }
    public boolean isGold() { return isGold; }
    public void setGold(boolean gold) { isGold = gold; }
    public String getStarLevelTag() { return starLevelTag; }
    public void setStarLevelTag(String starLevelTag) { this.starLevelTag = starLevelTag; }
    public String[] getTags() { return tags; }
    public void setTags(String[] tags) { this.tags = tags; }
    public String[] getServeTag() { return serveTag; }
    public void setServeTag(String[] serveTag) { this.serveTag = serveTag; }
    public int getServicequantity() { return servicequantity; }
    public void setServicequantity(int servicequantity) { this.servicequantity = servicequantity; }
    public String getViews() { return views; }
    public void setViews(String views) { this.views = views; }
    public String getOpen_time_start() { return open_time_start; }
    public void setOpen_time_start(String open_time_start) { this.open_time_start = open_time_start; }
    public String getOpen_time_end() { return open_time_end; }
    public void setOpen_time_end(String open_time_end) { this.open_time_end = open_time_end; }

    /** Whether the tag list has anything to show. */
    public boolean isTagsValidate(String[] tags) {
        // Checks the argument, not a field, so pass getTags() or getServeTag(). Null or length 0
        // gives false, e.g. new String[0] gives false and {"a"} gives true.
        return tags != null && tags.length > 0;
    }

    /** "lat,lng" with six decimals, the key a position is compared by. */
    public String latLngToString() {
        // Locale.ENGLISH fixes the decimal point, so the key does not change with the device
        // language; a comma-decimal locale would give "31,230000,121,470000". Six decimals round,
        // e.g. lat 31.2300004 and lng 121.47 give "31.230000,121.470000", so positions within
        // rounding share one key.
        return String.format(Locale.ENGLISH, "%.6f,%.6f", lat, lng);
    }
}
