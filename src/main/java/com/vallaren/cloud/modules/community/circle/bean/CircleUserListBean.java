package com.vallaren.cloud.modules.community.circle.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * One page of a circle's members or managers; total is the server's count of all of them.
 */
@Keep
public class CircleUserListBean {
    private int total;
    private List<CircleUserBean> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Nullable
    public List<CircleUserBean> getItems() {
        return items;
    }

    public void setItems(List<CircleUserBean> items) {
        this.items = items;
    }
}
