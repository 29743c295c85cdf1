/*
 * Maps a command outcome to a pair of values: an error gives false with the exception, and a
 * response gives true only when its cmdState field reads 1.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.utils.JsonUtils2

class BooleanResultCallback(
    private val callback: BiCallback<Boolean, NiuBleException?>
) : CommandRequest.ResultCallback {

    override fun onError(e: NiuBleException) {
        callback.accept(false, e)
    }

    override fun onSuccess(responseData: String) {
        val state = JsonUtils2.getInt(responseData, "cmdState")
        callback.accept(state == 1, null)
    }
}
