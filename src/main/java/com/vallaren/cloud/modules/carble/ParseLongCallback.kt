/*
 * Reads one long field, named by key, from a command response and passes it to the optional
 * callback. A missing field gives 0L, and a failed command gives 0L with the exception.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.utils.JsonUtils2

class ParseLongCallback  (
    private val key: String,
    private val callback: BiCallback<Long?, NiuBleException?>?
): CommandRequest.ResultCallback {
    override fun onError(e: NiuBleException) {
        callback?.accept(0L, e)
    }

    override fun onSuccess(responseData: String) {
        val value = JsonUtils2.getLongOrDefault(responseData, key, 0L)
        callback?.accept(value, null)
    }
}
