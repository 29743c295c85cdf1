/*
 * Pairs a city's display name with its numeric city_code; the name starts as "" and the code as 0
 * until set.
 */
package com.vallaren.cloud.modules.community.bbs.bean;

import androidx.annotation.Keep;

@Keep
public class CityBean {

   private  String    name="";
   private  int    city_code;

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
