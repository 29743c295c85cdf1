/*
 * Same shape as HotBean: a total, a last_score and a list of CityWideBean items, stored exactly as
 * set with no paging logic of its own.
 */
package com.vallaren.cloud.modules.community.circle.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean;

import java.util.List;

@Keep
public class CircleDetailsListBean {
    private int total;
    private int last_score;
    private List<CityWideBean> items;

    /**
     * Nullable because items starts unset, so callers must check for null before iterating.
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
