package com.vallaren.cloud.event

/**
 * 订单变化，收到后重新加载
 */
class OrderChangedEvent
