/*
 * Models one team's full detail as decoded from JSON: identity, password settings, members,
 * notice, owner, chat group, capacity, disband and exit times, destination rights and an optional
 * destination. Most fields have defaults, so missing keys read as zero or empty, but members and
 * destInfo stay null until set. The bean and its nested DestInfo are Serializable, so the whole
 * object goes through Java serialization only while the members list and its RideTeamMemberBean
 * elements are serializable too.
 */
package com.vallaren.cloud.modules.team.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/***
 * 车队详情
 */
@Keep
public class RideTeamDetailBean implements Serializable {
    private int id;
    private String name="";
    private String password="";
    @JSONField(name = "verify_pwd")
    private int verifyPwd=0;

    /**
     * No default, so callers must handle null when the JSON lacks a members array.
     */
    private List<RideTeamMemberBean> members;
    private String background="";
    private String notice = "";
    private String master="";
    @JSONField(name = "im_group_id")
    private String imGroupId = "";
    /**
     * Package-private, unlike its neighbours, so classes in this package can read it directly as
     * well as through the accessors.
     */
    @JSONField(name = "cur_user_status")
    int curUserStatus = 0;
    @JSONField(name = "member_limit")
    private int memberLimit=0;
    @JSONField(name = "riding_member")
    private int ridingMember=0;

    /**
     * Boxed Long with a 0 default; the setter accepts null, and unboxing a null value from the
     * getter throws NullPointerException.
     */
    @JSONField(name = "disband_time")
    private Long disbandTime=0L;
    @JSONField(name = "exit_time")
    private Long exitTime=0L;
    @JSONField(name = "dest_permission")
    private int destPermission = 0;
    @JSONField(name = "dest_info")
    private DestInfo destInfo;

    /**
     * Starts at 1 rather than 0 and has no JSON name override, so it maps to the status key.
     */
    private int status = 1;
    /***
     *  是否有目的地权限
     * @return
     */
    @JSONField(serialize = false)
    public boolean isMemberHasDestinationPermission(){
        return destPermission != 2;
    }

    public String getBackground() {
        return background;
    }

    public int getCurUserStatus() {
        return curUserStatus;
    }

    public DestInfo getDestInfo() {
        return destInfo;
    }

    public int getDestPermission() {
        return destPermission;
    }

    public Long getDisbandTime() {
        return disbandTime;
    }

    public Long getExitTime() {
        return exitTime;
    }

    public int getId() {
        return id;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public String getMaster() {
        return master;
    }

    public int getMemberLimit() {
        return memberLimit;
    }

    public List<RideTeamMemberBean> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public String getPassword() {
        return password;
    }

    public int getRidingMember() {
        return ridingMember;
    }

    public int getStatus() {
        return status;
    }

    public int getVerifyPwd() {
        return verifyPwd;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setCurUserStatus(int curUserStatus) {
        this.curUserStatus = curUserStatus;
    }

    public void setDestInfo(DestInfo destInfo) {
        this.destInfo = destInfo;
    }

    public void setDestPermission(int destPermission) {
        this.destPermission = destPermission;
    }

    public void setDisbandTime(Long disbandTime) {
        this.disbandTime = disbandTime;
    }

    public void setExitTime(Long exitTime) {
        this.exitTime = exitTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setMemberLimit(int memberLimit) {
        this.memberLimit = memberLimit;
    }

    public void setMembers(List<RideTeamMemberBean> members) {
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRidingMember(int ridingMember) {
        this.ridingMember = ridingMember;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVerifyPwd(int verifyPwd) {
        this.verifyPwd = verifyPwd;
    }

    /**
     * Destination point with lat, lng, address and street; the no-argument constructor lets a JSON
     * reader create it before filling the fields, and the four-argument one builds it directly.
     */
    @Keep
    public static class DestInfo implements Serializable{
     double  lat=0.0;
     double lng=0.0;
     String address="";
     String street="";
     public DestInfo(){

     }

        public DestInfo(double lat, double lng, String address, String street) {
            this.lat = lat;
            this.lng = lng;
            this.address = address;
            this.street = street;
        }

        public String getAddress() {
            return address;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getStreet() {
            return street;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setStreet(String street) {
            this.street = street;
        }
    }
}
