package com.vallaren.cloud.event

/**
 * 优惠券变化
 *
 * @param updateItem which coupon list changed
 */
class CouponEvent(val updateItem: Int, val couponId: String?)
