/*
 * Holds a vehicle's detail as read by fastjson: name, activation date, preferred store, warranty
 * card entries and store type. JSONField maps snake_case keys such as active_date and
 * warranty_card onto the camel-case fields.
 */
package com.vallaren.cloud.modules.pocket.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.modules.servicestore.bean.PreferredStore;

import java.util.List;

/**
 * 车辆信息
 */

public class MaintenanceDetailBean {
    /**
     * Values expected in storeType; 1 is an online store and 2 an offline one.
     */
    public static final int STORE_TYPE_ONLINE = 1;// 线上门店
    public static final int STORE_TYPE_OFFLINE = 2;// 线下门店

    private String name;
    @JSONField(name = "active_date")
    private String activeDate;
    @JSONField(name = "store")
    private PreferredStore preferredStore;
    @JSONField(name = "warranty_card")
    private List<WarrantyCard> warrantyCard;
    /**
     * 门店类型，1：线上门店，2：线下门店
     */
    @JSONField(name = "store_type")
    private int storeType;

    /**
     * Leaves every field unset, so name, date, store and list are null and storeType is 0 until
     * filled.
     */
    public MaintenanceDetailBean(){}

    public String getActiveDate() {
        return activeDate;
    }

    public String getName() {
        return name;
    }

    public PreferredStore getPreferredStore() {
        return preferredStore;
    }

    public int getStoreType() {
        return storeType;
    }

    public List<WarrantyCard> getWarrantyCard() {
        // Returns the stored list itself, which is null when the key was absent.
        return warrantyCard;
    }

    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreferredStore(PreferredStore preferredStore) {
        this.preferredStore = preferredStore;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public void setWarrantyCard(List<WarrantyCard> warrantyCard) {
        this.warrantyCard = warrantyCard;
    }

    /**
     * Does not set storeType, so it stays 0, matching neither STORE_TYPE constant.
     */
    public MaintenanceDetailBean(String name, String activeDate, PreferredStore preferredStore, List<WarrantyCard> warrantyCard) {
        this.name = name;
        this.activeDate = activeDate;
        this.preferredStore = preferredStore;
        this.warrantyCard = warrantyCard;
    }
}
