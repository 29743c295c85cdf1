/*
 * Holds one user identity record made of a type id, a name, a small icon, a large icon and a
 * description, and can be serialized. fastjson fills the large icon from the JSON key "img". The
 * two icon getters return an empty string for a null value or the literal text "null"; the other
 * getters return the stored value unchanged.
 */
package com.vallaren.cloud.modules.user.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class UserIdentity implements Serializable {
    private String typeid = "";//身份类型
    private String name = "";//身份名称
    private String icon = "";//小图标
    @JSONField(name = "img")
    private String bigIcon = "";//大图标
    private String desc = "";//身份描述

    public UserIdentity() {
    }

    public String getBigIcon() {
        // The literal string "null" is treated like a Java null, so callers get an empty string
        // instead of that text.
        if (bigIcon == null || bigIcon.equals("null")) {
            return "";
        }
        return bigIcon;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        if (icon == null || icon.equals("null")) {
            return "";
        }
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
}
