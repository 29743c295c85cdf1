/*
 * Describes one community circle: its id, name, description, avatar and background images, status,
 * join and official flags, creator, activity, article and member counts, share link, and city. It
 * only stores and returns values; no accessor converts or checks them, so flag and status codes
 * reach callers as raw numbers. String fields start as "" and ints as 0, so a bean built by either
 * constructor and never filled returns empty strings and zeros until a setter stores something
 * else, including null.
 */
package com.vallaren.cloud.modules.community.bbs.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BaseCircleBean implements Serializable {

    private  int id;
    private String name ="";//圈子名称
    private  String desc="";//圈子简介
    private  String avatar="";//图标（缩略图）
    private  String backgrounds="";//背景图
    private  int status;//圈子状态
    private  int is_join;//是否加入圈子
    private  String creator="";// 创建人
    private  int is_official;//是否是官方圈子

    /**
     * Unlike articles_num and users_num, this count is a String that defaults to "" rather than 0,
     * so callers must parse it before doing arithmetic.
     */
    private  String activitys_num="";//活动数量
    private  int articles_num;//文章数量
    private  int users_num;
   private  String shares_url="";//圈子分享链接
   private  int city_code;
   private  String city_name="";

    public int getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_code(int city_code) {
        this.city_code = city_code;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getUsers_num() {
        return users_num;
    }

    public void setUsers_num(int users_num) {
        this.users_num = users_num;
    }

    public String getShares_url() {
        return shares_url;
    }

    public void setShares_url(String shares_url) {
        this.shares_url = shares_url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBackgrounds() {
        return backgrounds;
    }

    public String getDesc() {
        return desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreator() {
        return creator;
    }

    public int getStatus() {
        return status;
    }

    public int getArticles_num() {
        return articles_num;
    }

    public int getIs_join() {
        return is_join;
    }

    public String getActivitys_num() {
        return activitys_num;
    }

    public int getIs_official() {
        return is_official;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackgrounds(String backgrounds) {
        this.backgrounds = backgrounds;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setArticles_num(int articles_num) {
        this.articles_num = articles_num;
    }

    public void setActivitys_num(String activitys_num) {
        this.activitys_num = activitys_num;
    }

    public void setIs_official(int is_official) {
        this.is_official = is_official;
    }

    /**
     * Leaves every field at its declared default.
     */
    public BaseCircleBean() {
    }

    /**
     * Builds a minimal circle from an id and a name; every other field keeps its default, and
     * passing a null name replaces the "" default.
     */
    public BaseCircleBean(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
