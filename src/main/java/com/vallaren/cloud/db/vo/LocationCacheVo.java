package com.vallaren.cloud.db.vo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 地点缓存（逆地理编码结果），表 LOCATION_CACHE_VO
 */
@Entity
public class LocationCacheVo {

    @Id
    private Long id;
    /** the latitude as String.valueOf wrote it */
    private String lat;
    private String lng;
    private String name;
    private String address;
    private String language;
    private long updateTime;

    public LocationCacheVo(Long id, String lat, String lng, String name, String address, String language,
            long updateTime) {
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.address = address;
        this.language = language;
        this.updateTime = updateTime;
    }

    public LocationCacheVo() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getLng() { return lng; }
    public void setLng(String lng) { this.lng = lng; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
