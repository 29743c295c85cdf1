/*
 * Pairs a batch of comments with a total count. The total is stored as given rather than counted
 * from items, and items has no default, so getItems may return null.
 */
package com.vallaren.cloud.modules.community.bbs.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.List;

@Keep
public class TotalCommentBean {

    private int total;
    private List<CommentBean> items;

    @Nullable
    public List<CommentBean> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    public void setItems(List<CommentBean> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
