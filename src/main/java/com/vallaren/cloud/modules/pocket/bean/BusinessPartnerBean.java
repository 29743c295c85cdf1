/*
 * Carries the data for one seller of gift cards: brand image, brand name, business id, coordinates
 * and a default coupon. getDefaultCoupon never returns null.
 */
package com.vallaren.cloud.modules.pocket.bean;

import androidx.annotation.Keep;

/**
 * 提供售卖门控礼品卡的商家信息
 */
@Keep
public class BusinessPartnerBean {

    private String brandImg;
    private String brandName;
    private String businessId;
    /**
     * May stay null after deserialisation; read it through getDefaultCoupon.
     */
    private Coupon defaultCoupon;
    /**
     * Package-private and 0.0 until set.
     */
    double lat;
    double lng;


    public String getBrandImg() {
        return brandImg;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBusinessId() {
        return businessId;
    }

    /**
     * Creates an empty Coupon the first time it finds none and stores it, so repeated calls return
     * the same instance.
     */
    public Coupon getDefaultCoupon() {
        if(defaultCoupon == null){
            defaultCoupon = new Coupon();
        }
        return defaultCoupon;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setBrandImg(String brandImg) {
        this.brandImg = brandImg;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setDefaultCoupon(Coupon defaultCoupon) {
        this.defaultCoupon = defaultCoupon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * 默认优惠券
     */
    @Keep
    public static class Coupon {

        private String couponName;

        /**
         * Starts as an empty string rather than null, but setCouponSkuId can still store null.
         */
        private String couponSkuId = "";

        public String getCouponName() {
            return couponName;
        }

        public String getCouponSkuId() {
            return couponSkuId;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public void setCouponSkuId(String couponSkuId) {
            this.couponSkuId = couponSkuId;
        }
    }
}
