package com.vallaren.cloud.modules.pocket.bean;

import java.util.List;

/**
 * The pocket's coupons (v5/pocket/info): care coupons, partner coupons and store coupons, each with its
 * count and the first items.
 */
public class UserPocketInfo {

    private CouponGroup<NiuCouponBean> niuCoupons = new CouponGroup<>();
    private CouponGroup<PartnerCouponBean> partnerCoupons = new CouponGroup<>();
    private CouponGroup<PartnerCouponBean> storeCoupons;

    public CouponGroup<NiuCouponBean> getNiuCoupons() {
        return niuCoupons;
    }

    public void setNiuCoupons(CouponGroup<NiuCouponBean> niuCoupons) {
        this.niuCoupons = niuCoupons;
    }

    public CouponGroup<PartnerCouponBean> getPartnerCoupons() {
        return partnerCoupons;
    }

    public void setPartnerCoupons(CouponGroup<PartnerCouponBean> partnerCoupons) {
        this.partnerCoupons = partnerCoupons;
    }

    public CouponGroup<PartnerCouponBean> getStoreCoupons() {
        return storeCoupons;
    }

    public void setStoreCoupons(CouponGroup<PartnerCouponBean> storeCoupons) {
        this.storeCoupons = storeCoupons;
    }

    /**
     * One kind of coupon: how many the user holds, the first ones, and the page that lists them all.
     */
    public static class CouponGroup<T> {

        private int counter;
        private String couponListUrl;
        private List<T> items;

        public int getCounter() {
            return counter;
        }

        public void setCounter(int counter) {
            this.counter = counter;
        }

        public String getCouponListUrl() {
            return couponListUrl;
        }

        public void setCouponListUrl(String couponListUrl) {
            this.couponListUrl = couponListUrl;
        }

        public List<T> getItems() {
            return items;
        }

        public void setItems(List<T> items) {
            this.items = items;
        }
    }

}
