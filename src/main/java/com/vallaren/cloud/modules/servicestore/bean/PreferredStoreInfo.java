/*
 * Carries the preferred-store settings parsed by fastjson: store id and type, a stock store id and
 * three flags. Only rmsDataExisted and stockStoreId name their JSON keys explicitly; the rest rely
 * on field and accessor names. isOnlineStore is the only derived value.
 */
package com.vallaren.cloud.modules.servicestore.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class PreferredStoreInfo {

    private boolean need_save;
    /**
     * Defaults to an empty string, so a missing value reads as "" rather than null.
     */
    private String store_type = "";
    private String store_id = "";

    private boolean retail_reported;
    @JSONField(name = "rms_data_existed")
    private boolean rmsDataExisted;
    /**
     * Defaults to 0 when the JSON has no stock_store_id.
     */
    @JSONField(name = "stock_store_id")
    private int stockStoreId = 0;

    public int getStockStoreId() {
        return stockStoreId;
    }

    public String getStoreId() {
        return store_id;
    }

    public String getStore_type() {
        return store_type;
    }

    public boolean isNeed_save() {
        return need_save;
    }

    /**
     * 判断是否为线上门店
     */
    public boolean isOnlineStore() {
        // Only the exact string "1" counts as online. Null, empty or any other code gives false,
        // and calling equals on the literal avoids a null check.
        return "1".equals(store_type);
    }

    // 是否上报零售门店
    public boolean isRetail_reported() {
        return retail_reported;
    }

    public boolean isRmsDataExisted() {
        return rmsDataExisted;
    }

    public void setNeed_save(boolean need_save) {
        this.need_save = need_save;
    }

    public void setRetail_reported(boolean retail_reported) {
        this.retail_reported = retail_reported;
    }

    public void setRmsDataExisted(boolean rmsDataExisted) {
        this.rmsDataExisted = rmsDataExisted;
    }

    public void setStockStoreId(int stockStoreId) {
        this.stockStoreId = stockStoreId;
    }

    public void setStoreId(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }
}
