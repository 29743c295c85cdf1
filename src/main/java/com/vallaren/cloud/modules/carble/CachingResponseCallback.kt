/*
 * Wraps another result callback: errors pass straight through, and a success reports
 * cachedResponse instead of the live data whenever cachedResponse is non-empty.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException

/**
 * 响应缓存结果回调
 */
class CachingResponseCallback(private val callback: CommandRequest.ResultCallback) : CommandRequest.ResultCallback {
    // 响应缓存数据
    var cachedResponse: String = ""

    override fun onError(error: NiuBleException) {
        callback.onError(error)
    }

    override fun onSuccess(responseData: String) {
        // While cachedResponse keeps its empty default, the live responseData is passed on
        // unchanged.
        callback.onSuccess(if (cachedResponse.isNotEmpty()) cachedResponse else responseData)
    }

}
