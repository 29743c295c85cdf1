package com.vallaren.cloud.modules.niucare.bean;

/**
 * A tag the user may pick when commenting on a service (type 1: service, type 2: vehicle).
 */
public class ServiceOrderCommentKeyword {

    private int id;
    private int type;
    private String tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
