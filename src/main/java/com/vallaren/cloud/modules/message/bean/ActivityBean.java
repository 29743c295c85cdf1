/*
 * Maps one activity from JSON read by fastjson, with the JSONField names giving the snake_case
 * keys that fill the camelCase fields. @Keep stops the fields and accessors from being removed or
 * renamed when the app is shrunk, which this name-based mapping relies on.
 */
package com.vallaren.cloud.modules.message.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An activity of the message centre's activity tab: title, description, picture, the link it
 * opens, and whether it is still going on.
 */
@Keep
public class ActivityBean {

    /**
     * The four strings start as empty text, so a key absent from the JSON leaves "" rather than
     * null.
     */
    @JSONField(name = "activity_title")
    private String activityTitle = "";
    @JSONField(name = "activity_desc")
    private String activityDesc = "";
    @JSONField(name = "activity_img")
    private String activityImg = "";
    @JSONField(name = "link_str")
    private String linkStr = "";
    /**
     * Read from is_going; without that key it stays false, so the activity counts as not going on.
     */
    @JSONField(name = "is_going")
    private boolean going;

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getLinkStr() {
        return linkStr;
    }

    public void setLinkStr(String linkStr) {
        this.linkStr = linkStr;
    }

    public boolean isGoing() {
        return going;
    }

    public void setGoing(boolean going) {
        this.going = going;
    }
}
