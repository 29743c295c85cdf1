/*
 * Carries the detail of one team ride track: destination, the current user and their vehicle, the
 * member list, team identity, start and end timestamps and track points grouped by string key. The
 * class is Serializable, and so are the nested types declared in this document that it holds
 * (TeamRideUserBean, ScooterBean, PointBean, TeamInfoBean), because Java serialization needs every
 * object in the graph to be serializable. isNewStandard answers false for every instance and does
 * not read gbStandard.
 */
package com.vallaren.cloud.modules.team.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.bean.PositionBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 骑行团轨迹详情
 */
@Keep
public class RideMitaLinDetailBean implements Serializable {
    /**
     * The type is nested in RideTeamDetailBean, so changes to that class change how "dest_info" is
     * parsed here.
     */
    @JSONField(name = "dest_info")
    private RideTeamDetailBean.DestInfo destInfo;//目的地信息
    @JSONField(name = "cur_user")
    private TeamRideUserBean curUser;//当前用户详情
    @JSONField(name = "cur_user_scooter")
    private TeamRideUserBean.ScooterBean curUserScooter;//当前用户骑行车辆信息
    /**
     * No name annotation, so this list is filled from the JSON key "items".
     */
    private List<TeamRideUserBean> items;
    @JSONField(name = "team_info")
    private TeamInfoBean teamInfo;
    @JSONField(name = "end_time")
    private long endTime;//结束时间，时间戳
    @JSONField(name = "start_time")
    private long startTime;//开始时间，时间戳
    /**
     * Each key maps to a list of PointBean, and each PointBean holds its own list of PositionBean,
     * giving two list levels under every key. The declared type is HashMap, not Map, so setPoints
     * accepts only a HashMap.
     */
    private HashMap<String, List<PointBean>> points;//轨迹点
    @JSONField(name = "gb_standard")
    private int gbStandard;

    /**
     * Returns false no matter what gbStandard holds; the parsed value is only available through
     * getGbStandard.
     */
    public boolean isNewStandard(){
        return false;
    }

    public TeamRideUserBean getCurUser() {
        return curUser;
    }

    public TeamRideUserBean.ScooterBean getCurUserScooter() {
        return curUserScooter;
    }

    public RideTeamDetailBean.DestInfo getDestInfo() {
        return destInfo;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getGbStandard() {
        return gbStandard;
    }

    public List<TeamRideUserBean> getItems() {
        return items;
    }

    public HashMap<String, List<PointBean>> getPoints() {
        return points;
    }

    public long getStartTime() {
        return startTime;
    }

    public RideMitaLinDetailBean.TeamInfoBean getTeamInfo() {
        return teamInfo;
    }

    public void setCurUser(TeamRideUserBean curUser) {
        this.curUser = curUser;
    }

    public void setCurUserScooter(TeamRideUserBean.ScooterBean curUserScooter) {
        this.curUserScooter = curUserScooter;
    }

    public void setDestInfo(RideTeamDetailBean.DestInfo destInfo) {
        this.destInfo = destInfo;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGbStandard(int gbStandard) {
        this.gbStandard = gbStandard;
    }

    public void setItems(List<TeamRideUserBean> items) {
        this.items = items;
    }

    public void setPoints(HashMap<String, List<PointBean>> points) {
        this.points = points;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTeamInfo(TeamInfoBean teamInfo) {
        this.teamInfo = teamInfo;
    }


    /**
     * Wraps a single list of positions read from the key "points" inside each entry of the outer
     * map's lists.
     */
    @Keep
    public static class PointBean implements Serializable {

        private List<PositionBean> points;

        public List<PositionBean> getPoints() {
            return points;
        }

        public void setPoints(List<PositionBean> points) {
            this.points = points;
        }
    }


    /**
     * Identifies the team; id and name are read from keys of the same name.
     */
    @Keep
    public static class TeamInfoBean implements Serializable {
        /**
         * 骑行团id
         */
        private int id;

        /**
         * 骑行团名称
         */
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
