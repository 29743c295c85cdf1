package com.vallaren.cloud.modules.pocket.view

/**
 * Told when the user asks to use a coupon of a pocket list or detail page: a NiuCouponBean or a
 * PartnerCouponBean.
 */
interface CouponUseListener {
    fun useNiuCoupon(couponBean: Any)
}
