/*
 * Holds one analytics record as a Room row in the statis_record table. It has a generated key, and
 * Room reads and writes each private column through the plain getters and setters. toMap turns a
 * row into the map that is uploaded, leaving out the local key and any text field that is null.
 */
package com.vallaren.cloud.statistic.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计记录，存于 Room 表 statis_record，批量上传
 */
@Entity(tableName = "statis_record")
public class StatisRecord {

    /**
     * A boxed Long, so a new record can carry null and Room assigns the next key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    /** click, event or open */
    private String ty;
    private String url;
    /** the install's id */
    private String vid;
    private String rf;
    private String sid;
    private String c1;
    private String c2;
    private String c3;
    private String c4;
    private String uid;
    /** seconds since the epoch */
    private long time;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getTy() { return ty; }
    public void setTy(String ty) { this.ty = ty; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getRf() { return rf; }
    public void setRf(String rf) { this.rf = rf; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getC1() { return c1; }
    public void setC1(String c1) { this.c1 = c1; }
    public String getC2() { return c2; }
    public void setC2(String c2) { this.c2 = c2; }
    public String getC3() { return c3; }
    public void setC3(String c3) { this.c3 = c3; }
    public String getC4() { return c4; }
    public void setC4(String c4) { this.c4 = c4; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }

    /** The record as it is uploaded: every field that is set, without the local id. */
    public Map<String, Object> toMap() {
        // A HashMap, so the uploaded map keeps no field order.
        Map<String, Object> map = new HashMap<>();
        put(map, "ty", ty);
        put(map, "url", url);
        put(map, "vid", vid);
        put(map, "rf", rf);
        put(map, "sid", sid);
        put(map, "c1", c1);
        put(map, "c2", c2);
        put(map, "c3", c3);
        put(map, "c4", c4);
        put(map, "uid", uid);
        // time is a primitive, so it is always sent, as 0 when never set. A row with only ty set
        // yields two entries: ty, and time with the value 0.
        map.put("time", time);
        return map;
    }

    /**
     * Skips null values only; an empty string is still put under its key.
     */
    private static void put(Map<String, Object> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
