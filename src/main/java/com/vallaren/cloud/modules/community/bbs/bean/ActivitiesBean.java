/*
 * Mutable data holder for an activity's sign-up details, with one plain getter and setter per
 * field and no logic of its own. @Keep stops code shrinking from removing or renaming the class,
 * so mapping its fields by name keeps working. address starts as an empty string, while both list
 * fields start null and their getters are marked @Nullable. Times are held as long values.
 */
package com.vallaren.cloud.modules.community.bbs.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.List;

@Keep
public class ActivitiesBean {

    private String address = "";
    private int can_signup;
    /**
     * Null until set, so callers check before iterating.
     */
    private List<CityBean> city_list;
    private long end_time;
    private int is_online;
    private int post_id;
    private List<String> signup_conditions;
    /**
     * Capitalised unlike its neighbours; getStartTime and setStartTime read and write it.
     */
    private long StartTime;
    private int status;
    private int users_limit;
    /**
     * Sits beside users_limit; neither the getters nor the setters compare the two.
     */
    private int users_num;

    public String getAddress() {
        return address;
    }

    public int getCan_signup() {
        return can_signup;
    }

    @Nullable
    public List<CityBean> getCity_list() {
        return city_list;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getIs_online() {
        return is_online;
    }

    public int getPost_id() {
        return post_id;
    }

    @Nullable
    public List<String> getSignup_conditions() {
        return signup_conditions;
    }

    public long getStartTime() {
        return StartTime;
    }

    public int getStatus() {
        return status;
    }

    public int getUsers_limit() {
        return users_limit;
    }

    public int getUsers_num() {
        return users_num;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCan_signup(int can_signup) {
        this.can_signup = can_signup;
    }

    public void setCity_list(List<CityBean> city_list) {
        this.city_list = city_list;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setSignup_conditions(List<String> signup_conditions) {
        this.signup_conditions = signup_conditions;
    }

    public void setStartTime(long StartTime) {
        this.StartTime = StartTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsers_limit(int users_limit) {
        this.users_limit = users_limit;
    }

    public void setUsers_num(int users_num) {
        this.users_num = users_num;
    }




}
