package com.vallaren.cloud.carwifi.p2p

/**
 * onEvent has an empty default body, so implementers may ignore it.
 */
interface P2PEventListener {
    /**
     * 事件回调
     * @param action        事件
     * @param data          action对应的回调参数
     */
    fun onEvent(action: String, data: Any?) {}
}
