/*
 * Serializable wrapper for a list of Hot_List search results; items has no default and stays null
 * until set.
 */
package com.vallaren.cloud.modules.community.cityselect.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class SearchCityBean implements Serializable {

    private List<Hot_List> items;

    public List<Hot_List> getItems() {
        return items;
    }

    public void setItems(List<Hot_List> items) {
        this.items = items;
    }
}
