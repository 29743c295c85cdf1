/*
 * Serializable holder for a list of KeyDetailBean items plus an unlock flag; items stays null
 * until set, and unlock defaults to false.
 */
package com.vallaren.cloud.modules.family.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class KeyListBean implements Serializable {

    private List<KeyDetailBean> items;

    public void setItems(List<KeyDetailBean> items) {
        this.items = items;
    }

    public List<KeyDetailBean> getItems() {
        return items;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    private boolean unlock;
}
