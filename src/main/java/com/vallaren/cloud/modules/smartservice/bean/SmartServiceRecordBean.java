/*
 * Holds one smart service record: an id, a description, a deadline string and a date held as a
 * long. It is a plain getter/setter holder kept from shrinking by @Keep, and it does not convert
 * between the long date and the deadline text.
 */
package com.vallaren.cloud.modules.smartservice.bean;

import androidx.annotation.Keep;

@Keep
public class SmartServiceRecordBean {
    private String indexId;
    private String desc;
    private String deadline;
    private long date;

    public long getDate() {
        return date;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getDesc() {
        return desc;
    }

    public String getIndexId() {
        return indexId;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }
}
