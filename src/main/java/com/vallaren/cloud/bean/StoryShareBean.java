/*
 * Groups the user's nickname and avatar, two background images, an array of vehicle images and two
 * totals into one Serializable object.
 */
package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 骑行故事的分享图数据
 */
public class StoryShareBean implements Serializable {

    private String nickName;
    private String avatarImage;
    private String backgroundImg;
    private String bgSubImg;
    /**
     * The getter returns the stored array itself rather than a copy, so a caller's changes to it
     * show up in this bean; it may also be null.
     */
    private String[] scooterListImg;
    /** km */
    private float totalMileage;
    /** kg of CO2 saved */
    private float saveEmission;

    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvatarImage() { return avatarImage; }
    public void setAvatarImage(String avatarImage) { this.avatarImage = avatarImage; }
    public String getBackgroundImg() { return backgroundImg; }
    public void setBackgroundImg(String backgroundImg) { this.backgroundImg = backgroundImg; }
    public String getBgSubImg() { return bgSubImg; }
    public void setBgSubImg(String bgSubImg) { this.bgSubImg = bgSubImg; }
    public String[] getScooterListImg() { return scooterListImg; }
    public void setScooterListImg(String[] scooterListImg) { this.scooterListImg = scooterListImg; }
    /**
     * Both totals are floats that default to 0, so an absent value and a true zero look the same.
     */
    public float getTotalMileage() { return totalMileage; }
    public void setTotalMileage(float totalMileage) { this.totalMileage = totalMileage; }
    public float getSaveEmission() { return saveEmission; }
    public void setSaveEmission(float saveEmission) { this.saveEmission = saveEmission; }
}
