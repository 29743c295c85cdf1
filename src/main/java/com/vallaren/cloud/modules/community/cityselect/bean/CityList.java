/*
 * Serializable holder for two optional lists, hot cities as Hot_List entries and grouped cities as
 * City entries; both stay null until set, as the @Nullable getters mark.
 */
package com.vallaren.cloud.modules.community.cityselect.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

@Keep
public class CityList implements Serializable {

    private List<Hot_List> hot_list;
    private List<City> list;

    @Nullable
    public List<Hot_List> getHot_list() {
        return hot_list;
    }

    @Nullable
    public List<City> getList() {
        return list;
    }

    public void setHot_list(List<Hot_List> hot_list) {
        this.hot_list = hot_list;
    }

    public void setList(List<City> list) {
        this.list = list;
    }

}
