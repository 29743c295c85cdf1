/*
 * Holds one activity listed in a circle's details, read and written through plain getters and
 * setters. title and cover_image start as empty strings, so reading them before they are set gives
 * no null, while id stays 0.
 */
package com.vallaren.cloud.modules.community.bbs.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 圈子详情里的一项活动：id、标题与封面
 */
@Keep
public class CircleActivitiesBean implements Serializable {
    private int id;
    private String title = "";
    private String cover_image = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }
}
