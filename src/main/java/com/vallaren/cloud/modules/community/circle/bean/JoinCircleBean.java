package com.vallaren.cloud.modules.community.circle.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Answer of joining or leaving a circle: current_status 2 means the user is now in the circle.
 */
@Keep
public class JoinCircleBean implements Serializable {
    private int group_id;
    private int current_status;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(int current_status) {
        this.current_status = current_status;
    }
}
