/*
 * Holds one rider met along a track, bound by fastjson from snake_case keys, and formats the
 * meeting count for display.
 */
package com.vallaren.cloud.modules.cycling.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Car running track: users brush past the list item class.
 */
@Keep
public class CarTrackBrushPastBean {
    @JSONField(name = "user_id")
    private String uid; //    用户id
    @JSONField(name = "nick_name")
    private String nickName; //    用户昵称
    @JSONField(name = "head_img")
    private String image; //    用户头像
    @JSONField(name = "sign")
    private String signature; //    用户简介
    /**
     * lat and lng carry no JSONField, so they bind to keys named after the fields.
     */
    private double lat; //    用户纬度
    private double lng; //    用户经度
    /**
     * The JSON key "count" fills times, the number that formatTimes renders.
     */
    @JSONField(name = "count")
    private int times;

    /**
     * The no-argument constructor lets the JSON binder create instances; the other one fills only
     * identity and profile fields, leaving coordinates and times at zero.
     */
    public CarTrackBrushPastBean() {
    }

    public CarTrackBrushPastBean(String uid, String nickName, String image, String signature) {
        this.uid = uid;
        this.nickName = nickName;
        this.image = image;
        this.signature = signature;
    }

    /**
     * Counts above 9 are capped: 12 gives "x9+", 9 gives "x9" and 0 gives "x0".
     */
    public String formatTimes(){
        if (times>9){
            return "x" + 9 + "+";
        }
        return "x" + times;
    }

    public String getImage() {
        return image;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public int getTimes() {
        return times;
    }

    public String getUid() {
        return uid;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
