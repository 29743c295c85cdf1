/*
 * Holds the purchasable SKU list for the smart service and its agreement link. Each nested item
 * keeps a name, an id, and original and current prices as strings, so no price is parsed or
 * computed here. Both classes override toString for readable logging. @Keep keeps them and their
 * members from being removed or renamed during shrinking.
 */
package com.vallaren.cloud.modules.smartservice.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 智能服务 sku数据
 */
@Keep
public class SmartServiceSKUBean {

    @Keep
    public static class SmartServiceSKUItem {
        private String skuName;
        /**
         * Prices are plain strings, so any formatting or currency text is kept exactly as
         * assigned.
         */
        private String originalPrice;
        private String skuId;
        private String currentPrice;

        public String getCurrentPrice() {
            return currentPrice;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setCurrentPrice(String currentPrice) {
            this.currentPrice = currentPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        @Override
        public String toString() {
            // The item's text also begins with the outer class name, so an item printed inside the
            // outer bean's list shows that same prefix.
            return "SmartServiceSKUBean{" +
                    "skuName='" + skuName + '\'' +
                    ", originalPrice='" + originalPrice + '\'' +
                    ", skuId='" + skuId + '\'' +
                    ", currentPrice='" + currentPrice + '\'' +
                    '}';
        }
    }

    /**
     * Null until setItems is called.
     */
    private List<SmartServiceSKUItem> items;

    public List<SmartServiceSKUItem> getItems() {
        return items;
    }

    public void setItems(List<SmartServiceSKUItem> items) {
        this.items = items;
    }

    private String agreementLink;

    public String getAgreementLink() {
        return agreementLink;
    }

    public void setAgreementLink(String agreementLink) {
        this.agreementLink = agreementLink;
    }

    @Override
    public String toString() {
        // String concatenation calls List.toString, which prints each item through its own
        // toString; a null list prints as "null".
        return "SmartServiceSKUBean{" +
                "items=" + items +
                ", agreementLink='" + agreementLink + '\'' +
                '}';
    }
}
