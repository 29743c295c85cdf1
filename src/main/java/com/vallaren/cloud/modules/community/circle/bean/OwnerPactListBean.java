/*
 * Wraps a single list of OwnerPactBean entries; the list starts null and getItems is marked
 * nullable, so callers check before use.
 */
package com.vallaren.cloud.modules.community.circle.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.List;

@Keep
public class OwnerPactListBean {
    private List<OwnerPactBean> items;

    @Nullable
    public List<OwnerPactBean> getItems() {
        return items;
    }

    public void setItems(List<OwnerPactBean> items) {
        this.items = items;
    }

}
