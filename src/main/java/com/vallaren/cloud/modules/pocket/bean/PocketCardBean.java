/*
 * Groups the pocket's cards into one object: a count plus a list of NiuCardBean and a list of
 * MaintenanceBean. The count is stored on its own and is not derived from either list, so it may
 * differ from their sizes; both lists stay null until set.
 */
package com.vallaren.cloud.modules.pocket.bean;

import java.util.List;

/**
 * The pocket's cards (v5/pocket/cards): membership cards and the vehicles' warranty cards.
 */
public class PocketCardBean {

    private int count;
    private List<NiuCardBean> items;
    private List<MaintenanceBean> warrantyCardItems;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<NiuCardBean> getItems() {
        return items;
    }

    public void setItems(List<NiuCardBean> items) {
        this.items = items;
    }

    public List<MaintenanceBean> getWarrantyCardItems() {
        return warrantyCardItems;
    }

    public void setWarrantyCardItems(List<MaintenanceBean> warrantyCardItems) {
        this.warrantyCardItems = warrantyCardItems;
    }

}
