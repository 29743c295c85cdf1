/*
 * Wraps a list of ArticleBean items; the list has no default, so getItems may return null and is
 * marked @Nullable.
 */
package com.vallaren.cloud.modules.community.bbs.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.ArrayList;

@Keep
public class NewestBean {

    private ArrayList<ArticleBean> items;
    @Nullable
    public ArrayList<ArticleBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<ArticleBean> items) {
        this.items = items;
    }

}
