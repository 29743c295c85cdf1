/*
 * Is itself a BaseCircleBean and inherits those fields, and it also carries a total and a list of
 * further BaseCircleBean entries. One object can therefore describe a circle and hold a nested
 * list of circles, where the list may be null.
 */
package com.vallaren.cloud.modules.community.bbs.circle.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean;

import java.util.List;

@Keep
public class RecommendCircleBean extends BaseCircleBean {

    private int total;
    private List<BaseCircleBean> items;

    @Nullable
    public List<BaseCircleBean> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    public void setItems(List<BaseCircleBean> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
