package com.vallaren.cloud.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Locale;

/**
 * 常用地址
 */
public class FavoriteLocationBean implements Serializable {

    private String id;
    private String name;
    private String address;
    private double lat;
    private double lng;
    /** the place id of the map's search, empty for a position picked on the map */
    private String poi_id;
    /** "1" home, "2" company, "3" store, "4" other */
    private String locationType;
    private int isFavorite;
    /** the object the row was made from, such as a collected store; not sent */
    @JSONField(serialize = false, deserialize = false)
    private transient Object tag;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public String getPoi_id() { return poi_id; }
    public void setPoi_id(String poi_id) { this.poi_id = poi_id; }
    public String getLocationType() { return locationType; }
    public void setLocationType(String locationType) { this.locationType = locationType; }
    public int getIsFavorite() { return isFavorite; }
    public void setIsFavorite(int isFavorite) { this.isFavorite = isFavorite; }
    @JSONField(serialize = false, deserialize = false)
    public Object getTag() { return tag; }
    @JSONField(serialize = false, deserialize = false)
    public void setTag(Object tag) { this.tag = tag; }

    /** "lat,lng" with six decimals, the key a position is compared by. */
    public String latLngToString() {
        return String.format(Locale.ENGLISH, "%.6f,%.6f", lat, lng);
    }

    /** The place id, or for a position without one its "lat,lng". */
    public String createPoiId() {
        return TextUtils.isEmpty(poi_id) ? latLngToString() : poi_id;
    }

    /** Whether poi_id is a place id of the map's search rather than a position. */
    @JSONField(serialize = false)
    public boolean isValidPoiId() {
        return !TextUtils.isEmpty(poi_id) && !poi_id.equals(latLngToString());
    }
}
