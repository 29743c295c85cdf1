/*
 * Holds a current list and a history list of battery records, read from snake_case JSON keys
 * through @JSONField names. Each Item describes one battery's id, model, type, production date and
 * usage window. Item fields start as empty strings or 0, so a key missing from the input leaves a
 * default value instead of null.
 */
package com.vallaren.cloud.modules.battery.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class BatteryManagerInfoBean {

    /**
     * Both lists have no default and stay null when their key is absent, unlike the Item fields,
     * which do have defaults.
     */
    @JSONField(name = "current_list")
    private List<Item> currentList;
    @JSONField(name = "history_list")
    private List<Item> historyList;

    public List<Item> getCurrentList() {
        return currentList;
    }

    public List<Item> getHistoryList() {
        return historyList;
    }

    public void setCurrentList(List<Item> currentList) {
        this.currentList = currentList;
    }

    public void setHistoryList(List<Item> historyList) {
        this.historyList = historyList;
    }

    public static class Item {
        private String id = "";
        @JSONField(name = "bms_id")
        private String bmsId = "";//电池编号
        @JSONField(name = "first_used_time")
        private long firstUsedTime = 0L;//启用时间
        @JSONField(name = "end_used_time")
        private long endUsedTime = 0L;//禁用时间
        private String sku = "";//电池型号
        @JSONField(name = "product_time")
        private String productTime = "";//生产日期
        @JSONField(name = "battery_type")
        String batteryType = "";//电池分类

        /**
         * This explicit no-arg constructor lets a JSON parser create an Item before it binds the
         * fields.
         */
        public Item() {

        }

        public String getBatteryType() {
            return batteryType;
        }

        public String getBmsId() {
            return bmsId;
        }

        public long getEndUsedTime() {
            return endUsedTime;
        }

        public long getFirstUsedTime() {
            return firstUsedTime;
        }

        public String getId() {
            return id;
        }

        public String getProductTime() {
            return productTime;
        }

        public String getSku() {
            return sku;
        }

        public void setBatteryType(String batteryType) {
            this.batteryType = batteryType;
        }

        public void setBmsId(String bmsId) {
            this.bmsId = bmsId;
        }

        public void setEndUsedTime(long endUsedTime) {
            this.endUsedTime = endUsedTime;
        }

        public void setFirstUsedTime(long firstUsedTime) {
            this.firstUsedTime = firstUsedTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProductTime(String productTime) {
            this.productTime = productTime;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }
    }

}
