/*
 * Describes one rider in a team ride: distance and riding time, a nested user record, the vehicle,
 * identity and display text, average speed, power use, role and a sign label. Most String fields
 * start as "" and battery and role as 0, so getters give those values rather than null when a key
 * is missing. userInfo has this same type, so a "user_info" object in the JSON fills a second
 * TeamRideUserBean, which may itself carry another. ScooterBean describes the vehicle and decides
 * whether it is a motorbike from car_type.
 */
package com.vallaren.cloud.modules.team.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * @Description: 骑行团用户信息
 */
@Keep
public class TeamRideUserBean implements Serializable {
    private int distance;//距离
    @JSONField(name = "riding_time")
    private long ridingTime;//时间
    /**
     * A self-referential field: nesting depth follows the JSON, and each level has its own
     * scooter, role and sign values.
     */
    @JSONField(name = "user_info")
    private TeamRideUserBean userInfo;
    /**
     * No name annotation and no default, so scooter is null when the JSON has no "scooter" key.
     */
    private ScooterBean scooter;//车辆信息
    @JSONField(name = "user_id")
    private String userId = ""; // 用户id
    @JSONField(name = "nick_name")
    private String nickName = ""; // 用户别名
    private String avatar = ""; // 用户头像
    /**
     * Kept as text, so callers must parse it before any arithmetic; an absent key leaves "".
     */
    @JSONField(name = "avg_speed")
    private String avgSpeed = ""; // 平均速度
    /**
     * Filled from "power_consumption"; the Java name battery does not match the key, so searches
     * for the key will not find the field name.
     */
    @JSONField(name = "power_consumption")
    private int battery = 0;//耗电 查询实时信息时无值，正常骑行时没有该值为0
    private int role = 0; // 1团长，0团员
    private String sign = "";//标签  guide 领航员，drop 掉队，lead 领骑，assist 助骑

    public String getAvatar() {
        return avatar;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public int getBattery() {
        return battery;
    }

    public int getDistance() {
        return distance;
    }

    public String getNickName() {
        return nickName;
    }

    public long getRidingTime() {
        return ridingTime;
    }

    public int getRole() {
        return role;
    }

    public ScooterBean getScooter() {
        return scooter;
    }

    public String getSign() {
        return sign;
    }

    public String getUserId() {
        return userId;
    }

    public TeamRideUserBean getUserInfo() {
        return userInfo;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRidingTime(long ridingTime) {
        this.ridingTime = ridingTime;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setScooter(ScooterBean scooter) {
        this.scooter = scooter;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(TeamRideUserBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Vehicle details; all fields are strings, including the type code that isMoto tests.
     */
    @Keep
    public static class ScooterBean implements Serializable{
        /**
         * car_type: 车辆类型   1为电动车 2为摩托
         */

        private String sn = ""; // 设备sn码
        @JSONField(name = "sku_name")
        private String skuName = "";
        /**
         * Two image URLs are kept apart, one keyed "list_scooter_img" and one
         * "index_scooter_img_dark".
         */
        @JSONField(name="list_scooter_img")
        private String listScooterImg = "";
        @JSONField(name="index_scooter_img_dark")
        private String indexScooterImgDark = "";
        /**
         * Defaults to "1", so a vehicle without "car_type" in the JSON reads as not a motorbike.
         */
        @JSONField(name="car_type")
        private String carType = "1";

        public String getCarType() {
            return carType;
        }

        public String getIndexScooterImgDark() {
            return indexScooterImgDark;
        }

        public String getListScooterImg() {
            return listScooterImg;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getSn() {
            return sn;
        }

        /**
         * Compares text, not numbers: "2" gives true, while "02", " 2" or 2.0 written as "2.0"
         * give false. Calling equals on the literal means a null carType returns false instead of
         * throwing.
         */
        public boolean isMoto(){
            return "2".equals(carType);
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public void setIndexScooterImgDark(String indexScooterImgDark) {
            this.indexScooterImgDark = indexScooterImgDark;
        }

        public void setListScooterImg(String listScooterImg) {
            this.listScooterImg = listScooterImg;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
