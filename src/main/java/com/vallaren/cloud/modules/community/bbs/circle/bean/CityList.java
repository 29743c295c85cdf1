/*
 * Pairs an int city code with a name and is the element type of ActivityInfos' city list; the name
 * starts as "" rather than null.
 */
package com.vallaren.cloud.modules.community.bbs.circle.bean;

import androidx.annotation.Keep;

@Keep
public class CityList {
    private int city_code;
    private String name = "";

    public int getCity_code() {
        return city_code;
    }

    public String getName() {
        return name;
    }

    public void setCity_code(int city_code) {
        this.city_code = city_code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
