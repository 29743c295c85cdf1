package com.vallaren.cloud.modules.pocket.bean;

/**
 * The user's care (maintenance) coupons: how many are usable.
 */
public class NiuCareMaintainCouponBean {

    private int couponCount;

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

}
