/*
 * Holds the result of creating a team as read from JSON: its numeric id, name and the chat group
 * id from the im_group_id key, with empty-string defaults for the text values.
 */
package com.vallaren.cloud.modules.team.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class RideTeamCreateBean {
    private int id;
    @JSONField(name = "im_group_id")
    private String imGroupId = "";
    private String name="";

    public int getId() {
        return id;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
