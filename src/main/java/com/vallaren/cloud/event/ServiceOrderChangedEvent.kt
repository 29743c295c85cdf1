package com.vallaren.cloud.event

/**
 * 工单状态变化
 *
 * The sender names the order orderId and its new stage page; the lists read them as
 * serviceOrderId and process.
 */
class ServiceOrderChangedEvent {
    var serviceOrderId: String? = null
    var process: Int = 0

    var orderId: String?
        get() = serviceOrderId
        set(value) {
            serviceOrderId = value
        }

    var page: Int
        get() = process
        set(value) {
            process = value
        }
}
