/*
 * Represents one search history entry that is either a typed keyword or a chosen POI, with type
 * deciding which field identifies it. equals() and hashCode() look only at type plus keyWord or
 * poiId, so repeating the same keyword or POI matches the earlier entry in set or list lookups,
 * while compareTo() orders entries newest first by updateTime.
 */
package com.vallaren.cloud.modules.riding.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class RidingPoiSearchHistoryBean implements Comparable<RidingPoiSearchHistoryBean> {
    public static final String TYPE_KEY_WORD = "1";
    public static final String TYPE_POI = "2";

    String poiId = "";
    String name = "";
    String address = "";
    String type = "";
    String keyWord = "";
    double lat = 0.0;
    double lng = 0.0;
    Long updateTime = 0L;

    /**
     * Builds a keyword entry stamped with the current time; poiId, name, address and coordinates
     * keep their empty or zero values.
     */
    public static RidingPoiSearchHistoryBean keyWord(String keyWord) {
        RidingPoiSearchHistoryBean historyBean = new RidingPoiSearchHistoryBean();

        historyBean.keyWord = keyWord;
        historyBean.type = TYPE_KEY_WORD;
        historyBean.updateTime = System.currentTimeMillis();

        return historyBean;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        RidingPoiSearchHistoryBean that = (RidingPoiSearchHistoryBean) obj;

        // Name, address, coordinates and updateTime are ignored: two keyword entries with the same
        // text are equal even when saved at different times.
        if (!TextUtils.equals(type, that.type)) {
            return false;
        } else if (TYPE_KEY_WORD.equals(type)) {
            return TextUtils.equals(keyWord, that.keyWord);
        } else {
            return TextUtils.equals(poiId, that.poiId);
        }
    }

    public String getAddress() {
        return address;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getType() {
        return type;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        // Hashes the same fields that equals() compares, so equal entries always share a hash
        // code.
        String key = TYPE_KEY_WORD.equals(type) ? keyWord : poiId;
        result += key != null ? key.hashCode() : 0;
        return result;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The arguments are swapped so the larger updateTime sorts first: entries at 100 and 200 sort
     * as 200, 100. This order uses updateTime while equals() ignores it, so compareTo() is not
     * consistent with equals().
     */
    @Override
    public int compareTo(RidingPoiSearchHistoryBean o) {
        // 逆序, 更新时间大的在前
        return Double.compare(o.updateTime, this.updateTime);
    }
}
