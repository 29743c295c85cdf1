package com.vallaren.cloud.modules.niucare.bean;

import java.util.List;

/**
 * A care coupon product of the coupon shop (a vehicle type) and the services it can be bought for.
 */
public class NiuCareCouponProduct {

    private String mainName;
    private List<NiuCareCouponItem> subItems;

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public List<NiuCareCouponItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<NiuCareCouponItem> subItems) {
        this.subItems = subItems;
    }

    /**
     * One service to buy: its name, a note and the sku it is bought by.
     */
    public static class NiuCareCouponItem {

        private String name;
        private String subName;
        private String skuId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubName() {
            return subName;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }
    }

}
