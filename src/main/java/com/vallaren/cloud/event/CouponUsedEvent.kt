package com.vallaren.cloud.event

/**
 * 优惠券已使用
 *
 * @param updateItem which coupon list changed
 */
class CouponUsedEvent(val updateItem: Int, val couponId: String?)
