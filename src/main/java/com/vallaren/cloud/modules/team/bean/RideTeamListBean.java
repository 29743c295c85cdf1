/*
 * Describes one entry in a team list from JSON: id, name, optional members, riding count, last
 * ride time, background, chat group, the user's status, and member count against the limit. It
 * also has a public transient conversations field, a Kotlin Pair of an Integer and a String, held
 * next to the decoded values.
 */
package com.vallaren.cloud.modules.team.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import kotlin.Pair;

public class RideTeamListBean {
    private int id=0;
    private String name="";
    /**
     * Explicitly null by default, so callers must check it before iterating.
     */
    private List<RideTeamMemberBean> members=null;
    @JSONField(name = "riding_member")
    private int ridingMember = 0;//正在骑行人数

    /**
     * Package-private boxed Long defaulting to 0; the setter accepts null, and unboxing that
     * throws.
     */
    @JSONField(name = "last_riding_time")
    Long lastRidingTime = 0L;

    private String background = "";
    @JSONField(name = "im_group_id")
    private String imGroupId = "";

    /**
     * Public and transient, with no accessors; it starts null, so readers must check it before
     * using first or second.
     */
    public transient Pair<Integer,String> conversations = null;

    @JSONField(name = "cur_user_status")
    int curUserStatus = 0;
    @JSONField(name = "member_count")
    int memberCount = 0;
    /**
     * Maps member_limit despite the unusual casing of the Java name, which the getter and setter
     * repeat.
     */
    @JSONField(name = "member_limit")
    int memBerLimit = 0;

    public String getBackground() {
        return background;
    }

    public int getCurUserStatus() {
        return curUserStatus;
    }

    public int getId() {
        return id;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public Long getLastRidingTime() {
        return lastRidingTime;
    }

    public int getMemBerLimit() {
        return memBerLimit;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<RideTeamMemberBean> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public int getRidingMember() {
        return ridingMember;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setCurUserStatus(int curUserStatus) {
        this.curUserStatus = curUserStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public void setLastRidingTime(Long lastRidingTime) {
        this.lastRidingTime = lastRidingTime;
    }

    public void setMemBerLimit(int memBerLimit) {
        this.memBerLimit = memBerLimit;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMembers(List<RideTeamMemberBean> members) {
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRidingMember(int ridingMember) {
        this.ridingMember = ridingMember;
    }
}
