/*
 * Serializable bean for one category of inbox message, holding its type, title, description and
 * on/off status, each read and set through a plain getter and setter.
 */
package com.vallaren.cloud.system.bean;

import java.io.Serializable;

/**
 * 站内信的一类消息及其开关
 */
public class InBoxBean implements Serializable {

    /** service_msg, activity_msg, niuyou_msg */
    private String type;
    private String title;
    private String desc;
    /**
     * Being a primitive boolean, status is false until setStatus is called, while the String
     * fields stay null until they are set.
     */
    private boolean status;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public boolean getStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
}
