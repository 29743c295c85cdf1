/*
 * Holds the owner's id, name, avatar, vehicle sn and bind setting as mapped from JSON, with every
 * field starting as an empty string so reads return no null unless a setter stores one.
 */
package com.vallaren.cloud.modules.family.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The main account of a shared vehicle, as the family screens show it.
 */
@Keep
public class CarOwnerInfo implements Serializable {

    @JSONField(name = "user_id")
    private String userId = "";
    /**
     * The key differs from the field only in case; the annotation pins it to lowercase nickname.
     */
    @JSONField(name = "nickname")
    private String nickName = "";
    private String avatar = "";
    private String sn = "";
    /**
     * Kept as the raw string; nothing in this class interprets its values.
     */
    @JSONField(name = "bind_setting")
    private String bindSetting = "";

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getBindSetting() {
        return bindSetting;
    }

    public void setBindSetting(String bindSetting) {
        this.bindSetting = bindSetting;
    }
}
