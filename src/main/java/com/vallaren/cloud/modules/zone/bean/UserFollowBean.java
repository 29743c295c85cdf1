/*
 * Plain holder for one follow or fan row, read and written through getters and setters only.
 * Unlike BlockUserBean, its cursor is an int rather than a String.
 */
package com.vallaren.cloud.modules.zone.bean;

/**
 * A row of a user's follow or fan list; followId is the list's paging cursor, followState 0: not
 * followed, 1: followed, 2: each other.
 */
public class UserFollowBean {

    /**
     * Defaults to 0 when unset, so a row without a cursor looks like cursor 0.
     */
    private int followId;
    private String userId;
    private String nickName;
    private String headImg;
    private String signature;
    /**
     * An unset value reads as 0, which the class comment reads as not followed.
     */
    private int followState;

    public int getFollowId() {
        return followId;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

}
