/*
 * Answers from JSON whether the user is riding now and whether a riding team exists, with the
 * track id, team id and chat group id of that ride.
 */
package com.vallaren.cloud.modules.team.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/***
 * 判断是否当前行程
 */
@Keep
public class RideTeamIsRidingBean {
    @JSONField(name = "is_riding")
    private boolean isRiding;
    @JSONField(name = "has_riding_team")
    private boolean hasRidingTeam=false;

    /***
     * 行程ID
     */
    @JSONField(name = "team_track_id")
    private long mitaLinId;
    /***
     * 车队ID
     */
    @JSONField(name = "team_id")
    private int teamId = 0;
    /**
     * Unlike teamId, this field has no default and stays null when the key is absent.
     */
    @JSONField(name = "team_group_id")
    private String teamGroupId;


    public String getTeamGroupId() {
        return teamGroupId;
    }

    public int getTeamId() {
        return teamId;
    }

    public long getMitaLinId() {
        return mitaLinId;
    }

    public boolean isHasRidingTeam() {
        return hasRidingTeam;
    }

    public boolean isRiding() {
        return isRiding;
    }

    public void setHasRidingTeam(boolean hasRidingTeam) {
        this.hasRidingTeam = hasRidingTeam;
    }

    public void setRiding(boolean riding) {
        isRiding = riding;
    }

    public void setTeamGroupId(String teamGroupId) {
        this.teamGroupId = teamGroupId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setMitaLinId(long mitaLinId) {
        this.mitaLinId = mitaLinId;
    }
}
