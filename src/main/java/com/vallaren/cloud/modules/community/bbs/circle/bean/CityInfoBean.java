/*
 * Holds the located city's code and name. name starts empty, so an unset bean yields no null, and
 * code is 0 until set.
 */
package com.vallaren.cloud.modules.community.bbs.circle.bean;

import androidx.annotation.Keep;

/**
 * 定位所在的城市：名称与城市编码
 */
@Keep
public class CityInfoBean {
    private int code;
    private String name = "";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
