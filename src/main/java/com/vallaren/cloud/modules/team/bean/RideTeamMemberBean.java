/*
 * Holds one team member from JSON: record id, role, team id, user id, mute flag, position,
 * nickname and avatar. It is Serializable so it can travel inside the member list of a serialized
 * team detail, and @Keep preserves its names for reflection-based mapping.
 */
package com.vallaren.cloud.modules.team.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/***
 * 车队成员信息
 */
@Keep
public class RideTeamMemberBean implements Serializable {
    private int id;
    private int role;
    @JSONField(name = "team_id")
    private int teamId;
    @JSONField(name = "user_id")
    private String userId = "";
    /**
     * An int, not a boolean, defaulting to 0 when the key is absent.
     */
    @JSONField(name = "is_mute")
    private int isMute;
    /**
     * Both position values default to 0.0 when the JSON omits them, so a position of 0,0 cannot be
     * told apart from a missing one.
     */
    private double lat;//纬度
    private double lng;//经度

    @JSONField(name = "nick_name")
    private String nickName = "";
    private String avatar ="";


    public String getAvatar() {
        return avatar;
    }
    public int getId() {
        return id;
    }

    public int getIsMute() {
        return isMute;
    }
    public double getLat() {
        return lat;
    }
    public double getLng() {
        return lng;
    }
    public int getRole() {
        return role;
    }

    public String getNickName() {
        return nickName;
    }
    public int getTeamId() {
        return teamId;
    }
    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(int id) {
        this.id = id;
    }
    public void setIsMute(int isMute) {
        this.isMute = isMute;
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
    public void setRole(int role) {
        this.role = role;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
