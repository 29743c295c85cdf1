/*
 * Summarises the team home state from JSON: counts of created and joined teams with their limits,
 * a support flag, and the team currently riding with its member list. equals and hashCode use only
 * the two counts and the riding team. The riding team in turn compares by id and member list, and
 * each member by user id and avatar. The limits and the support flag are left out of the
 * comparison.
 */
package com.vallaren.cloud.modules.team.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Objects;

/***
 * 骑行车队主页相关信息
 */
public class RideTeamIndexBean {
    //车队相关
    @JSONField(name = "my_team_num")// 创建的车队数量
    private int teamNum=0;
    @JSONField(name = "team_max") // 创建的车队数量最大限
    private int teamMaxNum=0;
    @JSONField(name = "join_team_num")//  加入的车队数量
    private int joinTeamNum=0;
    @JSONField(name = "join_team_max") // 加入的车队数量最大限
    private int joinTeamMaxNum=0;

    @JSONField(name = "riding_team")// 当前骑行车队
    private  RideTeamItem rindingTeam;

    /**
     * Only 1 turns on isSupportRideTeam; 0 and any other value leave it off.
     */
    private int support=0;

    public int getJoinTeamMaxNum() {
        return joinTeamMaxNum;
    }

    public int getJoinTeamNum() {
        return joinTeamNum;
    }

    public RideTeamItem getRindingTeam() {
        return rindingTeam;
    }

    public int getSupport() {
        return support;
    }

    public int getTeamMaxNum() {
        return teamMaxNum;
    }

    public int getTeamNum() {
        return teamNum;
    }

    @JSONField(serialize = false)
    public boolean isSupportRideTeam(){
        return support==1;
    }

    public void setJoinTeamMaxNum(int joinTeamMaxNum) {
        this.joinTeamMaxNum = joinTeamMaxNum;
    }

    public void setJoinTeamNum(int joinTeamNum) {
        this.joinTeamNum = joinTeamNum;
    }

    public void setRindingTeam(RideTeamItem rindingTeam) {
        this.rindingTeam = rindingTeam;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public void setTeamMaxNum(int teamMaxNum) {
        this.teamMaxNum = teamMaxNum;
    }

    public void setTeamNum(int teamNum) {
        this.teamNum = teamNum;
    }

    /**
     * Uses instanceof, so a subclass instance may compare equal. Example: beans that differ only
     * in teamMaxNum or support are equal, while a change in joinTeamNum or in the riding team's
     * members makes them differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof RideTeamIndexBean){
            RideTeamIndexBean team=(RideTeamIndexBean) o ;
            return (joinTeamNum == team.joinTeamNum && teamNum == team.teamNum) && Objects.equals(rindingTeam, team.rindingTeam);
        }
        return false;
    }

    /**
     * Hashes the same three values equals compares, keeping equal beans on equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getTeamNum(),getJoinTeamNum(),getRindingTeam());
    }

    /***
     * 当前骑行小队
     */
    public static class RideTeamItem{
       private int id = 0;
       /**
        * List equality is order-sensitive: the same members in another order make two items
        * unequal.
        */
       private List<MemberItem> members;

       public RideTeamItem(){

       }

        public int getId() {
            return id;
        }

        public List<MemberItem> getMembers() {
            return members;
        }
        public void setId(int id) {
            this.id = id;
        }

        public void setMembers(List<MemberItem> members) {
            this.members = members;
        }
        @Override
        public boolean equals(Object o) {
            if (o instanceof RideTeamItem){
                RideTeamItem team=(RideTeamItem) o ;
               return (id == team.id && Objects.equals(members, team.members));
            }
            return false;
        }
        @Override
        public int hashCode() {
            return Objects.hash(id,members);
        }
    }

    public static class MemberItem{
        @JSONField(name = "user_id")
        private  String userId = "";
        private String avatar= "";
        public MemberItem(){

        }

        public String getAvatar() {
            return avatar;
        }
        public String getUserId() {
            return userId;
        }
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Null-safe on both fields, so two members with null userId and equal avatars are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof MemberItem){
                MemberItem team=(MemberItem) o ;
                return Objects.equals(userId,team.userId) && Objects.equals(avatar, team.avatar);
            }
            return false;
        }
        @Override
        public int hashCode() {
            return Objects.hash(userId,avatar);
        }
    }
}
