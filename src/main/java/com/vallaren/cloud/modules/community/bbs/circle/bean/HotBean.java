/*
 * Wraps a list of CityWideBean items together with a total and a last_score; CircleDetailsListBean
 * has the same shape.
 */
package com.vallaren.cloud.modules.community.bbs.circle.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

@Keep
public class HotBean implements Serializable {
    private int total;
    private int last_score;
    private List<CityWideBean> items;

    /**
     * Nullable because the list is never initialised in this class, so callers must check for null
     * before iterating.
     */
    @Nullable
    public List<CityWideBean> getItems() {
        return items;
    }

    public int getLast_score() {
        return last_score;
    }

    public int getTotal() {
        return total;
    }

    public void setItems(List<CityWideBean> items) {
        this.items = items;
    }

    public void setLast_score(int last_score) {
        this.last_score = last_score;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
