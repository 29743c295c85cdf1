/*
 * Carries an overall int pass value with a list of CreateCheckBean entries; the list starts null,
 * and getItems is marked nullable to match.
 */
package com.vallaren.cloud.modules.community.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.List;

@Keep
public class CreateCheckListBean {
    private int pass;
    private List<CreateCheckBean> items;

    public int getPass() {
        return pass;
    }

    @Nullable
    public List<CreateCheckBean> getItems() {
        return items;
    }

    public void setItems(List<CreateCheckBean> items) {
        this.items = items;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }
}
