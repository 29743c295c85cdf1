/*
 * Carries one store id as a string, which is null until it is set or parsed in.
 */
package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 首选门店
 */
public class StoreIdBean implements Serializable {

    private String storeId;

    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
}
