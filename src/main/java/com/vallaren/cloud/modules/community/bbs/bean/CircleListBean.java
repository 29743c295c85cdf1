/*
 * Holds one titled list of circles with a total count. The total is stored as given, not counted
 * from items, and items has no default, so it may be null.
 */
package com.vallaren.cloud.modules.community.bbs.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CircleListBean {

    private  String title = "";
    private  int    total;
    private  List<BaseCircleBean> items;

    public List<BaseCircleBean> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public void setItems(List<BaseCircleBean> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }


}
