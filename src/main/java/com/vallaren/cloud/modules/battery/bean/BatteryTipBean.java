/*
 * Holds one tip's title and description as two strings, null until set and reached only through
 * their getters and setters.
 */
package com.vallaren.cloud.modules.battery.bean;

import androidx.annotation.Keep;

/**
 * One battery care tip: a title and its description.
 */
@Keep
public class BatteryTipBean {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
